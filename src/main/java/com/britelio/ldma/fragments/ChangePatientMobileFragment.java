/*
 * Lets a patient request a new mobile number by typing the local digits and their current
 * password, then continues to the activation screen. The area code from PatientUpdateData is shown
 * as a fixed prefix beside the field. The expected digit count from the same object drives both
 * the format check and its error text. A valid submission posts an UpdateRequest JSON object with
 * Type 3 to the patient-update URL. A first result with status 3 shows a toast; any other status
 * fills a RegistrationRequest and opens RegistrationActivationFragment.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePatientMobileFragment extends BaseFragment {

    EditText etPatientNewMobileNo;
    EditText etPatientPassword;
    /**
     * Cleared on each tap and set by any failing check; the request is sent only while it stays
     * false.
     */
    boolean isEmptyOrError = false;
    Button btnProceed;
    /**
     * Shows the area code, which is display only and never part of the submitted value.
     */
    TextView tvMobileNoPrefix;
    /**
     * Provides the area code, the expected digit count, the current number and the patient number.
     */
    PatientUpdateData patientUpdateData;
    RegistrationRequest registrationRequest;
    /**
     * Replaced on every submission, and hidden by whichever callback fires.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onResume() {
        // Resets the action bar title whenever this screen returns to the foreground; this cast
        // needs a BaseAppCompatActivity host.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_change_patient_mobile, container, false);


        // The mobile field and its prefix label are two parts of the same compound view.
        etPatientNewMobileNo = ((EditTextWithLeftdrawableCenterAndPrefix) view.findViewById(R.id.et_patient_mobile)).etEdittext;
        tvMobileNoPrefix = ((EditTextWithLeftdrawableCenterAndPrefix) view.findViewById(R.id.et_patient_mobile)).tvPrefix;
        etPatientPassword = ((EditTextWithLeftdrawableCenter) view.findViewById(R.id.et_patient_password)).etEdittext;
        btnProceed = (Button) view.findViewById(R.id.btn_proceed);
        // Turns off the button's default all-caps transformation.
        btnProceed.setTransformationMethod(null);

        // A PATIENT_UPDATE argument is required; the prefix setup just below and isValidNumber
        // both use it.
        patientUpdateData = (PatientUpdateData) getArguments().getSerializable("PATIENT_UPDATE");
        registrationRequest = new RegistrationRequest();

        // Set once when the view is built.
        tvMobileNoPrefix.setText(patientUpdateData.getAreaCode());

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isEmptyOrError = false;


                // Input of only spaces is treated as missing. The else-if chain reports at most
                // one problem for this field.
                if (etPatientNewMobileNo.getText().toString().trim().isEmpty() || etPatientNewMobileNo.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etPatientNewMobileNo.setError(getString(R.string.patient_mobile_is_required));

                }else if(!isValidNumber(etPatientNewMobileNo.getText().toString().trim())){
                    isEmptyOrError = true;
                    // With a stored length of 9, the error ends in " 9". When no length is stored,
                    // the message appends 0.
                    Integer i = patientUpdateData.getMobileNumberLength();
                    i= i==null?0:i;
                    etPatientNewMobileNo.setError(getString(R.string.patient_mobile_validity_error_msg) + " " + Integer.toString(i));

                }else if (etPatientNewMobileNo.getText().toString().trim().equals(patientUpdateData.getMobileNumber())){

                    // The typed digits are compared with the stored number exactly, with the
                    // prefix not included.
                    isEmptyOrError = true;
                    etPatientNewMobileNo.setError(getString(R.string.mobile_validity_error_msg));
                }

                // Runs regardless of the mobile result, so both fields can be flagged together.
                // The only rule here is that the password is present.
                if (etPatientPassword.getText().toString().trim().isEmpty() || etPatientPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;
                    etPatientPassword.setError(getString(R.string.patient_password_is_required));
                }

                if (!isEmptyOrError) {



                    HashMap updateRequest = new HashMap();
                    updateRequest.put("authCode",CommonApi.getMD5AuthCode());
                    updateRequest.put("Type",3);
                    // Only the trimmed digits are sent; the area code shown in the prefix label is
                    // not added.
                    updateRequest.put("Value", etPatientNewMobileNo.getText().toString().trim());
                    updateRequest.put("PatientNo",patientUpdateData.getPatientNo());
                    // The password goes out untrimmed.
                    updateRequest.put("Password",etPatientPassword.getText().toString());

                    HashMap<String, Object> params = new HashMap<>();
                    // All fields are nested as one JSON object under the UpdateRequest key.
                    params.put("UpdateRequest", new JSONObject(updateRequest));
                    // The TypeToken subclass lets Gson build APIResult<PatientValidation> from the
                    // response.
                    Type type = new TypeToken<APIResult<PatientValidation>>() {
                    }.getType();

                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);

                    // This call passes the application context, so the request does not depend on
                    // the fragment's activity staying alive.
                    ServiceController.executeRequest(getActivity().getApplicationContext(),
                            new Constants().UPDATE_PATIENT_DATA_REQUEST_URL, params, type, new GsonResponse<APIResult<PatientValidation>>() {

                                @Override
                                public void callbackSuccess(APIResult<PatientValidation> response) {

                                    Dialogs.hideProgressDialog(pd);
                                    // Only ResultList[0] is consulted, and its code is stored even
                                    // when the status turns out to be 3.
                                    registrationRequest.setSecurityCode(response.ResultList[0].code);
                                    // Status 3 keeps the user here with a short toast; any other
                                    // value proceeds.
                                    if (response.ResultList[0].validationStatus == 3) {
                                        //To do : show proper message instead of the existing generic message
                                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Bundle bundle = new Bundle();

                                        // The bundle carries "3" under ACTIVITY_TO_OPEN plus the
                                        // RegistrationRequest with request type 2 and the patient
                                        // number.
                                        bundle.putSerializable("ACTIVITY_TO_OPEN", "3");
                                        registrationRequest.setPatientNo(patientUpdateData.getPatientNo());
                                        registrationRequest.setRequestType(2);

                                        bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                        // Opens the next page by the fragment's canonical class
                                        // name.
                                        Utility.StartPage(RegistrationActivationFragment.class.getCanonicalName(), bundle);
                                    }

                                }

                                @Override
                                public void callbackFail(VolleyError error) {

                                    // Failure only dismisses the progress dialog, leaving the form
                                    // as it was.
                                    Dialogs.hideProgressDialog(pd);
                                }

                            }, Request.Method.POST);
            }
            }
        });
        return view;
    }

    /**
     * True for 6 to 20 characters taken from letters, digits and $&+,:;=?@#|_-. For example,
     * "pass_99" passes and "pass 99" fails.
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

    /**
     * Requires exactly the stored number of digits and nothing else. With a length of 9 the
     * pattern becomes ^(?=.{9}$)[0-9]+$, so "712345678" passes while "71234567" or "7123a5678"
     * fail. When no length is stored, 20 digits are required.
     */
    private boolean isValidNumber(String source)
    {
        Integer i = patientUpdateData.getMobileNumberLength();
        i = i==null?20:i;
        final String NUMBER_PATTERN =  "^(?=.{" + Integer.toString(i) + "}$)[0-9]+$";
        Pattern pattern = Pattern.compile(NUMBER_PATTERN);
        Matcher matcher = pattern.matcher(source);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected String getActivityTitle() {
        // Used by onResume for the action bar.
        return getString(R.string.title_activity_change_patient_mobile);
    }
}
