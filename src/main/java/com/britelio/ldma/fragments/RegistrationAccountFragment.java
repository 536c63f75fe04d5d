/*
 * Collects a username, password and password confirmation, checks them on the device, and posts an
 * account-creation request to the server. A RegistrationRequest arrives in the fragment arguments
 * under "REGISTRATION_REQUEST". The button handler writes the trimmed username and password into
 * it, turns its fields into one nested JSON parameter and sends that as a POST through
 * ServiceController. When the server's first result is true, the same request, with its request
 * type set to 1, is passed on to RegistrationActivationFragment. onCreateView has to run before
 * any click, because it sets up the field references and loads the request object.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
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

public class RegistrationAccountFragment extends BaseFragment  {
    EditText etUserName;
    EditText etPassword;
    EditText etRePassword;
    Button btnCreateAccount;
    /**
     * Reset at the start of each click and set by any failed check, so all three fields are
     * checked and show their errors in one pass.
     */
    boolean isEmptyOrError=false;
    /**
     * Loaded from the arguments, filled with the entered credentials, then forwarded to the
     * activation screen.
     */
    RegistrationRequest registrationRequest;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets the action bar title each time the fragment becomes visible; the cast requires the host
     * to be a BaseAppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.activity_registration_account, container, false);

        // The custom view wraps an inner EditText exposed as etEdittext, and all reading and error
        // display works on that inner field.
        etUserName = ((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.et_reg_username)).etEdittext;
        etPassword = ((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.et_reg_password)).etEdittext;
        etRePassword = ((EditTextWithLeftdrawableCenter)rootView.findViewById(R.id.et_reg_re_password)).etEdittext;
        btnCreateAccount = (Button)rootView.findViewById(R.id.btnCreate);
        pd = new ProgressDialog(Utility.getCurrentAcitveActivity());
        // A null transformation makes the button show its text exactly as written, without the
        // default transformation Android buttons apply.
        btnCreateAccount.setTransformationMethod(null);
        // Callers must supply arguments holding a RegistrationRequest under this key; the click
        // handler and the forwarding step both rely on it.
        registrationRequest=(RegistrationRequest) getArguments().getSerializable("REGISTRATION_REQUEST");

        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmptyOrError=false;
                // Trimming first means input made only of spaces, such as "   ", counts as empty
                // and gets the required-field error.
                if(etUserName.getText().toString().trim().isEmpty() || etUserName.getText().toString().length()==0){
                    isEmptyOrError=true;
                    etUserName.setError(getString(R.string.this_field_is_required));
                }
                else if(!isValid(etUserName.getText().toString().trim())){isEmptyOrError=true;
                    etUserName.setError(getString(R.string.reg_username_validity_error_msg));
                }
                if(etPassword.getText().toString().trim().isEmpty()|| etPassword.getText().toString().length()==0){
                    isEmptyOrError=true;
                    etPassword.setError(getString(R.string.this_field_is_required));
                }
                else if(!isValid(etPassword.getText().toString().trim())){isEmptyOrError=true;
                    etPassword.setError(getString(R.string.reg_pass_validity_error_msg));
                }
                if(etRePassword.getText().toString().trim().isEmpty() || etRePassword.getText().toString().length()==0){
                    isEmptyOrError=true;
                    etRePassword.setError(getString(R.string.this_field_is_required));
                }
                else if(!etPassword.getText().toString().trim().equals(etRePassword.getText().toString().trim())){isEmptyOrError=true;
                    etRePassword.setError(getString(R.string.reg_pass_confirmation_error_msg));
                }
                if (!isEmptyOrError){
                    registrationRequest.setMobileUserName(etUserName.getText().toString().trim());
                    registrationRequest.setPassword(etPassword.getText().toString().trim());
                    HashMap<String,Object> paramsMap=new HashMap<String, Object>();
                    HashMap<String,Object> registrationRequestMap=new HashMap<String, Object>();
                    // Every request carries the auth code from CommonApi next to the registration
                    // fields.
                    registrationRequestMap.put("authCode",CommonApi.getMD5AuthCode());
                    registrationRequestMap.put("PatientNo",registrationRequest.getPatientNo());
                    registrationRequestMap.put("MobileUserName",registrationRequest.getMobileUserName());
                    registrationRequestMap.put("Password",registrationRequest.getPassword());
                    registrationRequestMap.put("IsNew",registrationRequest.isNew());
                    // Personal details are added only for a new patient; an existing patient is
                    // identified by PatientNo alone.
                    if (registrationRequest.isNew()){
                        registrationRequestMap.put("Name",registrationRequest.getName());
                        registrationRequestMap.put("MobileNumber",registrationRequest.getMobileNumber());
                        registrationRequestMap.put("Email",registrationRequest.getEmail());
                        registrationRequestMap.put("Dob",registrationRequest.getDob());
                        registrationRequestMap.put("Gender",registrationRequest.getGender());
                        registrationRequestMap.put("CountryId",registrationRequest.getCountryId());
                        registrationRequestMap.put("Governorate",registrationRequest.getGovernorate());
                        // -1 means no area was chosen
                        if(registrationRequest.getAreaId()!=-1L)
                            registrationRequestMap.put("AreaId",registrationRequest.getAreaId());
                        registrationRequestMap.put("Address",registrationRequest.getAddress());
                    }
                    // The whole map goes in as one JSONObject under "registrationRequest", so the
                    // server receives a nested object rather than flat fields.
                    paramsMap.put("registrationRequest",new JSONObject(registrationRequestMap));
                    // The anonymous TypeToken subclass keeps the generic type APIResult<Boolean>
                    // so the response can be parsed with its element type.
                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity(), new Constants().PATIENT_CREATE_ACCOUNT_URL, paramsMap ,type,
                            new GsonResponse<APIResult<Boolean>>() {
                                @Override
                                public void callbackSuccess(APIResult<Boolean> result) {
                                    Dialogs.hideProgressDialog(pd);
                                    // Only the first entry is read; when it is false the user
                                    // stays on this screen and nothing else happens.
                                    if (result.ResultList[0]){
                                        Bundle args=new Bundle();
                                        // Request type 1 travels with the request to the
                                        // activation screen, which sends it back as
                                        // ConfirmActivationType and ResendRequestType.
                                        registrationRequest.setRequestType(1);
                                        args.putSerializable("REGISTRATION_REQUEST",registrationRequest);
                                        Utility.StartPage(RegistrationActivationFragment.class.getCanonicalName(),args);
                                    }
                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    // A network failure only hides the progress dialog and leaves
                                    // the form as it was.
                                    Dialogs.hideProgressDialog(pd);
                                }
                            }, Request.Method.POST);
                }
            }
        });

        return rootView;
    }

    // 6 to 20 characters: letters, digits and a fixed set of symbols
    private boolean isValid (String temp){
        // Because the pattern is anchored at both ends, find() must match the whole string:
        // "abc12" (5 characters) fails, "abc123" passes, and "abc 123" fails because a space is
        // not in the allowed set.
        Pattern p = Pattern.compile("^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$");
        Matcher m = p.matcher(temp);
        if(m.find())
            return true;
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources()
                .getString(R.string.title_activity_patient_registration);
    }
}
