/*
 * Checks a patient number with the server when the proceed menu action is chosen, then routes the
 * user by the returned validation status. One RegistrationRequest, created with the view, collects
 * the security code, patient number and flags. It is passed in a bundle to the next registration
 * screen. The progress dialog is shown before the request and hidden on both success and failure.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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

public class PatientRegistrationFragment extends BaseFragment {

    EditTextWithLeftdrawableCenter etRegistration;
    /**
     * Filled in the success callback and handed to the next page as a Serializable under
     * "REGISTRATION_REQUEST".
     */
    RegistrationRequest registrationRequest;
    ProgressDialog pd;
    Button btnProceed;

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
        View v = inflater.inflate(R.layout.activity_patient_registration, container, false);
        // Needed so that onCreateOptionsMenu runs and the proceed action appears.
        setHasOptionsMenu(true);
        etRegistration = (EditTextWithLeftdrawableCenter)v.findViewById(R.id.et_reg_id);
        pd = new ProgressDialog(getActivity());
        registrationRequest = new RegistrationRequest();
        return v;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_patient_registration);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_proceed, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Other menu items go straight to the superclass.
        if (item.getItemId() == R.id.action_proceed) {
            // Blank or whitespace-only input sets an error on the field and sends no request.
            if (!etRegistration.etEdittext.getText().toString().trim().isEmpty() && etRegistration.etEdittext.getText().length() != 0) {
                HashMap<String, String> paramPair = new HashMap<>();
                // The anonymous TypeToken subclass keeps the generic type, so the reply parses
                // into APIResult<PatientNoValidation>.
                Type type = new TypeToken<APIResult<PatientNoValidation>>() {
                }.getType();
                paramPair.put("PatientNo", etRegistration.etEdittext.getText().toString());
                // Common parameters go into the same map as PatientNo before it is sent.
                CommonApi.addCommonParams(paramPair);
                Dialogs.showProgressDialog(pd);
                ServiceController.executeRequest(getActivity(), new Constants().PATIENT_REGISTER_URL, paramPair, type, new GsonResponse<APIResult<PatientNoValidation>>() {

                    @Override
                    public void callbackSuccess(APIResult<PatientNoValidation> result) {
                        Dialogs.hideProgressDialog(pd);
                        // Only the first ResultList entry is read. Its code is stored before the
                        // switch, so it travels with the request to whichever page opens.
                        registrationRequest.setSecurityCode(result.ResultList[0].code);
                        // Statuses 1 and 3 show an error and stay on this screen. Statuses 2 and 4
                        // open the next step. Any other value only closes the progress dialog.
                        switch (result.ResultList[0].validationStatus) {
                            case 1: {
                                String alreadyRegisteredError = getString(R.string.already_registered_msg);
                                Dialogs.showErrorDialog(getActivity(), alreadyRegisteredError);
                                break;
                            }
                            case 2: {
                                Bundle bundle = new Bundle();
                                registrationRequest.setPatientNo(etRegistration.etEdittext.getText().toString().trim());
                                // Status 2 marks an existing patient and opens the account page
                                // with isNew false.
                                registrationRequest.setIsNew(false);
                                registrationRequest.setRequestType(1);
                                bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                Utility.StartPage(RegistrationAccountFragment.class.getCanonicalName(), bundle);
                                break;
                            }
                            case 3: {
                                // Fills the message's two placeholders with fixed values.
                                String error = String.format(getString(R.string.no_email_or_mobile_linked_msg), "www.google.com", "Sample Clinic");
                                Dialogs.showErrorDialog(getActivity(), error);
                                break;
                            }
                            case 4: {
                                Bundle bundle = new Bundle();
                                registrationRequest.setPatientNo(etRegistration.etEdittext.getText().toString().trim());
                                // Status 4 marks a new patient and opens RegistrationFragment with
                                // isNew true.
                                registrationRequest.setIsNew(true);
                                registrationRequest.setRequestType(1);
                                bundle.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                                Utility.StartPage(RegistrationFragment.class.getCanonicalName(), bundle);
                                break;
                            }
                        }

                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        // Only closes the dialog. No message is shown, and proceed can be chosen
                        // again.
                        Dialogs.hideProgressDialog(pd);
                    }
                });


            }
            else etRegistration.etEdittext.setError(getString(R.string.reg_id_error_msg));

        }
        // Runs for every item, including proceed, so the superclass's result is returned.
        return super.onOptionsItemSelected(item);

    }
}
