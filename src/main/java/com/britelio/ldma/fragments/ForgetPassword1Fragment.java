/*
 * First step of password recovery: takes a user name, asks the service whether it can be reset,
 * and then either moves on to the activation screen or explains why not. The proceed button checks
 * that the field is not blank. It then posts UserName plus the common params to
 * ValidateForgetPassword_URL and branches on the first result's validationStatus. On status 1 it
 * fills registrationRequest with the returned code, patient number and request type 3. It then
 * opens RegistrationActivationFragment through Utility.StartPage, passing that request in the
 * bundle.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.PasswordValidation;
import com.britelio.ldma.models.RegistrationRequest;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassword1Fragment extends BaseFragment {
    EditText etUserName;
    Button btnProceed;
    /**
     * Reset at the start of every click, so an earlier error never blocks a later attempt.
     */
    boolean isEmptyOrError = false;
    /**
     * Created once per view and reused across clicks; each response overwrites the security code
     * and, on status 1, the patient number.
     */
    RegistrationRequest registrationRequest;
    /**
     * Kept in a field so the callbacks hide the same dialog that the click showed.
     */
    private ProgressDialog pd;

    public ForgetPassword1Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_forget_password1, container, false);

        etUserName = ((EditTextWithLeftdrawableCenter) v.findViewById(R.id.et_reg_username)).etEdittext;

        btnProceed = (Button) v.findViewById(R.id.btn_proceed);

        btnProceed.setTransformationMethod(null);

        registrationRequest = new RegistrationRequest();

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmptyOrError = false;

                // A whitespace-only name counts as empty, because "   " trims to "".
                if (etUserName.getText().toString().trim().isEmpty() || etUserName.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etUserName.setError(getString(R.string.this_field_is_required));
                }


                if (!isEmptyOrError) {

                    HashMap<String, String> map = new HashMap<String, String>();
                    // The name is sent trimmed, so " bob " goes to the service as "bob".
                    map.put("UserName", etUserName.getText().toString().trim());


                    CommonApi.addCommonParams(map);

                    // The TypeToken keeps the generic type, so the response is parsed as
                    // APIResult<PasswordValidation>.
                    Type type = new TypeToken<APIResult<PasswordValidation>>() {
                    }.getType();
                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity()
                            .getApplicationContext(), new Constants().ValidateForgetPassword_URL,
                            map, type,
                            new GsonResponse<APIResult<PasswordValidation>>() {

                                @Override
                                public void callbackSuccess(
                                        APIResult<PasswordValidation> result) {
                                    Dialogs.hideProgressDialog(pd);
                                    // The dialog is hidden before this check, so it closes even if
                                    // the fragment detached during the request.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // The security code is stored before the switch, so it is set
                                    // whatever the status turns out to be.
                                    registrationRequest.setSecurityCode(result.ResultList[0].code);
                                    // Statuses 2, 3 and 4 each show their own error dialog; any
                                    // other value is ignored without a message.
                                    switch (result.ResultList[0].validationStatus) {
                                        case 1:
                                            // The bundle carries the screen selector "2" and the
                                            // serialized request that the next fragment receives.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("ACTIVITY_TO_OPEN", "2");
                                            registrationRequest.setPatientNo(result.ResultList[0].patientNumber);
                                            registrationRequest.setRequestType(3);
                                            bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                            Utility.StartPage(RegistrationActivationFragment.class.getCanonicalName(), bundle);
                                            break;
                                        case 2:
                                            String errorMsg = getString(R.string.entered_id_dosnt_exist);
                                            Dialogs.showErrorDialog(getActivity(), errorMsg);
                                            break;
                                        case 3:
                                            errorMsg = String.format(getString(R.string.forget_pass_no_email_or_mobile_linked_msg), "Example Diagnostics");
                                            Dialogs.showErrorDialog(getActivity(), errorMsg);
                                            break;
                                        case 4:
                                            errorMsg = getString(R.string.entered_username_dosnt_exist_pls_register);
                                            Dialogs.showErrorDialog(getActivity(), errorMsg);
                                            break;
                                        default:
                                            break;

                                    }


                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    // A failed request only closes the dialog; the user sees no
                                    // message and can press proceed again.
                                    Dialogs.hideProgressDialog(pd);

                                }
                            });


                }


            }
        });


        return v;
    }

    private boolean isValid(String strPwd) {
        boolean isValid = false;
        String expression = "^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$";
        CharSequence inputStr = strPwd;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.find()) {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_forget_password);
    }

}
