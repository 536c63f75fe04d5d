/*
 * Collects a new user's personal details as one step of registration and passes them on inside a
 * RegistrationRequest. Three chained spinners load countries, then governorates for the chosen
 * country, then areas for the chosen governorate, each from a server request. Every list keeps a
 * placeholder at index 0, so a spinner position is also a list index and position 0 means nothing
 * is chosen. The country choice also sets the mobile prefix and the digit count that isValidNumber
 * enforces. The Next menu item checks every field, copies the values into the request taken from
 * the arguments and opens RegistrationAccountFragment with it.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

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
import com.britelio.ldma.models.RegistrationRequest;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also receives the picked birth date through onDateSet, because setDateOfBirth passes this
 * fragment to the picker as its listener.
 */
public class RegistrationFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Used only to show the birth date in et_dob as dd-MM-yyyy with US digits; the value sent on
     * Next is built separately from birthDate.
     */
    SimpleDateFormat dateFormatter;
    static final String DATEPICKER_TAG = "datepicker";

    /**
     * Each list mirrors its spinner's adapter: index 0 is a placeholder with only its name set, so
     * list.get(position) in the listeners picks the same item the user saw.
     */
    ArrayList<Country> countryList;
    ArrayList<Governorate> govList;
    ArrayList<Area> areaList;

    ImageView male_img;
    ImageView female_img;

    EditText et_name,et_mobile_number, et_email,et_dob, et_country,et_governrate, et_area, et_address;
    TextView tv_mobile_prefix;

    Spinner spinnerCountry,spinnerGov, spinnerArea;
    DatePickerDialog datePickerDialog;

    /**
     * Set by onOptionsItemSelected when any check fails, including an invalid mobile number, not
     * only a blank field.
     */
    boolean isEmpty = false;

    /**
     * -1 marks that no item is chosen; the ids are reset when a spinner above goes back to its
     * placeholder. countryId and governorateId must not be -1 on Next, while areaId may stay -1.
     */
    int countryId = -1;
    long governorateId = -1;
    long areaId = -1;
    /**
     * Set only in onDateSet, in the same step that gives et_dob its text there, and read on Next
     * to build the date sent with the request.
     */
    GregorianCalendar birthDate;
    /**
     * One dialog shared by the country, governorate and area requests; each request shows it and
     * both of its callbacks hide it.
     */
    private ProgressDialog pd;
    /**
     * Taken from the arguments and filled in place; the country callbacks write the mobile number
     * length into it before the form is submitted.
     */
    private RegistrationRequest registrationRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The cast requires the host to be a BaseAppCompatActivity; setting the title on each
        // resume restores it when the user comes back to this page.
        ActionBar actionBarTop = ((BaseAppCompatActivity) getActivity()).getSupportActionBar();
        actionBarTop.setTitle(getActivityTitle());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_registration, container, false);

        // Without this flag onCreateOptionsMenu is not called for this fragment, so the Next item
        // would not be shown.
        this.setHasOptionsMenu(true);

        male_img = (ImageView) rootView.findViewById(R.id.male_image);
        female_img = (ImageView) rootView.findViewById(R.id.female_image);

        LinearLayout lllMale = (LinearLayout) rootView.findViewById(R.id.male);
        lllMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        pd = new ProgressDialog(getActivity());

        LinearLayout lllFemale = (LinearLayout) rootView.findViewById(R.id.female);
        lllFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The custom field views wrap an EditText, and the mobile one also a prefix TextView; only
        // the inner widgets are kept and used from here on.
        et_name = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_name)).etEdittext;
        et_mobile_number = ((EditTextWithLeftdrawableCenterAndPrefix) rootView.findViewById(R.id.et_mobile_number)).etEdittext;
        tv_mobile_prefix = ((EditTextWithLeftdrawableCenterAndPrefix) rootView.findViewById(R.id.et_mobile_number)).tvPrefix;
        et_email = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_email)).etEdittext;
        et_dob = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_dob)).etEdittext;
        et_country = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_country)).etEdittext;
        et_governrate = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_governrate)).etEdittext;
        et_area = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_area)).etEdittext;
        et_address = ((EditTextWithLeftdrawableCenter) rootView.findViewById(R.id.et_address)).etEdittext;

        spinnerCountry = (Spinner) rootView.findViewById(R.id.spinnerCountry);
        spinnerGov = (Spinner) rootView.findViewById(R.id.spinnerGov);
        spinnerArea = (Spinner) rootView.findViewById(R.id.spinnerArea);

        // Spinner Drop down elements
        countryList = new ArrayList<Country>();
        // Each list gets its placeholder before any adapter exists, so index 0 is reserved from
        // the start.
        setDefaultCountrySpinner();
        // Spinner Drop down elements
        govList = new ArrayList<Governorate>();
        setDefaultGovSpinner();
        // Spinner Drop down elements
        areaList = new ArrayList<Area>();
        setDefaultAreaSpinner();

        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateOfBirth();
            }
        });

        // The spinners are driven through these fields: a tap opens the spinner's drop-down, and
        // the listeners below write the choice back into the field.
        et_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCountry.performClick();
            }
        });

        et_governrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerGov.performClick();
            }
        });

        et_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerArea.performClick();
            }
        });

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder was chosen: governorates and areas belonged to the previous
                // country, so the whole chain below is cleared, and a length of 0 makes
                // isValidNumber reject every number until a country is picked.
                if (position == 0) {
                    et_country.setText(getString(R.string.default_spinner_country));
                    et_governrate.getText().clear();
                    et_area.getText().clear();
                    countryId = -1;
                    governorateId = -1;
                    areaId = -1;
                    govList.clear();
                    areaList.clear();
                    spinnerGov.setAdapter(null);
                    spinnerArea.setAdapter(null);
                    registrationRequest.setMobileNumberLength(0);
                } else {
                    // The adapter was filled from this same list with the placeholder first, so
                    // position indexes countryList directly; with results A and B, position 2 is
                    // B.
                    et_country.setText(countryList.get(position).name);
                    countryId = countryList.get(position).id;
                    tv_mobile_prefix.setText(countryList.get(position).areaCode);
                    registrationRequest.setMobileNumberLength(countryList.get(position).mobileNumberLength);
                    // The lower fields and lists are emptied before getGovList reloads
                    // governorates; countryId is set above first because getGovList sends it.
                    et_governrate.getText().clear();
                    et_area.getText().clear();
                    govList.clear();
                    areaList.clear();
                    spinnerArea.setAdapter(null);
                    getGovList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerGov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern one level down: going back to the placeholder drops any chosen
                // area, and choosing a governorate reloads areas for its id.
                if (position == 0) {
                    et_governrate.setText(getString(R.string.default_spinner_governorate));
                    governorateId = -1;
                    areaId = -1;
                    areaList.clear();
                    spinnerArea.setAdapter(null);
                } else {
                    et_governrate.setText(govList.get(position).name);
                    governorateId = govList.get(position).id;
                    areaList.clear();
                    et_area.getText().clear();
                    getAreaList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The area is the last level, so only its id and text field change.
                if (position == 0) {
                    et_area.setText(getString(R.string.default_spinner_area));
                    areaId = -1;
                } else {
                    et_area.setText(areaList.get(position).name);
                    areaId = areaList.get(position).id;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Must be assigned before getCountryList, whose success callback writes into it; the
        // listeners above also use it once a spinner has an adapter.
        registrationRequest = (RegistrationRequest) getArguments().getSerializable("REGISTRATION_REQUEST");
        getCountryList();
        return rootView;
    }

    /**
     * Appends the countries to countryList after its placeholder and only then attaches the
     * adapter, so the country spinner has no items until the response arrives. The first result's
     * mobile number length is also written into the request.
     */
    private void getCountryList() {

        // set spinner adapter
        final Type type = new TypeToken<APIResult<Country>>() {
        }.getType();
        final ArrayAdapter<Country> dataAdapter = new ArrayAdapter<Country>(getActivity(),
                android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Dialogs.showProgressDialog(pd);

        // No parameters are sent, so the request is not filtered by any earlier choice.
        ServiceController.<APIResult<Country>>executeRequest(getActivity(),new Constants().GetCountryList_URL,null,type
                ,new GsonResponse<APIResult<Country>>() {

            @Override
            public void callbackSuccess(APIResult<Country> response) {
                // ResultList is an array; its items go after the placeholder, so result i ends up
                // at spinner position i + 1.
                for (int i = 0; i < response.ResultList.length; i++) {
                    countryList.add(response.ResultList[i]);
                }
                dataAdapter.addAll(countryList);
                spinnerCountry.setAdapter(dataAdapter);
                registrationRequest.setMobileNumberLength(response.ResultList[0].mobileNumberLength);
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {

                // On failure only the dialog is hidden; the spinner keeps no adapter and countryId
                // stays -1, so Next reports the country as missing.
                Dialogs.hideProgressDialog(pd);
            }
        });
    }

    /**
     * Each setDefault method appends a placeholder with only its name set; callers start from an
     * empty list, so it lands at index 0.
     */
    private void setDefaultAreaSpinner() {
        Area area = new Area();
        area.name = getString(R.string.default_spinner_area);
        areaList.add(area);
    }

    private void setDefaultGovSpinner() {
        Governorate governorate = new Governorate();
        governorate.name = getString(R.string.default_spinner_governorate);
        govList.add(governorate);
    }

    private void setDefaultCountrySpinner() {
        Country country = new Country();
        country.name = getString(R.string.default_spinner_country);
        countryList.add(country);
    }


    /**
     * Rebuilds govList for the current countryId. An empty adapter is attached at once so old
     * governorates disappear while the request runs, and on success the same adapter is filled
     * with the placeholder and the results and attached again.
     */
    private void getGovList() {
        govList.clear();
        setDefaultGovSpinner();
        final Type type = new TypeToken<APIResult<Governorate>>() {
        }.getType();
        final ArrayAdapter<Governorate> dataAdapter = new ArrayAdapter<Governorate>(getActivity(),
                android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGov.setAdapter(dataAdapter);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CountryId",Integer.toString(countryId));
        Dialogs.showProgressDialog(pd);
        ServiceController.<APIResult<Governorate>>executeRequest(getActivity(),new Constants().GetGovernorateList_URL,params,type
                ,new GsonResponse<APIResult<Governorate>>() {

            @Override
            public void callbackSuccess(APIResult<Governorate> response) {
                for (int i = 0; i < response.ResultList.length; i++) {
                    govList.add(response.ResultList[i]);
                }
                dataAdapter.addAll(govList);
                spinnerGov.setAdapter(dataAdapter);
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {

               Dialogs.hideProgressDialog(pd);
            }
        });
    }

    /**
     * Same flow as getGovList one level down: areaList is rebuilt for the current governorateId,
     * which is sent under GovernorateID.
     */
    private void getAreaList() {
        areaList.clear();
        setDefaultAreaSpinner();
        final Type type = new TypeToken<APIResult<Area>>() {
        }.getType();
        final ArrayAdapter<Area> dataAdapter = new ArrayAdapter<Area>(getActivity(),
                android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArea.setAdapter(dataAdapter);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("GovernorateID", Long.toString(governorateId));
        Dialogs.showProgressDialog(pd);
        ServiceController.<APIResult<Area>>executeRequest(getActivity(),new Constants().GetAreaList_URL,params,type
                ,new GsonResponse<APIResult<Area>>() {

            @Override
            public void callbackSuccess(APIResult<Area> response) {
                for (int i = 0; i < response.ResultList.length; i++) {
                    areaList.add(response.ResultList[i]);
                }
                dataAdapter.addAll(areaList);
                spinnerArea.setAdapter(dataAdapter);
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {

                Dialogs.hideProgressDialog(pd);
            }
        });
    }


    /**
     * Opens the picker on today's date and lets the year run from 100 years back to the current
     * one, so in year Y the range is Y-100 to Y; later days of the current year are turned down in
     * onDateSet.
     */
    private void setDateOfBirth() {
        Calendar now = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setYearRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR));
        datePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
    }

    /**
     * Adds the Next item whose selection is handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_next, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every check runs, with no early return, so all failing fields show their errors at once;
        // isEmpty is reset first so an earlier failed attempt does not block this one.
        if(item.getItemId() == R.id.action_next){
            isEmpty = false;

            // The trim test already covers the length test; together they reject empty and
            // whitespace-only input, and the same pair is used for each text field below.
            if (et_name.getText().toString().trim().isEmpty()
                    || et_name.getText().length() == 0) {
                isEmpty = true;
                et_name.setError(getString(R.string.this_field_is_required));
            }

            if (et_mobile_number.getText().toString().trim().isEmpty()
                    || et_mobile_number.getText().length() == 0) {
                isEmpty = true;
                et_mobile_number.setError(getString(R.string.this_field_is_required));
            } else {
                // Only reached for non-blank input. isValidNumber may replace a null length with
                // 20 in the request, and the message reads the length after that call, so it then
                // shows 20.
                if (!isValidNumber(et_mobile_number.getText().toString().trim())) {
                    isEmpty = true;
                    et_mobile_number.setError(getString(R.string.patient_mobile_validity_error_msg) + " " +
                            Integer.toString(registrationRequest.getMobileNumberLength()));
                }

            }


            if (et_email.getText().toString().trim().isEmpty()
                    || et_email.getText().length() == 0) {
                isEmpty = true;
                et_email.setError(getString(R.string.this_field_is_required));
            }

            if (et_dob.getText().toString().trim().isEmpty()
                    || et_dob.getText().length() == 0) {
                isEmpty = true;
                et_dob.setError(getString(R.string.this_field_is_required));
            }

            // Country and governorate are checked through their ids, not the field text; the area
            // is not checked, so the request may carry an areaId of -1.
            if (countryId == -1) {
                isEmpty = true;
                et_country.setError(getString(R.string.this_field_is_required));
            }

            if (governorateId == -1) {
                isEmpty = true;
                et_governrate.setError(getString(R.string.this_field_is_required));
            }


            if (et_address.getText().toString().trim().isEmpty()
                    || et_address.getText().length() == 0) {
                isEmpty = true;
                et_address.setError(getString(R.string.this_field_is_required));
            }

            if (!isEmpty) {
                Bundle data = new Bundle();

                registrationRequest.setName(et_name.getText().toString().trim());
                registrationRequest.setMobileNumber(et_mobile_number.getText().toString().trim());
                registrationRequest.setEmail(et_email.getText().toString().trim());
                // birthDate is set in the same step that gives et_dob its text in onDateSet, and
                // the non-empty check on et_dob above must pass before this line runs.
                String dateStr = DateUtil.covertDateToJson(birthDate.getTime());
                registrationRequest.setDob(dateStr);
                registrationRequest.setCountryId(countryId);
                registrationRequest.setGovernorate(governorateId);
                registrationRequest.setAreaId(areaId);
                registrationRequest.setAddress(et_address.getText().toString().trim());
                registrationRequest.setRequestType(1);


                // The object read from the arguments is passed on under the same key, so fields
                // set by earlier steps reach RegistrationAccountFragment together with the ones
                // set here.
                data.putSerializable("REGISTRATION_REQUEST", registrationRequest);
                Utility.StartPage(RegistrationAccountFragment.class.getCanonicalName(), data);

            }
        }
        // The parent's result is returned whether or not the form was accepted.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a regex from the length held in the request and tests the trimmed input, which must
     * be digits only and exactly that long.
     */
    private boolean isValidNumber(String numberField) {
        Integer numberLength = registrationRequest.getMobileNumberLength();
        // set default if nullable
        if (numberLength == null) {
            // A null length falls back to 20 and is stored back into the request, so later reads,
            // such as the error text on Next, show 20.
            numberLength = 20;
        }

        registrationRequest.setMobileNumberLength(numberLength);

        // With numberLength 11 this is "^(?=.{11}$)[0-9]+$". "01234567890" passes, while "0123" and
        // "0123456789a" fail. With numberLength 0 nothing matches, because the lookahead wants an empty
        // string but [0-9]+ needs a digit.
        String regexStr = "^(?=.{" + Integer.toString(numberLength) + "}$)[0-9]+$";

        Pattern pattern = Pattern.compile(regexStr);
        Matcher m = pattern.matcher(numberField);
        // The ^ and $ anchors make find() succeed only when the whole string matches.
        if (m.find()) return true;
        return false;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Calendar.set keeps the current time of day, and calNow is taken a moment later, so
        // picking today is not after now and is accepted.
        Calendar calBirthDate = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar.MONTH, which is also what setDateOfBirth handed
        // to the picker.
        calBirthDate.set(year, monthOfYear, dayOfMonth);

        // get Calendar date of today
        Calendar calNow = Calendar.getInstance();

        // check if selected date after today
        if (calBirthDate.after(calNow)) {
            // A future date leaves both et_dob and birthDate as they were.
            Toast.makeText(getActivity(), getString(R.string.birth_date_validation_msg), Toast.LENGTH_SHORT).show();
        } else {
            // set date to EditText
            et_dob.setText(dateFormatter.format(calBirthDate.getTime()));
            // Kept as its own calendar at midnight of the chosen day, so Next converts the bare
            // date while et_dob keeps only the display text.
            birthDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        }
    }
}
