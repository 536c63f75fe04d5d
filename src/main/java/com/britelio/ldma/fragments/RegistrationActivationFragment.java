/*
 * Lets the user confirm an activation code, ask for a new code, or cancel the pending activation,
 * each through a server call that uses the patient number from the RegistrationRequest in the
 * arguments. An optional "ACTIVITY_TO_OPEN" argument decides what a successful confirmation leads
 * to. When it is empty, the flow is account creation and ends on the home screen. "1" and "2" open
 * ForgetUserName3Fragment, and "3" opens the home screen with a drawer item that depends on
 * whether a user is logged in. Resending is rate-limited by firstClick, activationCounter and
 * startBlock, all read through the Utility class, so the limit outlasts this fragment.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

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
import java.util.Date;
import java.util.HashMap;

public class RegistrationActivationFragment extends BaseFragment {
    EditText etActivationCode;
    ImageButton btnProceed;
    ImageButton btnReSend;
    ImageButton btnCancel;
    RegistrationRequest registrationRequest;
    /**
     * Reset on each Proceed click and set when the code field is blank.
     */
    boolean isEmpty=false;
    private ProgressDialog pd;
    /**
     * Taken from the arguments; it picks where a successful confirmation leads.
     */
    String activityToOpen;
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

        View rootView = inflater.inflate(
                R.layout.activity_registration_activation, container, false);
        btnProceed=(ImageButton) rootView.findViewById(R.id.btn_proceed);
        btnReSend=(ImageButton) rootView.findViewById(R.id.btn_re_send);
        btnCancel=(ImageButton) rootView.findViewById(R.id.btnCancel);
        etActivationCode=((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_reg_activation)).etEdittext;
        pd = new ProgressDialog(getActivity());
        registrationRequest=(RegistrationRequest) getArguments().getSerializable("REGISTRATION_REQUEST");
        activityToOpen=getArguments().getString("ACTIVITY_TO_OPEN");
        // Replacing null with "" means the later isEmpty() check and the string switch never
        // receive null.
        if (activityToOpen==null)
            activityToOpen="";
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmpty=false;
                // Trimming means a code made only of spaces is treated as missing.
                if(etActivationCode.getText().toString().trim().isEmpty() || etActivationCode.getText().toString().length()==0){
                    isEmpty=true;
                    etActivationCode.setError(getString(R.string.reg_activation_validty_error_msg));
                }
                if (!isEmpty) {
                    // Unlike the account screen, every value here is sent as a flat string, so the
                    // request type is converted with Integer.toString.
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("PatientNo", registrationRequest.getPatientNo());
                    paramsMap.put("ActivationCode", etActivationCode.getText().toString().trim());
                    paramsMap.put("ConfirmActivationType", Integer.toString(registrationRequest.getRequestType()));
                    Type type = new TypeToken<APIResult<Integer>>() {
                    }.getType();
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity(), new Constants().SEND_ACTIVATION_CODE_URL, paramsMap, type,
                            new GsonResponse<APIResult<Integer>>() {
                                @Override
                                public void callbackSuccess(APIResult<Integer> result) {
                                    Dialogs.hideProgressDialog(pd);
                                    // The dialog is hidden first, then the callback stops if the
                                    // fragment is no longer attached, because the steps that
                                    // follow call getActivity() and getString().
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // A null or empty result list ends the callback without any
                                    // message.
                                    if (result.ResultList == null || result.ResultList.length == 0) {
                                        return;
                                    }
                                    // result codes: 1 matched, 2 and 3 expired or too many tries
                                    if (!activityToOpen.isEmpty()) {
                                        if (result.ResultList[0] == 1) {

                                            // For "3", drawer item 6 is selected when CommonApi
                                            // reports a logged-in user and 15 otherwise. Any value
                                            // other than "1", "2" or "3" matches no case, so
                                            // nothing happens.
                                            switch (activityToOpen) {
                                                case "3":
                                                    if (CommonApi.getCurrentLoggedInUser(getActivity().getApplicationContext())!=null){
                                                        Bundle args=new Bundle();
                                                        args.putSerializable("NAV_DRAWER_SELECTED_ITEM",6);
                                                        Utility.StartPage(HomeFragment.class.getCanonicalName(),args);
                                                    }
                                                    else{
                                                        Bundle args=new Bundle();
                                                        args.putSerializable("NAV_DRAWER_SELECTED_ITEM",15);
                                                        Utility.StartPage(HomeFragment.class.getCanonicalName(),args);
                                                    }
                                                    break;
                                                // Cases "1" and "2" both open
                                                // ForgetUserName3Fragment with the patient number
                                                // under "PATIENT_NO".
                                                case "1":
                                                    Bundle args = new Bundle();
                                                    args.putSerializable("PATIENT_NO", registrationRequest.getPatientNo());
                                                    Utility.StartPage(ForgetUserName3Fragment.class.getCanonicalName(), args);
                                                    break;
                                                case "2":
                                                    Bundle forgetPasswordArgs = new Bundle();
                                                    forgetPasswordArgs.putSerializable("PATIENT_NO", registrationRequest.getPatientNo());
                                                    Utility.StartPage(ForgetUserName3Fragment.class.getCanonicalName(), forgetPasswordArgs);
                                                    break;
                                            }

                                        } else if (result.ResultList[0] == 2 || result.ResultList[0] == 3) {
                                            Dialogs.showOkDialog(getActivity(), getString(R.string.reg_activation_expire_error_msg));
                                        } else {
                                            Log.e(getActivity().getLocalClassName(), "Internal Server Error");
                                        }
                                    } else {

                                        // In the account-creation path, moving to the home screen
                                        // waits until the user presses OK on the success dialog.
                                        if (result.ResultList[0] == 1) {
                                            Dialogs.showOkDialog(getActivity(), getString(R.string.reg_account_creation_success_msg), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Bundle args=new Bundle();
                                                    args.putSerializable("NAV_DRAWER_SELECTED_ITEM",6);
                                                    Utility.StartPage(HomeFragment.class.getCanonicalName(),args);
                                                }
                                            });
                                        } else if (result.ResultList[0] == 2 || result.ResultList[0] == 3) {
                                            Dialogs.showOkDialog(getActivity(), getString(R.string.reg_activation_expire_error_msg));
                                        } else {
                                            Log.e(getActivity().getLocalClassName(), "Internal Server Error");
                                        }
                                    }
                                }

                                // A failed confirmation call only hides the progress dialog.
                                @Override
                                public void callbackFail(VolleyError error) {
                                    Dialogs.hideProgressDialog(pd);
                                }
                            });
                }
            }
        });
        btnReSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // blocked after 3 resends within an hour, or for 5 minutes after a block started
                if ((Utility.firstClick != null && (new Date().getTime() - Utility.firstClick.getTime()) <= 3600000L
                        && Utility.activationCounter>=3) || (Utility.startBlock!=null && (new Date().getTime() - Utility.startBlock.getTime()) <= 300000L) ) {
                    // The countdown toast appears only when startBlock is set; when the block
                    // comes from the counter rule alone, the click has no visible effect.
                    if (Utility.startBlock!=null){
                        // Example: startBlock 90 s ago gives 300000 − 90000 = 210000 ms, shown as
                        // 210000/60000 = 3 minutes and (210000/1000) % 60 = 30 seconds, i.e.
                        // "3:30".
                        long remainingTime=300000L-((new Date().getTime() - Utility.startBlock.getTime()));
                        Toast.makeText(getActivity(),"You are blocked and can try again after : "+remainingTime/(60*1000)+":"+(remainingTime/1000)%60,Toast.LENGTH_SHORT).show();
                    }


                }
                else {
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("PatientNo", registrationRequest.getPatientNo());
                    // The security code from the request is sent along with the patient number and
                    // request type.
                    paramsMap.put("SecurityCode", registrationRequest.getSecurityCode());
                    paramsMap.put("ResendRequestType", Integer.toString(registrationRequest.getRequestType()));
                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity(), new Constants().RESEND_ACTIVATION_CODE_URL, paramsMap, type,
                            new GsonResponse<APIResult<Boolean>>() {
                                @Override
                                public void callbackSuccess(APIResult<Boolean> result) {
                                    Dialogs.hideProgressDialog(pd);
                                    // After a successful resend the block is cleared and the
                                    // counter goes up. If there is no window yet, or the window is
                                    // over an hour old, a new window starts at the current time
                                    // and the counter is set to 1. Example: sends at minutes 0, 1
                                    // and 2 give counts 1, 2 and 3. The third send comes within 5
                                    // minutes of the first, so a block starts.
                                    Utility.startBlock=null;
                                    Utility.activationCounter++;
                                    if (Utility.firstClick==null || ((new Date().getTime() - Utility.firstClick.getTime()) > 3600000L))
                                    {Utility.firstClick=new Date();Utility.activationCounter=1;}
                                    if (Utility.activationCounter>=3 && (new Date().getTime() - Utility.firstClick.getTime())<300000L){
                                        Utility.startBlock=new Date();
                                    }
                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    Dialogs.hideProgressDialog(pd);
                                    // The toast needs an attached activity, so a detached fragment
                                    // stops here.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // startBlock is cleared only by a successful resend, so after
                                    // a failed call a block that is still active shows its
                                    // remaining time.
                                    if (Utility.startBlock!=null){
                                        long remainingTime=300000L-((new Date().getTime() - Utility.startBlock.getTime()));
                                        Toast.makeText(getActivity(),"You are blocked and can try again after : "+remainingTime/(60*1000)+":"+(remainingTime/1000)%60,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showOkCancelDialog(getActivity(), getString(R.string.reg_creation_cancel_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms the cancel dialog.
                        HashMap<String,String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("PatientNo",registrationRequest.getPatientNo());
                        paramsMap.put("SecurityCode",registrationRequest.getSecurityCode());

                        // Request type 1 is sent as "1"; any other value is sent as "2".
                        if (registrationRequest.getRequestType()==1){
                            paramsMap.put("ResendRequestType",Integer.toString(1));
                        }else {
                            paramsMap.put("ResendRequestType",Integer.toString(2));
                        }

                        Type type = new TypeToken<APIResult<Boolean>>(){}.getType();
                        Dialogs.showProgressDialog(pd);
                        ServiceController.executeRequest(getActivity(),new Constants().CANCEL_ACTIVATION_REQUEST_URL,paramsMap,type,
                                new GsonResponse<APIResult<Boolean>>() {
                                    @Override
                                    public void callbackSuccess(APIResult<Boolean> result) {
                                        Dialogs.hideProgressDialog(pd);
                                        if (result.ResultList == null || result.ResultList.length == 0) {
                                            return;
                                        }
                                        // Only a true first result returns to the home screen with
                                        // drawer item 15; false leaves the user on this screen.
                                        if (result.ResultList[0]){
                                            Bundle args=new Bundle();
                                            args.putSerializable("NAV_DRAWER_SELECTED_ITEM",15);
                                            Utility.StartPage(HomeFragment.class.getCanonicalName(),args);
                                        }
                                    }

                                    // A failed cancel call only hides the progress dialog.
                                    @Override
                                    public void callbackFail(VolleyError error) {
                                        Dialogs.hideProgressDialog(pd);
                                    }
                                });
                    }
                });
            }
        });
        return rootView;
    }


    @Override
    protected String getActivityTitle() {
        // Uses the same title resource as the account-creation screen.
        return getActivity().getResources()
                .getString(R.string.title_activity_patient_registration);
    }
}
