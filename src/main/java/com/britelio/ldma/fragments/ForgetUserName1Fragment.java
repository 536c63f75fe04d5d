/*
 * First step of username recovery: takes the ID typed into the registration field, rejects blank
 * input and sends the trimmed ID as PatientNo to the ValidateForgetUserName endpoint. The
 * asynchronous response carries a code and a validation status. The code is stored in the
 * fragment's RegistrationRequest, and the status picks the next step. Status 1 fills the request
 * with the ID and request type 3 and opens RegistrationActivationFragment with it, while statuses
 * 2, 3 and 4 each show a different error dialog.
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
import com.britelio.ldma.models.PatientNoValidation;
import com.britelio.ldma.models.RegistrationRequest;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ForgetUserName1Fragment extends BaseFragment {

    Button btnProceed;
    EditText etRegistration;
    private ProgressDialog pd;
    /**
     * Created once per view and reused across clicks. Each response overwrites its security code,
     * and status 1 also sets the patient number and request type before the request is passed on.
     */
    RegistrationRequest registrationRequest;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_forget_user_name1, container, false);
        etRegistration = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_reg_id)).etEdittext;
        btnProceed = ((Button) rootView.findViewById(R.id.btn_proceed));
        // Clearing the transformation method shows the button text as written.
        btnProceed.setTransformationMethod(null);
        registrationRequest = new RegistrationRequest();


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only sets an error on the field, and no request
                // is sent.
                if (etRegistration.getText().toString().trim().isEmpty() || etRegistration.getText().toString().trim().length() == 0) {
                    etRegistration.setError(getString(R.string.reg_id_error_msg));
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    CommonApi.addCommonParams(params);
                    params.put("PatientNo", etRegistration.getText().toString().trim());

                    // The TypeToken subclass preserves APIResult<PatientNoValidation> at runtime
                    // so Gson can build the typed response.
                    Type listType = new TypeToken<APIResult<PatientNoValidation>>() {
                    }.getType();
                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().ValidateForgetUserName_URL, params, listType, new GsonResponse<APIResult<PatientNoValidation>>() {
                        @Override
                        public void callbackSuccess(APIResult<PatientNoValidation> response) {
                            // The progress dialog is hidden first, whatever status follows.
                            Dialogs.hideProgressDialog(pd);
                            // The code is stored before the status is examined, so it is set even
                            // when the status leads to an error dialog. Only the first element of
                            // ResultList is read.
                            registrationRequest.setSecurityCode(response.ResultList[0].code);
                            // Statuses outside 1 to 4 match no case, so nothing happens beyond
                            // hiding the progress dialog.
                            switch (response.ResultList[0].validationStatus) {
                                case 1: {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ACTIVITY_TO_OPEN", "1");
                                    registrationRequest.setPatientNo(etRegistration.getText().toString().trim());
                                    registrationRequest.setRequestType(3);
                                    // The whole request travels as a Serializable extra, alongside
                                    // ACTIVITY_TO_OPEN "1", to RegistrationActivationFragment.
                                    bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                    Utility.StartPage(RegistrationActivationFragment.class.getCanonicalName(), bundle);
                                }
                                break;
                                case 2: {
                                    String message = getString(R.string.entered_id_dosnt_exist);
                                    Dialogs.showErrorDialog(getActivity(), message);
                                }
                                break;
                                case 3: {
                                    // The message string takes the app name as its format
                                    // argument.
                                    String message = String.format(getString(R.string.forget_no_email_or_mobile_linked_msg), getString(R.string.app_name));
                                    Dialogs.showErrorDialog(getActivity(), message);
                                }
                                break;
                                case 4: {
                                    String message = getString(R.string.entered_id_dosnt_exist_pls_register);
                                    Dialogs.showErrorDialog(getActivity(), message);
                                }
                                break;
                            }
                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                            // A request error only dismisses the progress dialog and leaves the
                            // entered ID in place for another try.
                            Dialogs.hideProgressDialog(pd);
                        }
                    });
                }
            }
        });

        return rootView;
    }

    @Override
    protected String getActivityTitle() {
        // The title is resolved through the host activity, so the fragment must be attached when
        // this runs.
        return getActivity().getResources().getString(R.string.title_activity_forget_username);
    }
}
