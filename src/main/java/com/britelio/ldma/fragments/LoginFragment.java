/*
 * Builds the login view, checks that both fields are filled, and sends the request through
 * ServiceController with a GsonResponse callback that decides what happens next. The callback
 * reads only ResponseStatusCode of the first array element. On "200" it saves the profile and user
 * name with DataController, sends any stored push token, and navigates. On "400" it shows an error
 * alert. The single ProgressDialog pd is shared by login_clk and both callbacks. user_type is set
 * to 2 in onCreateView and changed only by the select_* methods, which the *TypeClickListener
 * classes call. Those methods and reset_options dereference the icon and text fields, so the
 * fields must be bound before any of them runs.
 */
package com.britelio.ldma.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

import java.util.HashMap;

/**
 * Login screen. It sends the user name, password and user_type to LOGIN_URL and stores the
 * returned profile on success. It then either hands a result back to the calling activity or opens
 * MainActivityWithBottomBar.
 */
public class LoginFragment extends Fragment {
    private static final String TAG = "LoginActivity";
    /**
     * Inner EditTexts of the two custom input views, bound in onCreateView; login_clk reads both,
     * and the success callback reads the user name again.
     */
    EditText user_name_txt, passowrd_txt;
    /**
     * Shared builder; each error path replaces it with a new builder before building its alert.
     */
    AlertDialog.Builder alertDialogBuilder;
    /**
     * Set to the host activity in onCreate and used for dialogs and colors, so it is null until
     * onCreate has run.
     */
    Context context = null;
    /**
     * One progress dialog per view, shown before the request and hidden on success, on failure, or
     * when OK is pressed on the "400" alert.
     */
    ProgressDialog pd;
    /**
     * Value sent as userType: 1 payer, 2 patient, 3 doctor, 5 center, 6 location, as the select_*
     * methods assign them.
     */
    int user_type;
    /**
     * Icons that reset_options and select_* switch between normal and pressed drawables, with no
     * null checks.
     */
    ImageView paient_img, doctor_img, payer_img, center_img, location_img;
    TextView paient_text, doctor_text, payer_text, center_text, location_text, tvRegister;
    LinearLayout mLoginLayout;

