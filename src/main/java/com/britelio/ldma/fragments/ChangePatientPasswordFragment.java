/*
 * Each save tap checks all three fields and marks every failing one at once. It sends nothing
 * until all pass. The patient number, the logged-in username and the new and old passwords then go
 * out as flat string parameters to the change-credentials URL, with no UpdateRequest wrapper. The
 * reply is parsed as APIResult<Boolean>. A true first entry shows a confirmation dialog whose OK
 * relaunches the main screen, while false shows a toast. A progress dialog covers the request and
 * is hidden in both callbacks.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.PatientUpdateData;
import com.britelio.ldma.models.RegistrationRequest;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for changing the logged-in patient's password. It needs the old, new and confirmed
 * passwords. On success it returns to MainActivityWithBottomBar.
 */
public class ChangePatientPasswordFragment extends BaseFragment {

    /**
     * Read for presence only and sent as oldPassword.
     */
    EditText etOldPassword;
    EditText etNewPassword;
    EditText etConfirmNewPassword;
    /**
     * Cleared on every tap; any failed check sets it and blocks the request.
     */
    boolean isEmptyOrError = false;
    Button btnSave;
    /**
     * In this screen only its patient number is used.
     */
    PatientUpdateData patientUpdateData;
    RegistrationRequest registrationRequest;
    /**
     * Each submission creates a fresh dialog here for the callbacks to hide.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        // The host activity must be a BaseAppCompatActivity. The title is set again on each
        // resume.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_change_patient_password, container, false);


        // Each field is the inner EditText of a compound view from the layout.
        etOldPassword = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_old_password)).etEdittext;
        etNewPassword = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_new_password)).etEdittext;
        etConfirmNewPassword = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_confirm_new_password)).etEdittext;
        btnSave = (Button) view.findViewById(R.id.btn_save);
        // Keeps the Save label from being forced to upper case.
        btnSave.setTransformationMethod(null);

        // Callers must put a PATIENT_UPDATE object in the arguments, or building the request
        // fails.
        patientUpdateData = (PatientUpdateData) getArguments().getSerializable("PATIENT_UPDATE");
        registrationRequest = new RegistrationRequest();


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isEmptyOrError = false;


                // The old password is only required to be non-blank; its format is not checked.
                if (etOldPassword.getText().toString().trim().isEmpty() || etOldPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etOldPassword.setError(getString(R.string.this_field_is_required));
                }


                // An empty field gets the generic required message; otherwise the trimmed text
                // must pass isValid.
                if (etNewPassword.getText().toString().trim().isEmpty() || etNewPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etNewPassword.setError(getString(R.string.this_field_is_required));
                } else if (!isValid(etNewPassword.getText().toString().trim())) {

                    isEmptyOrError = true;
                    etNewPassword.setError(getString(R.string.reg_pass_validity_error_msg));
                }

                // Compared with the new password after trimming both, so "abc123 " confirms
                // "abc123".
                if (etConfirmNewPassword.getText().toString().trim().isEmpty() || etConfirmNewPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etConfirmNewPassword.setError(getString(R.string.this_field_is_required));
                } else if (!etNewPassword.getText().toString().trim().equals(etConfirmNewPassword.getText().toString().trim())) {

                    isEmptyOrError = true;
                    etConfirmNewPassword.setError(getString(R.string.reg_pass_confirmation_error_msg));
                }


                if (!isEmptyOrError) {

                    // This map is passed to executeRequest directly as the parameters.
                    HashMap<String, String> updateRequest = new HashMap<>();
                    updateRequest.put("authCode", CommonApi.getMD5AuthCode());
                    updateRequest.put("PatientNo",patientUpdateData.getPatientNo());
                    // The username comes from the stored logged-in user, not from the screen.
                    updateRequest.put("Username",CommonApi.getCurrentLoggedInUser(getActivity()).UserName);
                    // The new password is sent untrimmed, although validation and confirmation
                    // used the trimmed text.
                    updateRequest.put("Password",etNewPassword.getText().toString());
                    updateRequest.put("oldPassword", etOldPassword.getText().toString());


                    // Gson needs the full generic type to parse the Boolean result list.
                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();

                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);

                    ServiceController.executeRequest(getActivity().getApplicationContext(),
                            new Constants().ChangeMobileUserNameAndPassword_URL, updateRequest, type, new GsonResponse<APIResult<Boolean>>() {

                                @Override
                                public void callbackSuccess(APIResult<Boolean> response) {

                                    // The dialog is hidden before the result is inspected, so it
                                    // closes on both outcomes.
                                    Dialogs.hideProgressDialog(pd);

                                    // The first Boolean entry is unboxed to decide the outcome.
                                    if(response.ResultList[0]) {

                                        // Navigation waits for the user to press OK on the success
                                        // dialog.
                                        Dialogs.showOkDialog(getActivity(), getString(R.string.password_update_success_msg), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {



                                                Intent i = new Intent(getActivity(),MainActivityWithBottomBar.class);
                                                // The main screen receives 17 as its selected drawer
                                                // item.
                                                i.putExtra("NAV_DRAWER_SELECTED_ITEM", 17);
                                                // CLEAR_TOP closes every activity above an existing
                                                // MainActivityWithBottomBar, so Back does not return to this
                                                // form.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                            }
                                        });
                                    }else {
                                        //To do : show proper message instead of the existing generic message
                                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                                    }

                                }

                                @Override
                                public void callbackFail(VolleyError error) {

                                    // On a failed request the dialog closes and the form keeps its
                                    // input.
                                    Dialogs.hideProgressDialog(pd);
                                }

                            });


                }
            }
        });
        return view;
    }

    /**
     * Matches 6 to 20 characters from letters, digits and $&+,:;=?@#|_- with no spaces. For
     * example, "abc123" passes, while "ab12" (too short) and a 21-character string fail.
     */
    private boolean isValid(String source) {
        final String PASSWORD_PATTERN = "^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected String getActivityTitle() {
        // Supplies the action bar title set in onResume.
        return getString(R.string.title_activity_change_patient_password);
    }
}
