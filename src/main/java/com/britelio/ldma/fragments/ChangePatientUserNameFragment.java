/*
 * Lets a patient pick a new mobile user name, confirm it with the password, and send both to the
 * server. The save button's listener checks the fields in order: name empty, then name format
 * through isValid, then name equal to the stored MOBILE_USER_NAME, then password empty. Each
 * failure marks its field, and the request is sent only when no check failed. The patient number
 * comes from the "PATIENT_UPDATE" argument read in onCreateView. A true first result shows a
 * confirmation, and pressing OK moves to MainActivityWithBottomBar.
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
import com.britelio.ldma.controllers.DataController;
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
 * Screen for changing a patient's mobile user name. The new name and the password are sent with
 * the patient number, and on success the app returns to MainActivityWithBottomBar.
 */
public class ChangePatientUserNameFragment extends BaseFragment {
    EditText etUserName, etPassword;
    RegistrationRequest registrationRequest;
    Button btnSave;
    PatientUpdateData patientUpdateData;
    private ProgressDialog pd;
    /**
     * Reset at the start of every click, so errors from an earlier attempt don't block a later
     * valid one.
     */
    boolean isEmptyOrError = false;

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
        View rootView = inflater.inflate(R.layout.activity_change_patient_user_name, container, false);

        etUserName = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_patient_username)).etEdittext;
        etPassword = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_patient_password)).etEdittext;
        btnSave = (Button) rootView.findViewById(R.id.btn_save);
        btnSave.setTransformationMethod(null);

        // The fragment must be created with a serializable PatientUpdateData under
        // "PATIENT_UPDATE"; its patient number is read only when the request is built.
        patientUpdateData = (PatientUpdateData) getArguments().getSerializable("PATIENT_UPDATE");

        registrationRequest = new RegistrationRequest();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmptyOrError = false;
                // Trimming first means a name of only spaces counts as empty and gets the
                // "required" error, not the format error.
                if (etUserName.getText().toString().trim().isEmpty() || etUserName.getText().toString().length() == 0) {
                    isEmptyOrError = true;

                    etUserName.setError(getString(R.string.patient_username_is_required));
                } else {
                    if (!isValid(etUserName.getText().toString().trim())) {
                        isEmptyOrError = true;

                        etUserName.setError(getString(R.string.reg_username_validity_error_msg));
                    } else if (etUserName.getText().toString().trim().equals(DataController.getValue(getActivity().getApplicationContext(), "MOBILE_USER_NAME"))) {
                        isEmptyOrError = true;

                        etUserName.setError(getString(R.string.username_validity_error_msg));
                    }
                }
                // The password is checked even when the name already failed, so both fields can
                // show their errors after a single click.
                if (etPassword.getText().toString().trim().isEmpty() || etPassword.getText().toString().length() == 0) {
                    isEmptyOrError = true;

                    etPassword.setError(getString(R.string.patient_password_is_required));
                }

                if (!isEmptyOrError) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("authCode", CommonApi.getMD5AuthCode());
                    params.put("PatientNo", patientUpdateData.getPatientNo());
                    // The name is sent trimmed, as it was validated, while the password is sent
                    // exactly as typed.
                    params.put("Username", etUserName.getText().toString().trim());
                    params.put("Password", etPassword.getText().toString());
                    params.put("oldPassword", etPassword.getText().toString());

                    // The anonymous TypeToken subclass keeps the generic type APIResult<Boolean>
                    // at runtime, which plain class literals lose through erasure, so Gson can
                    // build the response.
                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    pd = new ProgressDialog(getActivity());
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().ChangeMobileUserNameAndPassword_URL, params, type, new GsonResponse<APIResult<Boolean>>() {
                        @Override
                        public void callbackSuccess(APIResult<Boolean> response) {
                            Dialogs.hideProgressDialog(pd);
                            // Only the first element of ResultList decides success; any other
                            // value shows the short "Failed" toast.
                            if (response.ResultList[0]) {
                                Dialogs.showOkDialog(getActivity(), getString(R.string.username_update_success_msg), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent myIntent = new Intent(getActivity(), MainActivityWithBottomBar.class);
                                        myIntent.putExtra("NAV_DRAWER_SELECTED_ITEM", 17);
                                        // CLEAR_TOP finishes any activities above an existing
                                        // MainActivityWithBottomBar, so this screen is not left on the back
                                        // stack.
                                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(myIntent);
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                            // A network failure only dismisses the progress dialog; the fields
                            // keep their input so the user can retry.
                            Dialogs.hideProgressDialog(pd);
                        }
                    });
                }
            }
        });

        return rootView;
    }

    /**
     * The lookahead requires 6 to 20 characters in total, and the main part allows only letters,
     * digits and the listed symbols. Because both ends are anchored, find() succeeds only when the
     * whole string matches: "ab12" fails at 4 characters, "john_doe1" passes, and "john doe1"
     * fails on the space.
     */
    private boolean isValid(String name) {
        String regex = "^(?=.{6,20}$)[a-zA-Z0-9$&+,:;=?@#|_-]+$";
        Pattern r = Pattern.compile(regex);
        Matcher m = r.matcher(name);
        return m.find();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_change_patient_username);
    }
}
