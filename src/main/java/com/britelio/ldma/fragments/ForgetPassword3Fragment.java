/*
 * Final step of the password reset: collects a new password and its confirmation, checks them
 * locally, and posts the password with the patient number from the fragment arguments to the
 * ChangeUserAndPassword endpoint. The save listener runs every check first and only builds the
 * request, shows a progress dialog and calls the service when none failed. A true first result
 * shows a confirmation dialog whose OK opens HomeFragment, and a false one shows a short toast.
 * Cancel asks for confirmation before opening HomeFragment with the same bundle. The pd field
 * links the dialog shown before the request to the callbacks that hide it.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword3Fragment extends BaseFragment {

    /**
     * These hold the inner text fields of the custom compound inputs, not the compound views
     * themselves.
     */
    EditText etNewPassword;
    EditText etConfirmNewPassword;
    private ProgressDialog pd;
    Button btnSave;
    Button btnCancel;
    /**
     * Read from the "PATIENT_NO" argument in onCreateView and sent as PatientNo with the update
     * request.
     */
    String patientNo;
    /**
     * Any failed check in the save listener sets this. It is reset at the start of each click, so
     * an earlier failure does not block a corrected attempt.
     */
    boolean isEmptyOrError=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_forget_password3, container, false);

        etNewPassword=((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.et_new_password)).etEdittext;
        etConfirmNewPassword=((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.et_confirm_new_password)).etEdittext;
        btnSave=((Button)rootView.findViewById(R.id.btn_save));
        btnCancel=((Button)rootView.findViewById(R.id.btnCancel));
        // With no transformation method, the buttons show their text as written rather than
        // through a theme transform such as all caps.
        btnSave.setTransformationMethod(null);
        btnCancel.setTransformationMethod(null);
        // getArguments() must be non-null here, so the caller has to supply a bundle with
        // PATIENT_NO before the view is created.
        patientNo=getArguments().getString("PATIENT_NO");
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmptyOrError=false;
                // Whitespace-only input such as "   " trims to empty and counts as missing. Both
                // fields are checked without returning early, so each faulty field shows its own
                // error at once.
                if(etNewPassword.getText().toString().trim().isEmpty() || etNewPassword.getText().toString().length() ==0){
                    etNewPassword.setError(getString(R.string.this_field_is_required));
                    isEmptyOrError=true;
                }else if(!isValid(etNewPassword.getText().toString().trim())){
                    etNewPassword.setError(getString(R.string.reg_pass_validity_error_msg));
                    isEmptyOrError=true;
                }
                if(etConfirmNewPassword.getText().toString().trim().isEmpty() || etConfirmNewPassword.getText().toString().length() ==0){
                    etConfirmNewPassword.setError(getString(R.string.this_field_is_required));
                    isEmptyOrError=true;
                }
                else if (!etNewPassword.getText().toString().trim().equals(etConfirmNewPassword.getText().toString().trim())) {
                    etConfirmNewPassword.setError(getString(R.string.reg_pass_confirmation_error_msg));
                    isEmptyOrError = true;
                }
                if(!isEmptyOrError){
                    HashMap<String, String> params = new HashMap<String, String>();
                    CommonApi.addCommonParams(params);
                    params.put("PatientNo", patientNo);
                    // The username is sent empty; only the password comes from the form.
                    params.put("username", "");
                    params.put("password", etNewPassword.getText().toString().trim());

                    // The anonymous TypeToken subclass keeps the generic type APIResult<Boolean>
                    // at runtime, so Gson can parse the response despite type erasure.
                    Type listType = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().ChangeUserAndPassword_URL, params, listType, new GsonResponse<APIResult<Boolean>>() {
                        @Override
                        public void callbackSuccess(APIResult<Boolean> response) {
                            // The dialog is hidden before the isAdded check, so it is dismissed
                            // even if the fragment has left its activity. After that point,
                            // getString and getActivity need an attached fragment.
                            Dialogs.hideProgressDialog(pd);
                            if (!isAdded()) {
                                return;
                            }
                            // Only the first element of ResultList is read; true means the
                            // credentials were updated.
                            if(response.ResultList[0]){
                                String message=getString(R.string.account_credientials_updated_successfully);
                                Dialogs.showOkDialog(getActivity(), message, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Bundle bundle = new Bundle();
                                        // The cancel path builds the same bundle, so both ways out
                                        // reach HomeFragment with the same drawer selection.
                                        bundle.putSerializable("NAV_DRAWER_SELECTED_ITEM", 15);
                                        Utility.StartPage(HomeFragment.class.getCanonicalName(), bundle);
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void callbackFail(VolleyError error) {
                            // A request error only dismisses the progress dialog and leaves the
                            // form as filled.
                            Dialogs.hideProgressDialog(pd);
                        }
                    });
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving needs confirmation; the listener given here builds the navigation bundle
                // and opens HomeFragment.
                Dialogs.showOkCancelDialog(getActivity(),getString(R.string.forget_cancel_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("NAV_DRAWER_SELECTED_ITEM", 15);
                        Utility.StartPage(HomeFragment.class.getCanonicalName(),bundle);
                    }
                });
            }
        });
        return rootView;
    }

    private boolean isValid(String password){
        // The lookahead requires 6 to 20 characters in total, and the class allows letters, digits
        // and $&+,:;=?@#|_-. For example, "abc12" fails on length, "abc 123" fails on the space,
        // and "abc_123" passes. The pattern is compiled on every call.
        Pattern passwordPattern = Pattern.compile("^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$");
        Matcher passwordMatch = passwordPattern.matcher(password);
        // Because both ends are anchored, find() succeeds only when the whole string matches.
        if(passwordMatch.find()==true){
            return true;
        }
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_forget_password);
    }

}
