/*
 * Shows one existing appointment so the user can view, edit or cancel it, and sends the edits back
 * to the server. onCreateView wires the form, then getLocations fills the branch list from the
 * local cache or the network and, on every path, hands off to getAppointmentById. That method
 * fills the form from the server and preselects the branch, date, payment type and relative
 * fields. Saving runs updateAppointment directly for appointment type 0, or for type 1 first
 * checks the relative id through a server call. The spinner listeners and the date picker write
 * locationId, paymentMethodId and visitDate, which updateAppointment reads when it builds the
 * request; a registration status of 0 makes the whole form read-only.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.Appointment;
import com.britelio.ldma.models.AppointmentRequest;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateViewAppointmentFragment extends Fragment {

    LinearLayout mUpdateViewFragment;
    private Spinner spinnerPaymentType;
    /**
     * Labels from the payment_type array. The spinner position is also the payment method id, so
     * position 2 both shows the third label and is sent as payment method 2.
     */
    private String[] paymentTypeList;
    private Spinner spinnerLocation;
    /**
     * Set when any type 1 check fails during a save click, and reset to false at the start of each
     * click.
     */
    private boolean isEmpty = false;
    SimpleDateFormat dateTimeFormatter;
    /**
     * Date and time sent on save. It starts at the default visit and is then replaced by the
     * server value and by each picker choice.
     */
    GregorianCalendar visitDate;
    Button btnCancel;
    Button btnSave;
    Appointment appointmentData;
    /**
     * Spinner position of the chosen payment type, sent unchanged as the request's payment method.
     */
    int paymentMethodId=0;
    /**
     * Parallel to locationsIds: the branch name at index i belongs to the id at index i, and both
     * follow the spinner adapter's order.
     */
    ArrayList<String> locations;
    ArrayList<Integer> locationsIds;
    /**
     * Reused across saves, so a field skipped because its input is blank keeps any value an
     * earlier save put there.
     */
    AppointmentRequest appointmentRequest;
    EditText etLocation;
    EditText etRelativeEmail;
    EditText etPaymentType;
    EditText etRelativeMobileNo;
    EditText etComments;
    EditText etVisitDate;
    /**
     * Branch id picked in the location spinner; it stays null until a selection event fires.
     */
    private Integer locationId;
    /**
     * getAppointmentById and updateAppointment each put a new dialog here, so later hide calls act
     * on the newest one.
     */
    private ProgressDialog pd;
    EditText etCountryCode, etPatientId;
    EditTextWithLeftdrawableCenterAndPrefix mobileField;
    EditTextWithLeftdrawableCenter emailField;
    /**
     * Logged-in user's name as text. It fills the patient id for type 0 and is rejected as the
     * relative id for type 1.
     */
    private String selfId="";

    /**
     * Sets no arguments. The caller must add an APPOINTMENT_DATA entry before the view is created,
     * because onCreateView reads it without a null check.
     */
    public static UpdateViewAppointmentFragment newInstance() {
        UpdateViewAppointmentFragment fragment = new UpdateViewAppointmentFragment();
        return fragment;
    }

    public UpdateViewAppointmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mUpdateViewFragment= (LinearLayout) inflater.inflate(
                R.layout.fragment_update_view_appointment, container, false);
        locations=new ArrayList<String>();
        locationsIds=new ArrayList<Integer>();
        appointmentRequest=new AppointmentRequest();
        selfId=String.valueOf(CommonApi.getCurrentLoggedInUser(Utility.getApplicationContext()).UserName);
        Bundle args = getArguments();
        // Precondition: the arguments exist and carry an Appointment, otherwise the field reads
        // below throw.
        appointmentData=(Appointment) args.getSerializable("APPOINTMENT_DATA");
        pd = new ProgressDialog(getActivity());
        etLocation=((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_location)).etEdittext;
        etPatientId=((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_patient_id)).etEdittext;
        emailField=(EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_email);
        mobileField= (EditTextWithLeftdrawableCenterAndPrefix) mUpdateViewFragment.findViewById(R.id.etMobileNumber);
        etRelativeEmail=emailField.etEdittext;
        etPaymentType=((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_payment)).etEdittext;
        etRelativeMobileNo=mobileField.etEdittext;
        etCountryCode=mobileField.tvPrefix;
        etComments=((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.etComments)).etEdittext;
        // Type 0 hides the relative mobile and email fields and fixes the patient id to the
        // logged-in user's name.
        if(appointmentData.appointmentType==0){
            mobileField.setVisibility(View.GONE);
            emailField.setVisibility(View.GONE);
            etPatientId.setEnabled(false);
            etPatientId.setText(selfId);
        }

        spinnerPaymentType=(Spinner)mUpdateViewFragment.findViewById(R.id.spinnerPaymentMethod);
        spinnerLocation=(Spinner)mUpdateViewFragment.findViewById(R.id.spinnerLocation);
        btnSave=(Button)mUpdateViewFragment.findViewById(R.id.btn_save);
        btnCancel=(Button)mUpdateViewFragment.findViewById(R.id.btn_cancel);
        // Removes the text transformation so the labels show as written instead of in forced
        // capitals.
        btnSave.setTransformationMethod(null);
        btnCancel.setTransformationMethod(null);
        paymentTypeList=getResources().getStringArray(R.array.payment_type);
        // The text field opens the spinner, and the spinner listener writes the chosen label back
        // into the field.
        etPaymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPaymentType.performClick();
            }
        });
        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept as the payment method id, and its label is copied into the
                // visible text field.
                paymentMethodId=position;
                etPaymentType.setText(paymentTypeList[position]);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerLocation.performClick();
            }
        });
        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to an id through the parallel lists. With names [A, B] and ids
                // [7, 12], choosing B sets locationId to 12.
                locationId=locationsIds.get(position);
                etLocation.setText(locations.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts empty; getLocations adds the branch names once they are loaded.
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLocation.setAdapter(dataAdapter);
        etVisitDate=((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.etDateTime)).etEdittext;
        // The same pattern formats the loaded server date, so picker values and server values look
        // alike.
        dateTimeFormatter=new SimpleDateFormat("dd-MM-yyyy HH:mm");
        visitDate=new GregorianCalendar();
        // The default visit is tomorrow at 10:00:00. For example, opening the screen on 3 March
        // gives 04-03-yyyy 10:00. The server value loaded later overwrites the text and the date.
        setDefaultDate(visitDate);
        etVisitDate.setText(dateTimeFormatter.format(visitDate.getTime()));
        etVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SublimePickerFragment pickerFrag = new SublimePickerFragment();
                pickerFrag.setCallback(new SublimePickerFragment.Callback() {
                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                        int hourOfDay, int minute,
                                                        SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                        String recurrenceRule) {
                        // Any chosen moment earlier than exactly one day from now is raised to
                        // that moment. Picking 3 March 18:00 at 3 March 15:20 gives 04-03-yyyy
                        // 15:20.
                        GregorianCalendar currentDate=new GregorianCalendar();
                        currentDate.add(Calendar.DAY_OF_MONTH, 1);
                        GregorianCalendar dateTime=new GregorianCalendar();
                        dateTime.set(selectedDate.getFirstDate().get(Calendar.YEAR),selectedDate.getFirstDate().get(Calendar.MONTH),selectedDate.getFirstDate().get(Calendar.DATE),hourOfDay,minute);
                        if(dateTime.before(currentDate)){
                            dateTime=currentDate;
                        }
                        etVisitDate.setText(dateTimeFormatter.format(dateTime.getTime()));
                        // A fresh calendar is stored so that visitDate never shares an object with
                        // currentDate or dateTime.
                        visitDate=new GregorianCalendar();
                        visitDate.setTime(dateTime.getTime());
                    }
                });

                // Options
                Pair<Boolean, SublimeOptions> optionsPair = getOptions();

                // Valid options
                Bundle bundle = new Bundle();
                // Only the options are passed on; the boolean in the pair is not read here.
                bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
                pickerFrag.setArguments(bundle);

                pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
            }
        });
        // Status 0 makes the screen read-only: the action buttons are hidden and every input is
        // disabled, including the relative fields for type 1.
        if(appointmentData.registrationStatus==0){
            btnSave.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            etLocation.setEnabled(false);
            ((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_location)).ivArrow.setEnabled(false);
            etVisitDate.setEnabled(false);
            ((EditTextWithLeftdrawableCenter)mUpdateViewFragment.findViewById(R.id.et_payment)).ivArrow.setEnabled(false);
            etPaymentType.setEnabled(false);
            etComments.setEnabled(false);
            etPatientId.setEnabled(false);
            if(appointmentData.appointmentType==1) {
                etCountryCode.setEnabled(false);
                etRelativeMobileNo.setEnabled(false);
                etRelativeEmail.setEnabled(false);
            }

        }else if(appointmentData.appointmentType==1){
            etCountryCode.setEnabled(true);
        }

        // Called after all listeners are set, so selections made when the data arrives reach them.
        getLocations(dataAdapter);


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so a failed check from an earlier click does not block this
                // attempt.
                isEmpty=false;
                if(appointmentData.appointmentType==0){
                    updateAppointment();
                }else if(appointmentData.appointmentType==1){
                    // Type 1 runs every check before deciding. An empty id or the user's own id
                    // marks the id field, and having neither a mobile number nor an email shows a
                    // dialog.
                    if(etPatientId.getText().toString().isEmpty()){
                        isEmpty=true;
                        etPatientId.setError(getString(R.string.enter_relative_id));
                    }else if(etPatientId.getText().toString().equals(selfId)) {
                        isEmpty=true;
                        etPatientId.setError(getString(R.string.you_cant_enter_self_id));
                    }
                    if(etRelativeMobileNo.getText().toString().isEmpty() && etRelativeEmail.getText().toString().isEmpty()){
                        isEmpty=true;
                        Dialogs.showErrorDialog(getActivity(),getString(R.string.enter_relative_mobile_or_email));
                    }
                    if(!isEmpty){
                        HashMap<String, String> params = new HashMap<>();
                        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
                        params.put(Constants.RELATIVE_ID_PARAM_KEY, etPatientId.getText().toString());
                        params.put("email", etRelativeEmail.getText().toString());
                        params.put("countryCode", etCountryCode.getText().toString());
                        params.put("MobileNumber", etRelativeMobileNo.getText().toString());
                        Type type = new TypeToken<APIResult<Boolean>>() {
                        }.getType();
                        // The server checks the relative id and contact details. The update runs
                        // only if the first result is true; otherwise an error dialog is shown.
                        ServiceController.executeRequest(getActivity(), new Constants().validateRelative_URL, params, type, new GsonResponse<APIResult<Boolean>>() {
                            @Override
                            public void callbackSuccess(APIResult<Boolean> accountApiResult) {
                                Dialogs.hideProgressDialog(pd);
                                // Callbacks can arrive after the fragment is detached, and
                                // returning here avoids calling getActivity or getString without a
                                // host.
                                if (!isAdded()) {
                                    return;
                                }
                                if (!(accountApiResult.ResultList[0])) {
                                    Dialogs.showErrorDialog(getActivity(), getString(R.string.no_user_with_entered_id));
                                }else{
                                    updateAppointment();
                                }

                            }

                            @Override
                            public void callbackFail(VolleyError error) {
                                Dialogs.hideProgressDialog(pd);

                            }
                        });

                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is sent only after the user confirms in the OK/Cancel dialog.
                Dialogs.showOkCancelDialog(getActivity(), getString(R.string.cancel_appointment_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HashMap<String, String> params = new HashMap<>();
                        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
                        params.put("AppointmentID", String.valueOf(appointmentData.id));
                        Type type = new TypeToken<APIResult<Boolean>>() {
                        }.getType();
                        ServiceController.executeRequest(getActivity(), new Constants().CancelAppointment_URL, params, type, new GsonResponse<APIResult<Boolean>>() {
                            @Override
                            public void callbackSuccess(APIResult<Boolean> cancelAppointmentResult) {
                                Dialogs.hideProgressDialog(pd);
                                if (!isAdded()) {
                                    return;
                                }
                                // A true first result leaves the screen; false keeps it open with
                                // no message.
                                if(cancelAppointmentResult.ResultList[0]){
                                    Utility.goBackBy(1);
                                }
                            }

                            @Override
                            public void callbackFail(VolleyError error) {
                                Dialogs.hideProgressDialog(pd);
                            }
                        });

                    }
                }
                );
            }
        });
        return mUpdateViewFragment;
    }

    /**
     * Fills the parallel branch lists and the adapter, then always calls getAppointmentById, so
     * the appointment's branch can be matched against the loaded ids.
     */
    private void getLocations(final ArrayAdapter<String> dataAdapter) {
        final branchesDataSource branches_DataSource=new branchesDataSource(getActivity().getApplicationContext());
        // The cache is used only when the branch item version is not marked updated and the table
        // holds rows; otherwise the full list is fetched.
        if(!DataController.isItemVersionUpdated(getActivity().getApplicationContext(),Constants.ITEMS[9]) && !branches_DataSource.isEmpty()){
            List<branches> branches_list = branches_DataSource.getAllItems();
            for(int i = 0; i < branches_list.size(); i++) {
                locations.add(branches_list.get(i).getName());
                locationsIds.add(branches_list.get(i).id);
            }
            dataAdapter.addAll(locations);
            // mBranchId is -1 until an appointment has been loaded, so a branch is preselected
            // here only when one is already held from an earlier load.
            if(mBranchId!=-1){
                int spinnerPosition = locationsIds.indexOf(mBranchId);
                if(spinnerPosition!=-1){
                    spinnerLocation.setSelection(spinnerPosition);
                }
            }
            getAppointmentById();
        }else {
            Dialogs.showProgressDialog(pd);
            // The request sends no parameters, and the response is parsed straight into an array
            // of branches.
            ServiceController.executeRequest(getActivity(), new Constants().LOAD_ALL_LABS_URL, null, branches[].class, new GsonResponse<branches[]>() {
                @Override
                public void callbackSuccess(branches[] response) {
                    // The cache is emptied before the fresh rows are inserted, so it holds only
                    // the latest response.
                    branches_DataSource.clear();
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[9]);
                    for (int i = 0; i < response.length; i++) {
                        locations.add(response[i].getName());
                        locationsIds.add(response[i].id);
                        branches_DataSource.insert(response[i]);
                    }
                    dataAdapter.addAll(locations);
                    if(mBranchId!=-1){
                        int spinnerPosition = locationsIds.indexOf(mBranchId);
                        if(spinnerPosition!=-1){
                            spinnerLocation.setSelection(spinnerPosition);
                        }
                    }
                    getAppointmentById();
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    // The appointment is still loaded when the branch fetch fails; the location
                    // list stays empty and no branch is preselected.
                    getAppointmentById();
                }
            });
        }
    }
    /**
     * Branch id from the last loaded appointment; -1 means none has been loaded yet.
     */
    private int mBranchId=-1;
    private void getAppointmentById() {
        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
        params.put("AppointmentID", String.valueOf(appointmentData.id));
        Type type = new TypeToken<APIResult<AppointmentRequest>>(){}.getType();
        pd=new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().GetAppointmentbyID_URL, params, type, new GsonResponse<APIResult<AppointmentRequest>>(){

            @Override
            public void callbackSuccess(APIResult<AppointmentRequest> response) {
                Dialogs.hideProgressDialog(pd);
                // Reads only the first result. The selection below runs only when branches are
                // loaded and the id is among them, and the selection listener then fills
                // locationId and the location text.
                mBranchId=response.ResultList[0].branch_Id;
                Log.d("BranchName",String.valueOf(locationsIds.size()));
                if(locationsIds.size()>0){
                    Log.d("BranchName",String.valueOf(mBranchId));
                    int spinnerPosition = locationsIds.indexOf(mBranchId);
                    if(spinnerPosition!=-1) {
                        spinnerLocation.setSelection(spinnerPosition);
                        Log.d("BranchName",locations.get(spinnerPosition));
                    }
                }
                String visitDate= DateUtil.convertDateServerToString(response.ResultList[0].appointmentDate, new SimpleDateFormat("dd-MM-yyyy HH:mm"));
                etVisitDate.setText(visitDate);
                // Keeps the characters of the raw server date between the first six and the last
                // seven and parses them as milliseconds since the epoch. This sets the outer
                // visitDate field, not the local string of the same name.
                UpdateViewAppointmentFragment.this.visitDate.setTimeInMillis(Long.parseLong(response.ResultList[0].appointmentDate.substring(6, response.ResultList[0].appointmentDate.length() - 7)));
                paymentMethodId=response.ResultList[0].paymentMethod;
                // The stored payment method serves directly as both the spinner position and the
                // label index.
                spinnerPaymentType.setSelection(paymentMethodId);
                etPaymentType.setText(paymentTypeList[paymentMethodId]);
                etComments.setText(response.ResultList[0].comments);
                // The relative contact fields and the patient id are filled only for type 1; type
                // 0 keeps the user's own name.
                if(appointmentData.appointmentType==1){
                    etCountryCode.setText(response.ResultList[0].countryCode);
                    etRelativeMobileNo.setText(response.ResultList[0].mobileNumber);
                    etRelativeEmail.setText(response.ResultList[0].email);
                    etPatientId.setText(response.ResultList[0].patientID);
                }
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);

            }
        });
    }

    /**
     * Reads locationId, paymentMethodId and visitDate as set by the listeners, the picker and the
     * loaded data. It copies the form into the shared request object and posts it as JSON.
     */
    private void updateAppointment() {
        appointmentRequest.branchId=locationId;
        appointmentRequest.paymentMethodId=paymentMethodId;
        appointmentRequest.visitDate= DateUtil.covertDateToJson(visitDate.getTime());
        // A blank comment leaves the request's comments as they were instead of clearing them.
        if(!etComments.getText().toString().isEmpty()){
            appointmentRequest.comments=etComments.getText().toString();
        }
        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);
        CommonApi.addCommonParams(params);
        // The credentials go into the request body, copied from the map filled by the two
        // CommonApi calls. userType must be a numeric string there, because Integer.valueOf throws
        // otherwise.
        appointmentRequest.Username=params.get("userName");
        appointmentRequest.userPassword= params.get("userPassword");
        appointmentRequest.userType=Integer.valueOf(params.get("userType"));
        appointmentRequest.authCode=params.get("authCode");
        // Relative contact fields are copied only for type 1, and only when they are not empty.
        if(appointmentData.appointmentType==1){
            if(!etCountryCode.getText().toString().isEmpty()){
                appointmentRequest.countryCode=etCountryCode.getText().toString();
            }
            if(!etRelativeMobileNo.getText().toString().isEmpty()){
                appointmentRequest.mobileNumber=etRelativeMobileNo.getText().toString();
            }
            if(!etRelativeEmail.getText().toString().isEmpty()){
                appointmentRequest.email=etRelativeEmail.getText().toString();
            }
        }
        appointmentRequest.patientId=etPatientId.getText().toString();
        appointmentRequest.appointementId=appointmentData.id;
        HashMap<String, Object> mapData = new HashMap<>();

        // The request is serialized and parsed again so it travels as a nested JSON object under
        // appointmentRequest. If parsing fails, the map is sent without that key.
        try {
            String json= AppointmentRequest.fromObjectToJson(appointmentRequest);
            mapData.put("appointmentRequest", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Type type = new TypeToken<APIResult<Boolean>>(){}.getType();
        pd=new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().UpdateAppointment_URL, mapData, type, new GsonResponse<APIResult<Boolean>>(){
            @Override
            public void callbackSuccess(APIResult<Boolean> updateAppointmentResult) {
                Dialogs.hideProgressDialog(pd);
                if (!isAdded()) {
                    return;
                }
                // Only a true first result shows the confirmation toast and goes back one screen.
                if(updateAppointmentResult.ResultList[0]){
                    Toast.makeText(Utility.getApplicationContext(), getString(R.string.updated_appointment_msg), Toast.LENGTH_SHORT).show();
                    Utility.goBackBy(1);
                }
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        }, Request.Method.POST);
    }

    /**
     * Moves the given calendar, in place, to the next day at 10:00:00; the milliseconds keep their
     * current value.
     */
    private void setDefaultDate(GregorianCalendar calendar) {
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY,10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
    }


    /**
     * Get Sublime Options. Say what you want the picker to show :
     * Recurrence options / Date and Time / Time / Date
     */
    private Pair<Boolean, SublimeOptions> getOptions() {
        // Opens on the date picker with both date and time enabled and a single date only, which
        // matches the single-moment picker callback.
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER|SublimeOptions.ACTIVATE_TIME_PICKER);
        options.setCanPickDateRange(false);
        return new Pair<>(true, options);
    }
}
