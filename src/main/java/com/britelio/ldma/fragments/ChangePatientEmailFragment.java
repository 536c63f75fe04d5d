/*
 * Lets a patient request a new email address by typing the address and their current password,
 * then moves on to the activation screen. onCreateView reads the PatientUpdateData from the
 * arguments and wires the proceed button. The click handler validates both fields, then posts an
 * UpdateRequest JSON object with Type 4 to the patient-update URL. A first result with validation
 * status 3 shows a toast; any other status stores the returned security code and patient number in
 * a RegistrationRequest and opens RegistrationActivationFragment with it.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.PatientUpdateData;
import com.britelio.ldma.models.PatientValidation;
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

import org.json.JSONObject;

/**
 * Fields are shared between onCreateView, the click handler and the response callbacks. The view
 * references are set only once onCreateView has run.
 */
public class ChangePatientEmailFragment extends BaseFragment {

    EditText etPatientNewEmail;
    EditText etPatientPassword;
    /**
     * Reset at the start of every click and set by any failed check, so one flag decides whether
     * the request is sent after all fields are examined.
     */
    boolean isEmptyOrError = false;
    Button btnProceed;
    /**
     * Supplies the old email for the "unchanged" check and the patient number for both the request
     * and the RegistrationRequest.
     */
    PatientUpdateData patientUpdateData;
    RegistrationRequest registrationRequest;
    /**
     * A new dialog is created on every submission, and both callbacks hide whichever one this
     * field holds at that moment.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is restored after coming back from another screen;
        // the host activity must be a BaseAppCompatActivity.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_change_patient_email, container, false);

        // The layout holds compound views; the inner etEdittext of each is what gets read and
        // given errors.
        etPatientNewEmail = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_patient_email)).etEdittext;
        etPatientPassword = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_patient_password)).etEdittext;
        btnProceed = (Button) view.findViewById(R.id.btn_proceed);
        // Clearing the transformation method removes the button's default all-caps styling, so the
        // label shows as written.
        btnProceed.setTransformationMethod(null);

        // The fragment must be created with a PATIENT_UPDATE entry in its arguments; later checks
        // dereference this object.
        patientUpdateData = (PatientUpdateData) getArguments().getSerializable("PATIENT_UPDATE");
        // Created empty here and filled in only when a success response arrives.
        registrationRequest = new RegistrationRequest();


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isEmptyOrError = false;


                // Whitespace-only input counts as empty. The else-if chain shows only the first
                // failing email check.
                if (etPatientNewEmail.getText().toString().trim().isEmpty() || etPatientNewEmail.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etPatientNewEmail.setError(getString(R.string.patient_email_is_required));

                } else if (!isValidEmail(etPatientNewEmail.getText().toString().trim())) {

                    isEmptyOrError = true;
                    etPatientNewEmail.setError(getString(R.string.invalid_email_address));
                } else if (etPatientNewEmail.getText().toString().trim().equals(patientUpdateData.getEmail())) {

                    // String.equals is case-sensitive, so an address that differs from the stored
                    // one only in letter case passes this check.
                    isEmptyOrError = true;
                    etPatientNewEmail.setError(getString(R.string.email_validity_error_msg));
                }


                // Checked separately from the email chain, so both fields can show errors from one
                // tap. The password gets a presence check only, with no format rule.
                if (etPatientPassword.getText().toString().trim().isEmpty() || etPatientPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etPatientPassword.setError(getString(R.string.patient_password_is_required));
                }

                if (!isEmptyOrError) {



                    // The email is sent trimmed, but the password is sent exactly as typed.
                    HashMap updateRequest = new HashMap();
                    updateRequest.put("authCode",CommonApi.getMD5AuthCode());
                    updateRequest.put("Type",4);
                    updateRequest.put("Value",etPatientNewEmail.getText().toString().trim());
                    updateRequest.put("PatientNo",patientUpdateData.getPatientNo());
                    updateRequest.put("Password",etPatientPassword.getText().toString());

                    HashMap<String, Object> params = new HashMap<>();
                    // The fields travel as one JSON object under the UpdateRequest key, not as
                    // top-level parameters.
                    params.put("UpdateRequest", new JSONObject(updateRequest));
                    // The anonymous TypeToken subclass keeps the generic type, so Gson can parse
                    // the body into APIResult<PatientValidation>.
                    Type type = new TypeToken<APIResult<PatientValidation>>() {
                    }.getType();

                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);

                    ServiceController.executeRequest(getActivity().getApplicationContext(),
                            new Constants().UPDATE_PATIENT_DATA_REQUEST_URL, params, type, new GsonResponse<APIResult<PatientValidation>>() {

                                @Override
                                public void callbackSuccess(APIResult<PatientValidation> response) {

                                    Dialogs.hideProgressDialog(pd);
                                    // Only the first result entry is read. Its code is saved
                                    // before the status is checked.
                                    registrationRequest.setSecurityCode(response.ResultList[0].code);



                                // Status 3 leaves the user on this form with a toast; every other
                                // status value continues to activation.
                                if(response.ResultList[0].validationStatus ==3) {
                                    //To do : show proper message instead of the existing generic message
                                    Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                                }else {
                                    Bundle bundle = new Bundle();

                                    // The activation screen gets the string "3" under
                                    // ACTIVITY_TO_OPEN and a request typed 2, alongside the filled
                                    // RegistrationRequest.
                                    bundle.putSerializable("ACTIVITY_TO_OPEN","3");
                                    registrationRequest.setPatientNo(patientUpdateData.getPatientNo());
                                    registrationRequest.setRequestType(2);

                                    bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                    Utility.StartPage(RegistrationActivationFragment.class.getCanonicalName(), bundle);
                            }

                     }

                                @Override
                                public void callbackFail(VolleyError error) {

                                    // On a network or server error the dialog is hidden and
                                    // nothing else happens, so the entered values stay on the form
                                    // for another try.
                                    Dialogs.hideProgressDialog(pd);
                                }

                            }, Request.Method.POST);
                        }
                        }
                    });
        return view;
    }
    /**
     * Accepts 6 to 20 characters drawn from letters, digits and $&+,:;=?@#|_- only. For example,
     * "abc123" passes, while "abc12" (five characters) and "abc 123" (a space) fail. The ^ and $
     * anchors make find() test the whole string.
     */
    private boolean isValid(String source)
    {
        final String PASSWORD_PATTERN =  "^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    private boolean isValidEmail(String source)
    {
        final String EMAIL_PATTERN =  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected String getActivityTitle() {
        // The title that onResume places in the action bar.
        return getString(R.string.title_activity_change_patient_email);
    }
}