    Button btnRegister;
    LinearLayout login_layout;
    String[] loginHiddenItems;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is stored here so dialogs built later in callbacks have a context.
        context = getActivity();
    }

    /**
     * The cast requires a BaseAppCompatActivity host; the title is set again on every resume.
     */
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section13));
    }

    /**
     * Inflates the layout, wires the link, button and background handlers, binds the inputs and
     * the progress dialog, sets the default user type, and then hides the forgot links and the
     * registration controls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLoginLayout = (LinearLayout) inflater.inflate(R.layout.fragment_login_design3, container, false);
        TextView tvForgetUserName = (TextView) mLoginLayout.findViewById(R.id.tvForgotUserName);
        tvForgetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.StartPage(ForgetUserName1Fragment.class.getCanonicalName(), null);
            }
        });

        TextView tvForgetPassword = (TextView) mLoginLayout.findViewById(R.id.tvForgotPassword);
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.StartPage(ForgetPassword1Fragment.class.getCanonicalName(), null);
            }
        });

        btnRegister = (Button) mLoginLayout.findViewById(R.id.btn_register);
        // A null transformation method shows the label as the string resource spells it, without
        // the button's default all-caps transformation.
        btnRegister.setTransformationMethod(null);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegistration();
            }
        });

        login_layout = (LinearLayout) mLoginLayout.findViewById(R.id.login_layout);
        // Tapping the background hides the keyboard, but only when an EditText has focus (see
        // hideSoftKeyboard).
        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });


        pd = new ProgressDialog(getActivity());
        EditTextWithLeftdrawableCenter user_name_et = (EditTextWithLeftdrawableCenter) mLoginLayout.findViewById(R.id.user_name_et);
        // Only the inner EditText is kept; its text is read when login is pressed.
        user_name_txt = user_name_et.etEdittext;

        EditTextWithLeftdrawableCenter password_et = (EditTextWithLeftdrawableCenter) mLoginLayout.findViewById(R.id.password_et);
        passowrd_txt = password_et.etEdittext;

        // Patient is the default type unless a select_* method runs before login.
        user_type = 2;
        Button login_btn = (Button) mLoginLayout.findViewById(R.id.btnlogin);
        login_btn.setTransformationMethod(null);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login_clk(view);
            }
        });

        // These controls are wired above but hidden here; INVISIBLE keeps their space in the
        // layout.
        tvForgetUserName.setVisibility(View.INVISIBLE);
        tvForgetPassword.setVisibility(View.INVISIBLE);
        View register = mLoginLayout.findViewById(R.id.llRegister);
        // llRegister may be missing from the layout, so it is null-checked.
        if (register != null)
            register.setVisibility(View.INVISIBLE);

        if (btnRegister != null) {
            btnRegister.setVisibility(View.INVISIBLE);
        }


        return mLoginLayout;
    }

    /**
     * Checks the input and then starts an asynchronous request, so the outcome reaches the UI only
     * through the callbacks below.
     */
    public void login_clk(View view) {
        String userName = user_name_txt.getText().toString();
        String userPassword = passowrd_txt.getText().toString();

        // Only empty strings are rejected; a name made of spaces passes this check.
        if (userName.equals("") || userPassword.equals("")) {
            alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.login_warning))
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            // The progress dialog is shown only on the request path, so the empty-field branch
            // never has to hide it.
            Dialogs.showProgressDialog(pd);
            // The body has the keys userName, userPassword and userType; userType is user_type as
            // a decimal string, for example 3 becomes "3".
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", userName);
            params.put("userPassword", userPassword);
            params.put("userType", Integer.toString(user_type));
            ServiceController.executeRequest(getActivity(), new Constants().LOGIN_URL, params, userLoginInfo[].class, new GsonResponse<userLoginInfo[]>() {
                @Override
                public void callbackSuccess(userLoginInfo[] response) {
                    // The response can arrive after the fragment is detached, when getActivity()
                    // would return null, so the callback stops before using it.
                    if (!isAdded()) {
                        return;
                    }
                    // USER_PROFILE_CHANGED is reset to "false" for every response, before the
                    // status code is checked.
                    DataController.saveValue(getActivity().getApplicationContext(), "USER_PROFILE_CHANGED", "false");
                    // Only the first element is checked; a code other than "200" or "400" takes
                    // neither branch.
                    if (response[0].ResponseStatusCode.equals("200")) {
                        // The whole first element is serialised to JSON and stored under
                        // User_Profile.
                        DataController.saveValue(getActivity().getApplicationContext(), "User_Profile", userLoginInfo.fromObjectToJson(response[0]));
                        // The field is read again and trimmed, so "  abc " is stored as "abc".
                        DataController.saveValue(Utility.getApplicationContext(), "MOBILE_USER_NAME", user_name_txt.getText().toString().trim());
                        // A token saved earlier under USER_TOKEN_PREFS_KEY is sent only if
                        // present; the send is not awaited before navigation.
                        String token = DataController.getValue(getActivity(), "USER_TOKEN_PREFS_KEY");
                        if (token != null)
                            sendRegistrationToServer(token);

                        Dialogs.hideProgressDialog(pd);
                        // When started for a result, the fragment returns RESULT_OK and finishes.
                        // Otherwise it opens MainActivityWithBottomBar with FLAG_ACTIVITY_CLEAR_TOP.
                        if (getActivity().getCallingActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            Intent i = new Intent(getActivity(), MainActivityWithBottomBar.class);
                            // With CLEAR_TOP, if the main activity is already in the task, the
                            // activities above it are finished rather than a new copy being
                            // stacked on top.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else if (response[0].ResponseStatusCode.equals("400")) {
                        alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle("Error");
                        alertDialogBuilder
                                .setMessage(getResources().getString(R.string.login_error))
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                Dialogs.hideProgressDialog(pd);
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }

                }

                @Override
                public void callbackFail(VolleyError error) {
                    // The dialog is hidden before the isAdded check, so it is dismissed even when
                    // the fragment has gone.
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Error");
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.login_error))
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            Dialogs.hideProgressDialog(pd);
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }
    }


    /**
     * Sends the push token with deviceType "1", plus the parameters CommonApi adds, as a string
     * request, and records the outcome under sentTokenToServer.
     */
    private void sendRegistrationToServer(String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tokenId", token);
        params.put("deviceType", Integer.toString(1));

        // Called only from the login success path, after User_Profile has been saved.
        CommonApi.addAuthenticationParams(getActivity(), params);
        ServiceController.executeStringRequest(getActivity(), new Constants().SAVE_USER_TOKEN_URL, params, new GsonResponse<String>() {
            @Override
            public void callbackSuccess(String response) {
                Log.e("LoginActivity", "True");
                // The raw response string is stored as the flag; a failure stores "false".
                DataController.saveValue(Utility.getApplicationContext(), "sentTokenToServer", response);
            }

            @Override
            public void callbackFail(VolleyError error) {
                DataController.saveValue(Utility.getApplicationContext(), "sentTokenToServer", Boolean.toString(false));
                // Both callbacks use the application context, so they do not need the fragment to
                // still be attached.
                Toast.makeText(Utility.getApplicationContext(), "error", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Each select_* clears the icons with reset_options, sets its own pressed icon and text color,
     * then stores its code; the last one called decides the userType sent.
     */
    public void select_paient(View v) {
        reset_options();
        paient_img.setImageResource(R.drawable.ic_login_paient_presed);
        paient_text.setTextColor(ContextCompat.getColor(context, R.color.login_user_type_txt_color));
        user_type = 2;
    }

    /**
     * Doctor option: user_type 3.
     */
    public void select_doctor(View v) {
        reset_options();
        doctor_img.setImageResource(R.drawable.ic_login_doctor_presed);
        doctor_text.setTextColor(ContextCompat.getColor(context, R.color.login_user_type_txt_color));
        user_type = 3;
    }

    /**
     * Payer option: user_type 1.
     */
    public void select_payer(View v) {
        reset_options();
        payer_img.setImageResource(R.drawable.ic_login_payer_presed);
        payer_text.setTextColor(ContextCompat.getColor(context, R.color.login_user_type_txt_color));
        user_type = 1;
    }

    /**
     * Center option: user_type 5.
     */
    public void select_center(View v) {
        reset_options();
        center_img.setImageResource(R.drawable.ic_login_payer_presed);
        center_text.setTextColor(ContextCompat.getColor(context, R.color.login_user_type_txt_color));
        user_type = 5;
    }

    /**
     * Location option: user_type 6.
     */
    public void select_location(View v) {
        reset_options();
        location_img.setImageResource(R.drawable.ic_login_location_presed);
        location_text.setTextColor(ContextCompat.getColor(context, R.color.login_user_type_txt_color));
        user_type = 6;
    }

    /**
     * Restores only the patient, doctor, payer and location icons; text colors stay as select_*
     * last set them.
     */
    public void reset_options() {
        paient_img.setImageResource(R.drawable.ic_login_paient_normal);
        doctor_img.setImageResource(R.drawable.ic_login_doctor_normal);
        payer_img.setImageResource(R.drawable.ic_login_payer_normal);
        location_img.setImageResource(R.drawable.ic_login_location_normal);
    }

    private void hideSoftKeyboard() {
        // The focus is checked for an EditText first; its window token tells the input method
        // which window's keyboard to hide.
        if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus() instanceof EditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Opens the patient registration page with no arguments; btnRegister calls this, though
     * onCreateView hides that button.
     */
    public void openRegistration() {
        Utility.StartPage(PatientRegistrationFragment.class.getCanonicalName(), null);
    }

}
