/*
 * Shows the logged-in patient's profile and lets the patient edit date of birth, gender, country,
 * governorate, area and address. onCreateView binds the views and loads the profile once. It
 * copies the profile both into the read-only text views and into patientUpdateData, the shared
 * record that the mobile, email, username and password pages receive and that cancelEditMode reads
 * back. The edit icon switches between enableEditMode, which swaps the text views for
 * spinner-backed fields and starts the country request, and cancelEditMode. Picking a country
 * loads its governorates and picking a governorate loads its areas; each list keeps a placeholder
 * with id -1 at index 0. Save validates the fields, posts the update and returns to view mode when
 * the server answers true.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.britelio.ldma.models.Area;
import com.britelio.ldma.models.Country;
import com.britelio.ldma.models.Governorate;
import com.britelio.ldma.models.PatientProfile;
import com.britelio.ldma.models.PatientUpdateData;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the date picker opened by setDateOfBirth reports the chosen day
 * back through onDateSet.
 */
public class PatientProfileFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{
    /**
     * True while the editable location, address and save fields are shown; the edit/cancel icon
     * reads it to decide which mode to switch to.
     */
    boolean isEdit = false;
    boolean isFemale = false;
    int gender = 1; // 1 = male, 2 = female
    TextView tvPatientName, tvPatientId, tvPatientDOB, tvMobileNo, tvEmail, tvCountry, tvGovernorate, tvArea, tvAddress;
    EditText etCountry, etGovernorate, etArea, etAddress;
    ImageView ivEditMobile, ivEditEmail, ivCurrentGender, ivOtherGender;
    ImageView  ivEditUserName, ivEditUserPassword, ivEditCancelProfile, ivEditAddress;
    LinearLayout mobileField, emailField, saveField, dobField;
    RelativeLayout countryField, govField, areaField;
    /**
     * A single dialog shared by every request in this fragment: each request shows it and both
     * callbacks of each request hide it.
     */
    private ProgressDialog pd;
    /**
     * Holds the last loaded or saved profile values. It is handed to the change pages and used by
     * cancelEditMode to restore DOB and gender.
     */
    private PatientUpdateData patientUpdateData;
    /**
     * Stays null until a date is picked during the current edit. Save prefers it over the stored
     * DOB, and cancelEditMode sets it back to null.
     */
    GregorianCalendar birthDate;
    SimpleDateFormat dateFormatter;
    /**
     * Validation flag, reset at the start of each Save press so errors from an earlier press do
     * not block a corrected form.
     */
    boolean isEmpty = false;
    /**
     * -1 means nothing chosen, matching the id of the placeholder entries; Save requires countryId
     * and governorateId to differ from -1.
     */
    int countryId = -1;
    long governorateId = -1, areaId = -1;
    Button btnSave;
    DatePickerDialog datePickerDialog;

    /**
     * Each list keeps its placeholder at index 0, so a spinner position maps straight to the same
     * list index.
     */
    Spinner spinnerCountry, spinnerGov, spinnerArea;
    ArrayList<Country> countryList;
    ArrayList<Governorate> govList;
    ArrayList<Area> areaList;

    /**
     * The patient's current location values; the list loaders pass them to indexOf to preselect
     * the matching entry once a list arrives.
     */
    Country country;
    Governorate gov;
    Area area;


    /**
     * Fragment-manager tag under which the date picker dialog is shown.
     */
    static final String DATEPICKER_TAG = "datepicker";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the shared action bar shows this page's title again whenever
        // this fragment comes back to the front.
        super.onResume();
        // Set up the action bar.
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_patient_profile, container,
                false);
        tvPatientName = (TextView) view.findViewById(R.id.tv_patient_name);
        tvPatientId = (TextView) view.findViewById(R.id.tv_patient_id);
        tvPatientDOB = (TextView) view.findViewById(R.id.tv_patient_dob);
        tvMobileNo = (TextView) view.findViewById(R.id.tv_mobile_no);
        tvEmail = (TextView) view.findViewById(R.id.tv_email);
        tvCountry = (TextView) view.findViewById(R.id.tv_country);
        tvGovernorate = (TextView) view.findViewById(R.id.tv_governorate);
        tvArea = (TextView) view.findViewById(R.id.tv_area);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);

        countryField = (RelativeLayout) view.findViewById(R.id.country_field);
        govField = (RelativeLayout) view.findViewById(R.id.gov_field);
        areaField = (RelativeLayout) view.findViewById(R.id.area_field);

        spinnerCountry = (Spinner) view.findViewById(R.id.spinnerCountry);
        spinnerGov = (Spinner) view.findViewById(R.id.spinnerGov);
        spinnerArea = (Spinner) view.findViewById(R.id.spinnerArea);
        // Each list is seeded with its placeholder before any adapter exists, so index 0 is always
        // the "choose" entry.
        countryList = new ArrayList<>();
        setDefaultCountrySpinner();
        govList = new ArrayList<>();
        setDefaultGovSpinner();
        areaList = new ArrayList<>();
        setDefaultAreaSpinner();

        ivEditMobile = (ImageView) view.findViewById(R.id.edit_mobile_no);
        ivEditEmail = (ImageView) view.findViewById(R.id.edit_email);
        ivCurrentGender = (ImageView) view.findViewById(R.id.current_gender);
        ivOtherGender = (ImageView) view.findViewById(R.id.other_gender);
        ivEditUserName = (ImageView) view.findViewById(R.id.edit_user_name);
        ivEditUserPassword = (ImageView) view.findViewById(R.id.edit_user_password);
        ivEditCancelProfile = (ImageView) view.findViewById(R.id.edit_cancel_patient_profile);
        ivEditAddress = (ImageView) view.findViewById(R.id.iv_edit_address);
        mobileField = (LinearLayout) view.findViewById(R.id.mobile_field);
        emailField = (LinearLayout) view.findViewById(R.id.email_field);
        etCountry = (EditText) view.findViewById(R.id.et_country);
        etGovernorate = (EditText) view.findViewById(R.id.et_governorate);
        etArea = (EditText) view.findViewById(R.id.et_area);
        etAddress = (EditText) view.findViewById(R.id.et_address);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        saveField = (LinearLayout) view.findViewById(R.id.save_field);
        dobField = (LinearLayout) view.findViewById(R.id.dob_field);

        // Removing the transformation keeps the button label as written instead of the default
        // all-caps rendering.
        btnSave.setTransformationMethod(null);
        // A disabled view does not fire its click listener, so the DOB picker opens only after
        // enableEditMode re-enables this field.
        dobField.setEnabled(false);
        // Placeholder object until the profile arrives; the country spinner listener writes the
        // chosen country's fields into whichever object this field holds.
        country = new Country();

        // The text fields act as the visible face of each spinner: clicking one opens that
        // spinner's dropdown, and the spinner listeners write the chosen name back into the field.
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCountry.performClick();
            }
        });

        etGovernorate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerGov.performClick();
            }
        });

        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerArea.performClick();
            }
        });


        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder: all three ids go back to -1, the child lists are
                // emptied and both child spinners lose their adapters, so no stale governorate or
                // area can be saved.
                if (position == 0){
                    etCountry.setText(getString(R.string.default_spinner_country));
                    etGovernorate.getText().clear();
                    etArea.getText().clear();
                    countryId = -1;
                    governorateId = -1;
                    areaId = -1;
                    patientUpdateData.setMobileNumberLength(0);
                    govList.clear();
                    areaList.clear();
                    spinnerGov.setAdapter(null);
                    spinnerArea.setAdapter(null);
                }
                else{
                    // For example, picking position 3 sets countryId to countryList.get(3).id and
                    // the mobile length to that country's value.
                    etCountry.setText(countryList.get(position).name);
                    countryId = countryList.get(position).id;
                    // area code of the selected country
                    patientUpdateData.setAreaCode(countryList.get(position).areaCode);
                    // Copies into the shared country object, which getCountryList later looks up
                    // with indexOf to preselect on the next edit.
                    country.id = countryId;
                    country.name = countryList.get(position).name;
                    country.areaCode = countryList.get(position).areaCode;
                    patientUpdateData.setMobileNumberLength(countryList.get(position).mobileNumberLength);
                    // Children are cleared before getGovList so the old country's governorate and
                    // area do not remain selected while the new list loads.
                    etGovernorate.getText().clear();
                    etArea.getText().clear();
                    govList.clear();
                    areaList.clear();
                    spinnerArea.setAdapter(null);
                    // When the governorates arrive, their selection fires spinnerGov's listener,
                    // which in turn loads the areas; entering edit mode therefore cascades
                    // country, then governorate, then area.
                    getGovList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerGov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder governorate also drops any area, because areas belong
                // to a governorate.
                if (position == 0){
                    etGovernorate.setText(getString(R.string.default_spinner_governorate));
                    governorateId = -1;
                    areaId = -1;
                    areaList.clear();
                    spinnerArea.setAdapter(null);
                }
                else{
                    etGovernorate.setText(govList.get(position).name);
                    governorateId = govList.get(position).id;
                    areaList.clear();
                    spinnerArea.setAdapter(null);
                    etArea.getText().clear();
                    // Loads areas for the governorateId just set; the saved area is preselected if
                    // it is in the returned list.
                    getAreaList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Area is optional: position 0 leaves areaId at -1, and Save then simply omits
                // AreaId.
                if (position == 0){
                    etArea.setText(getString(R.string.default_spinner_area));
                    areaId = -1;
                }
                else{
                    etArea.setText(areaList.get(position).name);
                    areaId = areaList.get(position).id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Day and month are zero-padded and the year has four digits; Locale.US keeps the digits
        // ASCII whatever the device locale.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(getActivity(),params);
        // TypeToken captures the generic type APIResult<PatientProfile> so Gson can build the
        // nested result type.
        Type type = new TypeToken<APIResult<PatientProfile>>() {
        }.getType();

        // Created before the request, so the spinner listeners and change pages always find an
        // object even before the profile arrives.
        patientUpdateData = new PatientUpdateData();
        final userLoginInfo userLoginInfo = CommonApi.getCurrentLoggedInUser(getActivity().getApplicationContext());
        patientUpdateData.setPatientNo(userLoginInfo.UserName);
        pd = new ProgressDialog(getActivity());
        // Opened here and closed in both callbacks below, so a failed load does not leave the
        // spinner on screen.
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(),
                new Constants().GET_PATIENT_PROFILE_URL,
                params, type, new GsonResponse<APIResult<PatientProfile>>() {
                    @Override
                    public void callbackSuccess(APIResult<PatientProfile> response) {
                        Dialogs.hideProgressDialog(pd);
                        // The response may arrive after the fragment has been detached; without
                        // this check getString and getActivity calls below would fail.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the first element of ResultList is used.
                        tvPatientId.setText(response.ResultList[0].patientNumber);
                        tvPatientDOB.setText(DateUtil.convertDateServerToString(response.ResultList[0].dateOfBirth,dateFormatter));
                        tvPatientName.setText(response.ResultList[0].name);
                        tvMobileNo.setText(response.ResultList[0].mobile);
                        tvEmail.setText(response.ResultList[0].email);

                        tvCountry.setText(response.ResultList[0].country.toString());
                        country = response.ResultList[0].country;
                        // area code of the patient's country
                        patientUpdateData.setAreaCode(country.areaCode);

                        tvGovernorate.setText(response.ResultList[0].governorate.toString());
                        gov = response.ResultList[0].governorate;

                        tvArea.setText(response.ResultList[0].area.toString());
                        area = response.ResultList[0].area;

                        tvAddress.setText(response.ResultList[0].address);
                        // The edit field starts with the saved address, and cancelEditMode reloads
                        // it from tvAddress the same way.
                        etAddress.setText(tvAddress.getText().toString());

                        // Any gender value other than 1 is treated as 2, so the two icons always
                        // show one male and one female image.
                        if (response.ResultList[0].gender == 1){
                            gender = 1;
                            ivCurrentGender.setImageResource(R.drawable.ic_user_profile_patient_m);
                            ivOtherGender.setImageResource(R.drawable.ic_user_profile_patient_f);
                        } else{
                            gender = 2;
                            ivCurrentGender.setImageResource(R.drawable.ic_user_profile_patient_f);
                            ivOtherGender.setImageResource(R.drawable.ic_user_profile_patient_m);
                        }

                        // Patient update data
                        patientUpdateData.setDob(response.ResultList[0].dateOfBirth);
                        // Seeds the shared record with the loaded values; the change pages receive
                        // it and cancelEditMode restores DOB and gender from it.
                        patientUpdateData.setGender(gender);
                        patientUpdateData.setUsername(CommonApi.getCurrentLoggedInUser(getActivity().getApplicationContext()).UserName);
                        patientUpdateData.setEmail(response.ResultList[0].email);
                        patientUpdateData.setMobileNumber(response.ResultList[0].mobile);
                        patientUpdateData.setMobileNumberLength(response.ResultList[0].country.mobileNumberLength);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        // On failure only the dialog is closed; the views stay empty and
                        // patientUpdateData keeps just the patient number.
                        Dialogs.hideProgressDialog(pd);
                    }
                });

        // Each change page receives the same patientUpdateData object under the key
        // "PATIENT_UPDATE".
        ivEditUserPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("PATIENT_UPDATE", patientUpdateData);
                Utility.StartPage(ChangePatientPasswordFragment.class.getCanonicalName(), bundle);
            }
        });

        ivEditUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("PATIENT_UPDATE", patientUpdateData);
                Utility.StartPage(ChangePatientUserNameFragment.class.getCanonicalName(), bundle);
            }
        });

        ivEditCancelProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry into edit mode refetches the country list, which starts the country,
                // governorate and area cascade with the saved values preselected.
                if (!isEdit) {
                    enableEditMode();
                    getCountryList();
                } else{
                    cancelEditMode();
                }
            }
        });


        ivOtherGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between 1 and 2 and swaps the two icons. The new value is only kept if
                // Save succeeds; cancelEditMode restores it from patientUpdateData.
                if (gender == 2) {
                    isFemale = false;
                    gender  = 1;
                    ivCurrentGender.setImageResource(R.drawable.ic_user_profile_patient_m);
                    ivOtherGender.setImageResource(R.drawable.ic_user_profile_patient_f);
                } else {
                    isFemale = true;
                    gender = 2;
                    ivCurrentGender.setImageResource(R.drawable.ic_user_profile_patient_f);
                    ivOtherGender.setImageResource(R.drawable.ic_user_profile_patient_m);
                }
            }
        });

        ivEditMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("PATIENT_UPDATE", patientUpdateData);
                Utility.StartPage(ChangePatientMobileFragment.class.getCanonicalName(), bundle);
            }
        });

        ivEditEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("PATIENT_UPDATE", patientUpdateData);
                Utility.StartPage(ChangePatientEmailFragment.class.getCanonicalName(), bundle);
            }
        });

        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateOfBirth();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Country, governorate and a non-blank address are required; area is not checked.
                // All three checks run, so every missing field gets its error at once.
                isEmpty = false;
                if (countryId == -1) {
                    isEmpty = true;
                    etCountry.setError(getString(R.string.this_field_is_required));
                }
                if (governorateId == -1) {
                    isEmpty = true;
                    etGovernorate.setError(getString(R.string.this_field_is_required));
                }
                if (etAddress.getText().toString().trim().isEmpty()) {
                    isEmpty = true;
                    etAddress.setError(getString(R.string.this_field_is_required));
                }
                if (!isEmpty){
                    // The id sent in the record is the patient number shown on screen, trimmed.
                    patientUpdateData.setId(tvPatientId.getText().toString().trim());
                    // With no new date picked, the DOB stays as the server string loaded with the
                    // profile.
                    if(birthDate != null){
                        patientUpdateData.setDob(DateUtil.covertDateToJson(birthDate.getTime()));
                    }

                    patientUpdateData.setAddress(etAddress.getText().toString().trim());
                    tvAddress.setText(etAddress.getText().toString().trim());
                    // patientUpdateData and tvAddress are updated before the request is sent, so
                    // cancelEditMode after a successful save redisplays the new values.
                    patientUpdateData.setGender(gender);

                    // Object values let gender and the ids travel as numbers rather than strings.
                    HashMap<String, Object> params = new HashMap<>();
                    userLoginInfo currentLoggedInUser = CommonApi.getCurrentLoggedInUser(getActivity().getApplicationContext());
                    params.put("authCode", CommonApi.getMD5AuthCode());
                    if(birthDate != null){
                        params.put("DOB", DateUtil.covertDateToJson(birthDate.getTime()));
                    } else {
                        // Falls back to the DOB already held in patientUpdateData, which is the
                        // server value or one saved earlier in this session.
                        params.put("DOB", patientUpdateData.getDob());
                    }
                    params.put("Username", currentLoggedInUser.UserName);
                    params.put("Password", currentLoggedInUser.Password);
                    params.put("Gender", gender);
                    // Country and governorate are already known to be set at this point; only
                    // AreaId can be left out, in which case tvArea keeps its earlier text.
                    if(countryId != -1){
                        params.put("CountryId", countryId);
                        tvCountry.setText(etCountry.getText().toString());
                    }
                    if(governorateId != -1){
                        params.put("GovernrateId", governorateId);
                        tvGovernorate.setText(etGovernorate.getText().toString());
                    }
                    if(areaId != -1){
                        params.put("AreaId", areaId);
                        tvArea.setText(etArea.getText().toString());
                    }
                    params.put("Address", etAddress.getText().toString().trim());
                    //Parameter has just one object of "UpdatedPatientDetails" to be filled

                    HashMap<String, Object> requestHashMap = new HashMap<>();
                    // new JSONObject(params) turns the flat map into one nested object, so the
                    // body carries a single UpdatedPatientDetails entry.
                    requestHashMap.put("UpdatedPatientDetails", new JSONObject(params));


                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    // The same shared dialog is reused; both callbacks below close it.
                    Dialogs.showProgressDialog(pd);
                    ServiceController.executeRequest(getActivity(),
                            new Constants().UPDATE_PATIENT_PROFILE_URL,
                            requestHashMap, type, new GsonResponse<APIResult<Boolean>>() {
                                @Override
                                public void callbackSuccess(APIResult<Boolean> response) {
                                    Dialogs.hideProgressDialog(pd);
                                    if (!isAdded()) {
                                        return;
                                    }
                                    // The server's answer is the first boolean of ResultList;
                                    // false shows a failure toast and stays in edit mode.
                                    if(response.ResultList[0]) {
                                        Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                                        // the next edit starts from the saved governorate and area
                                        gov = (Governorate) spinnerGov.getSelectedItem();
                                        // With no area chosen, the earlier area stays as the one
                                        // to preselect next time.
                                        if (areaId != -1) {
                                            area = (Area) spinnerArea.getSelectedItem();
                                        }
                                        // Returns to view mode, which rebuilds DOB and gender
                                        // display from the just-updated patientUpdateData.
                                        cancelEditMode();
                                    } else{
                                        Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    Dialogs.hideProgressDialog(pd);
                                }
                            },
                            Request.Method.POST);

                }

            }
        });


        // These four icons start hidden; the two mode methods below change only their enabled
        // state and alpha.
        ivEditUserName.setVisibility(View.INVISIBLE);
        ivEditUserPassword.setVisibility(View.INVISIBLE);
        ivEditEmail.setVisibility(View.INVISIBLE);
        ivEditMobile.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Dims and disables the parts edited on other pages, shows the spinner-backed fields, the
     * address editor, the second gender icon and Save, and enables the DOB field. It does not load
     * data; the caller starts getCountryList.
     */
    private void enableEditMode(){
        isEdit =  true;
        ivEditCancelProfile.setImageResource(R.drawable.ic_cancel_circle);
        mobileField.setAlpha((float)0.4);
        emailField.setAlpha((float)0.4);
        tvPatientId.setAlpha((float)0.4);
        ivEditMobile.setEnabled(false);
        ivEditEmail.setEnabled(false);
        ivEditUserName.setEnabled(false);
        ivEditUserPassword.setEnabled(false);
        ivEditUserName.setAlpha((float) 0.4);
        ivEditUserPassword.setAlpha((float) 0.4);
        countryField.setVisibility(View.VISIBLE);
        govField.setVisibility(View.VISIBLE);
        areaField.setVisibility(View.VISIBLE);
        etAddress.setVisibility(View.VISIBLE);
        tvCountry.setVisibility(View.GONE);
        tvGovernorate.setVisibility(View.GONE);
        tvArea.setVisibility(View.GONE);
        tvAddress.setVisibility(View.GONE);
        ivEditAddress.setVisibility(View.VISIBLE);
        saveField.setVisibility(View.VISIBLE);
        ivOtherGender.setVisibility(View.VISIBLE);
        dobField.setEnabled(true);
    }

    /**
     * Reverses enableEditMode and discards unsaved DOB, gender and address edits by reloading them
     * from patientUpdateData and tvAddress. The ids and spinner lists are left as they are; the
     * next edit reloads them from the country list.
     */
    private void cancelEditMode(){
        isEdit =  false;
        ivEditCancelProfile.setImageResource(R.drawable.ic_edit_circle);
        mobileField.setAlpha(1.0f);
        emailField.setAlpha(1.0f);
        tvPatientId.setAlpha(1.0f);
        ivEditMobile.setEnabled(true);
        ivEditEmail.setEnabled(true);
        ivEditUserName.setEnabled(true);
        ivEditUserPassword.setEnabled(true);
        ivEditUserName.setAlpha(1.0f);
        ivEditUserPassword.setAlpha((float) 1.0);
        countryField.setVisibility(View.GONE);
        govField.setVisibility(View.GONE);
        areaField.setVisibility(View.GONE);
        etAddress.setVisibility(View.GONE);
        tvCountry.setVisibility(View.VISIBLE);
        tvGovernorate.setVisibility(View.VISIBLE);
        tvArea.setVisibility(View.VISIBLE);
        tvAddress.setVisibility(View.VISIBLE);
        ivEditAddress.setVisibility(View.GONE);
        saveField.setVisibility(View.GONE);
        ivOtherGender.setVisibility(View.INVISIBLE);
        // Reformats the stored server DOB, so a date picked but not saved disappears from the
        // screen.
        tvPatientDOB.setText(DateUtil.convertDateServerToString(patientUpdateData.getDob(),dateFormatter));
        etAddress.setText(tvAddress.getText().toString());
        birthDate = null;
        gender = patientUpdateData.getGender();
        ivCurrentGender.setImageResource(gender == 1 ? R.drawable.ic_user_profile_patient_m : R.drawable.ic_user_profile_patient_f);
        ivOtherGender.setImageResource(gender == 1 ? R.drawable.ic_user_profile_patient_f : R.drawable.ic_user_profile_patient_m);
        dobField.setEnabled(false);
    }

    /**
     * Opens the picker on today's date and allows years from a hundred years ago up to the current
     * year.
     */
    private void setDateOfBirth() {
        final Calendar c = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setYearRange(c.get(Calendar.YEAR) - 100, c.get(Calendar.YEAR));
        datePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, monthOfYear, dayOfMonth);
        Calendar currentDate = Calendar.getInstance();
        if(selectedDate.after(currentDate)){
            Toast.makeText(getActivity(), getString(R.string.birth_date_validation_msg), Toast.LENGTH_SHORT).show();
        } else {
            // Only the displayed text and birthDate change; the stored DOB is replaced only when
            // Save succeeds.
            tvPatientDOB.setText(dateFormatter.format(selectedDate.getTime()));
            birthDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
            // that day's midnight in UTC, as "/Date(ms+0000)/" is read back (DateUtil)
            birthDate.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        }
    }

    /**
     * Placeholder entry with id -1 and the "choose area" label, placed at index 0.
     */
    private void setDefaultAreaSpinner() {
        Area area = new Area();
        area.name = getString(R.string.default_spinner_area);
        area.id = -1;
        areaList.add(area);
    }

    /**
     * Placeholder entry with id -1 and the "choose governorate" label, placed at index 0.
     */
    private void setDefaultGovSpinner() {
        Governorate gov = new Governorate();
        gov.name = getString(R.string.default_spinner_governorate);
        gov.id = -1;
        govList.add(gov);
    }

    /**
     * Placeholder entry with id -1 and the "choose country" label, placed at index 0.
     */
    private void setDefaultCountrySpinner() {
        Country country = new Country();
        country.name = getString(R.string.default_spinner_country);
        country.id = -1;
        countryList.add(country);
    }

    /**
     * Rebuilds the list from scratch on each call, so repeated edits do not accumulate duplicates.
     * A new adapter is created each time and filled only after the response arrives.
     */
    private void getCountryList() {
        countryList.clear();
        setDefaultCountrySpinner();
        Type type = new TypeToken<APIResult<Country>>() {
        }.getType();
        final ArrayAdapter<Country> dataAdapter = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().GetCountryList_URL, null, type,
                new GsonResponse<APIResult<Country>>(){
                    @Override
                    public void callbackSuccess(APIResult<Country> response) {
                        for (int i = 0; i < response.ResultList.length; i++) {
                            countryList.add(response.ResultList[i]);
                        }
                        dataAdapter.addAll(countryList);
                        spinnerCountry.setAdapter(dataAdapter);
                        // indexOf matches with the model's equals and returns -1 when the saved
                        // country is not in the list; setting the selection fires the country
                        // listener, which continues the cascade.
                        spinnerCountry.setSelection(countryList.indexOf(country));
                        patientUpdateData.setMobileNumberLength(response.ResultList[0].mobileNumberLength);
                        Dialogs.hideProgressDialog(pd);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        Dialogs.hideProgressDialog(pd);
                    }
                });
    }

    /**
     * Sends countryId as a string parameter; for example, countryId 7 is sent as "7".
     */
    private void getGovList() {
        govList.clear();
        setDefaultGovSpinner();
        Type type = new TypeToken<APIResult<Governorate>>() {
        }.getType();
        final ArrayAdapter<Governorate> dataAdapter = new ArrayAdapter<Governorate>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        HashMap<String, String> params = new HashMap<>();
        params.put("CountryId", Integer.toString(countryId));
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().GetGovernorateList_URL, params, type,
                new GsonResponse<APIResult<Governorate>>(){
                    @Override
                    public void callbackSuccess(APIResult<Governorate> response) {
                        for (int i = 0; i < response.ResultList.length; i++) {
                            govList.add(response.ResultList[i]);
                        }
                        dataAdapter.addAll(govList);
                        spinnerGov.setAdapter(dataAdapter);
                        spinnerGov.setSelection(govList.indexOf(gov));
                        Dialogs.hideProgressDialog(pd);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        // On failure the governorate spinner is left empty and governorateId is
                        // -1, so Save reports the governorate as required.
                        dataAdapter.clear();
                        spinnerGov.setAdapter(dataAdapter);
                        governorateId = -1;
                        Dialogs.hideProgressDialog(pd);
                    }
                });

    }

    /**
     * Sends the selected governorateId as the GovernorateID string parameter. On failure the area
     * spinner stays without an adapter, which Save accepts because area is optional.
     */
    private void getAreaList() {
        areaList.clear();
        setDefaultAreaSpinner();
        Type type = new TypeToken<APIResult<Area>>() {
        }.getType();
        final ArrayAdapter<Area> dataAdapter = new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        HashMap<String, String> params = new HashMap<>();
        params.put("GovernorateID", Long.toString(governorateId));
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().GetAreaList_URL, params, type,
                new GsonResponse<APIResult<Area>>(){
                    @Override
                    public void callbackSuccess(APIResult<Area> response) {
                        for (int i = 0; i < response.ResultList.length; i++) {
                            areaList.add(response.ResultList[i]);
                        }
                        dataAdapter.addAll(areaList);
                        spinnerArea.setAdapter(dataAdapter);
                        // Preselects the saved area if indexOf finds it; selecting it fires the
                        // area listener, which sets areaId.
                        spinnerArea.setSelection(areaList.indexOf(area));
                        Dialogs.hideProgressDialog(pd);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        Dialogs.hideProgressDialog(pd);
                    }
                });
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_patient_profile);
    }

    /**
     * Factory with no arguments; all data is loaded in onCreateView.
     */
    public static PatientProfileFragment newInstance() {
        return new PatientProfileFragment();
    }
}
