/*
 * Lets a user fill in and send a home-visit request. The form covers patient name, mobile number,
 * birth date, gender, visit date and time, address, a country, governorate and area chain, map
 * coordinates and photo attachments. The country, governorate and area lists are fetched from the
 * server in a chain, and each choice clears and reloads the levels below it. Picked photos are
 * kept as URIs in imagesUri and shown as thumbnails in attachmentImages in the same order; they
 * are read into Base64 only on submit. Submitting checks the required fields, builds a
 * SubmitHomeVisit, wraps its JSON under "parameter" and posts it through ServiceController, with
 * the shared ProgressDialog pd shown while each request runs.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.Area;
import com.britelio.ldma.models.BaseRequestHomeVisitResult;
import com.britelio.ldma.models.Country;
import com.britelio.ldma.models.Governorate;
import com.britelio.ldma.models.PatientTitles;
import com.britelio.ldma.models.SubmitHomeVisit;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the birth-date picker's listener: setDateOfBirth passes this fragment to
 * DatePickerDialog, and the chosen date comes back through onDateSet.
 */
public class HomeVisitFragment extends Fragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Request codes that onActivityResult uses to tell a camera capture, a gallery pick and a
     * place-picker result apart.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 2;
    static final int PLACE_PICKER_REQUEST = 3;
    private LinearLayout mHomeVisitLayout;
    AlertDialog.Builder alertDialogBuilder;
    EditText etGender, etDateOfBirth,
            etVisitDate, et_country, et_governrate, et_area,
            etAddress, etLat, etLong, etPatientName, etMobileNumber;
    ProgressDialog pd;
    /**
     * Holds one thumbnail per entry of imagesUri, in the same order, so a child's index is also
     * its URI's index.
     */
    LinearLayout attachmentImages;
    /**
     * URIs of the attached photos: content URIs from the media store for camera shots and whatever
     * the gallery returns for picks. The camera icon refuses a new pick once this holds 5 entries.
     */
    private ArrayList<Uri> imagesUri = new ArrayList<>();
    SimpleDateFormat dateFormatter, dateTimeFormatter;
    String genders[];
    /**
     * visitDate starts at the moment the view is created and is replaced by the sublime picker's
     * choice; birthDate stays null until onDateSet accepts a date.
     */
    GregorianCalendar visitDate, birthDate;
    DatePickerDialog datePickerDialog;
    static final String DATEPICKER_TAG = "datepicker";
    ImageView ivLocationPicker;
    /**
     * Validation flag for one submit; each check that fails sets it, and the request is sent only
     * while it is still false.
     */
    boolean isEmpty = false;

    /**
     * Builds the fragment with an empty argument bundle; nothing here reads arguments back.
     */
    public static HomeVisitFragment newInstance() {
        HomeVisitFragment fragment = new HomeVisitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeVisitFragment() {
        // Required empty public constructor
    }

    TextView tv_mobile_prefix;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * -1 in any of these means that level has no choice, and submit then leaves the matching
     * SubmitHomeVisit field unset.
     */
    int countryId;
    long governorateId, areaId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment system adds the returned view to
        // the container itself.
        mHomeVisitLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_home_visit, container, false);
        pd = new ProgressDialog(getActivity());

        ImageView ivCamera = (ImageView) mHomeVisitLayout.findViewById(R.id.imOpenCamera);
        final Spinner spinnerGender = (Spinner) mHomeVisitLayout.findViewById(R.id.spinnerGender);
        // The form fields are custom compound views; only their inner EditText, and for the mobile
        // number also its prefix TextView, are kept in fields.
        etPatientName = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etPatientName)).etEdittext;
        etVisitDate = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etDateTime)).etEdittext;
        etMobileNumber = ((EditTextWithLeftdrawableCenterAndPrefix) mHomeVisitLayout.findViewById(R.id.etMobileNumber)).etEdittext;
        tv_mobile_prefix = ((EditTextWithLeftdrawableCenterAndPrefix) mHomeVisitLayout.findViewById(R.id.etMobileNumber)).tvPrefix;
        tv_mobile_prefix.setEnabled(true);

        etDateOfBirth = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etBirthDate)).etEdittext;
        etAddress = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etAddress)).etEdittext;
        etGender = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etGender)).etEdittext;
        et_country = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.et_country)).etEdittext;
        et_governrate = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.et_governrate)).etEdittext;
        et_area = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.et_area)).etEdittext;
        etLong = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etLongitude)).etEdittext;
        etLat = ((EditTextWithLeftdrawableCenter) mHomeVisitLayout.findViewById(R.id.etLatitude)).etEdittext;
        spinnerCountry = (Spinner) mHomeVisitLayout.findViewById(R.id.spinnerCountry);
        spinnerGov = (Spinner) mHomeVisitLayout.findViewById(R.id.spinnerGov);
        spinnerArea = (Spinner) mHomeVisitLayout.findViewById(R.id.spinnerArea);
        attachmentImages = (LinearLayout) mHomeVisitLayout.findViewById(R.id.attachment_images);
        // Each list gets its placeholder at index 0 before any adapter uses it, so a spinner
        // position always equals the index in its list.
        countryList = new ArrayList<Country>();
        setDefaultCountrySpinner();
        govList = new ArrayList<Governorate>();
        setDefaultGovSpinner();
        areaList = new ArrayList<Area>();
        setDefaultAreaSpinner();

        // The country, governorate and area text fields only display the choice; tapping one opens
        // the matching spinner's dropdown, and that spinner's listener writes the text back.
        et_country.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCountry.performClick();

            }
        });
        et_governrate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerGov.performClick();
            }
        });
        et_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerArea.performClick();
            }
        });

        ivLocationPicker = (ImageView) mHomeVisitLayout.findViewById(R.id.iv_location_picker);
        // Without a camera feature the icon is left unclickable, and since selectImage is reached
        // only through this icon and the permission result, no photos can be attached then.
        if (!getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            ivCamera.setClickable(false);
        } else {
            ivCamera.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Caps attachments at 5; a long-press removal lowers the count again and lets
                    // new picks through.
                    if (imagesUri.size() == 5) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.ask_doctor_question_images_validation_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        // The choice dialog opens only when WRITE_EXTERNAL_STORAGE is already
                        // granted; otherwise permission is requested with code 0, which
                        // onRequestPermissionsResult matches before calling selectImage.
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    0);
                        } else {
                            selectImage();
                        }
                    }
                }
            });
        }

        // Opens the Play services place picker; its result fills etLat and etLong in
        // onActivityResult. If Play services is missing or needs repair, the exception is only
        // printed and nothing opens.
        ivLocationPicker.setOnClickListener(new OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titles = new ArrayList<String>();
        // pd is one dialog shared by every request in this fragment; each request shows it before
        // sending and hides it in both its success and failure callbacks.
        Dialogs.showProgressDialog(pd);
        
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().GetPatientTitles_URL, null, PatientTitles[].class, new GsonResponse<PatientTitles[]>() {
            @Override
            public void callbackSuccess(PatientTitles[] response) {
                // Collects only each title's name, in server order, into titles and the adapter.
                for(int i = 0; i < response.length; i++) {
                    titles.add(response[i].name);
                }
                dataAdapter.addAll(titles);
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });

        etGender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerGender.performClick();

            }
        });

         // pos from spinnerGender indexes this array, so the spinner's entries must be in the same
         // order as R.array.gender_entries.
         genders = getResources().getStringArray(R.array.gender_entries);

        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                etGender.setText(genders[pos]);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        Button
                btnSubmit = (Button) mHomeVisitLayout
                .findViewById(R.id.btnSubmit);
        // Clearing the transformation method keeps the button label in the case written in the
        // string resource instead of the theme's all-caps style.
        btnSubmit.setTransformationMethod(null);

        // Example outputs: a birth date prints as "07-03-1990", a visit as "07-03-1990 14:05".
        // Only the birth-date formatter pins Locale.US; the other uses the device default locale.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        etDateOfBirth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateOfBirth();
            }
        });
        visitDate = new GregorianCalendar();
        // Shows the current moment as the default visit time, which submit sends unless the user
        // picks another.
        etVisitDate.setText(dateTimeFormatter.format(visitDate.getTime()));
        etVisitDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SublimePickerFragment pickerFrag = new SublimePickerFragment();
                pickerFrag.setCallback(new SublimePickerFragment.Callback() {
                    @Override
                    public void onCancelled() {}

                    @Override
                    public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                        int hourOfDay, int minute,
                                                        SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                        String recurrenceRule) {
                        GregorianCalendar todayCal = new GregorianCalendar();
                        GregorianCalendar futureCal = new GregorianCalendar();
                        // This five-argument set leaves the seconds and milliseconds of the
                        // current time in place, so the SECOND later sent to the server is the
                        // seconds of the moment the choice was confirmed.
                        futureCal.set(selectedDate.getFirstDate().get(Calendar.YEAR),
                                selectedDate.getFirstDate().get(Calendar.MONTH),
                                selectedDate.getFirstDate().get(Calendar.DAY_OF_MONTH),
                                hourOfDay,
                               minute);
                        // Past choices are clamped to now. Example: at 15:00 today, picking 10:00
                        // today or any time yesterday shows and stores 15:00 today instead.
                        if(futureCal.before(todayCal)) {
                            futureCal = todayCal;
                        }

                        etVisitDate.setText(dateTimeFormatter.format(futureCal.getTime()));
                        // A fresh calendar is stored rather than futureCal itself, so visitDate
                        // never shares an object with todayCal.
                        visitDate = new GregorianCalendar();
                        visitDate.setTime(futureCal.getTime());
                    }
                });
                Pair<Boolean, SublimeOptions> p = getOptions();
                Bundle bundle = new Bundle();
                bundle.putParcelable("SUBLIME_OPTIONS", p.second);
                pickerFrag.setArguments(bundle);
                pickerFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
            }
        });

        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reset on every click so a failure from an earlier attempt does not block a
                // corrected form.
                isEmpty = false;

                // Empty mobile number gives the generic missing-data error. Otherwise, once a
                // country has set phoneNoLength, a number of the wrong length or with non-digits
                // gets an error naming the required length. With no country chosen, any non-empty
                // number passes.
                if (etMobileNumber.getText().toString().trim().equals("")) {
                    isEmpty = true;
                    etMobileNumber.setError(getString(R.string.please_fill_missed_data));
                }
                else if (!isValidNumber(etMobileNumber.getText().toString().trim()) && phoneNoLength != null) {
                        isEmpty = true;
                        etMobileNumber.setError(getString(R.string.mobile_no_length_error_msg) + " " + Integer.toString(phoneNoLength));
                    }
                if (etPatientName.getText().toString().trim().equals("")) {
                    isEmpty = true;
                    etPatientName.setError(getString(R.string.please_fill_missed_data));
                }

                if (etVisitDate.getText().toString().trim().equals("")) {
                    isEmpty = true;
                    etVisitDate.setError(getString(R.string.please_fill_missed_data));
                }
                if (etDateOfBirth.getText().toString().trim().equals("")) {
                    isEmpty = true;
                    etDateOfBirth.setError(getString(R.string.please_fill_missed_data));
                }
                // Once a birth date is chosen after a failed attempt, this watcher clears the
                // field's error as its text changes, and shows it again if the text becomes empty.
                etDateOfBirth.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (etDateOfBirth.getText().toString().trim().equals("")) {
                            isEmpty = true;
                            etDateOfBirth.setError(getString(R.string.please_fill_missed_data));
                        } else {
                            etDateOfBirth.setError(null);
                        }
                    }
                });


                if (!isEmpty) {

                    // Calendar.MONTH is zero-based, hence the +1. Example: 5 March 2024 at
                    // 14:05:09 is passed as "2024", "3", "5", "14", "5", "9".
                    String pickedVisitDate = DateUtil.covertDateToStringForServer(Integer.toString(visitDate.get(Calendar.YEAR)),
                            Integer.toString((visitDate.get(Calendar.MONTH)+1)),
                            Integer.toString(visitDate.get(Calendar.DAY_OF_MONTH)),
                            Integer.toString(visitDate.get(Calendar.HOUR_OF_DAY)),
                            Integer.toString(visitDate.get(Calendar.MINUTE)),
                            Integer.toString(visitDate.get(Calendar.SECOND)));

                    // birthDate is non-null here because onDateSet sets it together with the
                    // birth-date text, and an empty birth-date text already set isEmpty.
                    String pickedBirthDate = DateUtil.covertDateToStringForServer(Integer.toString(birthDate.get(Calendar.YEAR)),
                            Integer.toString((birthDate.get(Calendar.MONTH)+1)),
                            Integer.toString(birthDate.get(Calendar.DAY_OF_MONTH)));

                    SubmitHomeVisit homeVisit = new SubmitHomeVisit();
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The auth code comes from the common parameters CommonApi puts into this
                    // throwaway map; the other entries are not used.
                    CommonApi.addCommonParams(params);
                    homeVisit.authCode = params.get("authCode");
                    homeVisit.patientName = etPatientName.getText().toString();
                    homeVisit.visitDate = pickedVisitDate;
                    homeVisit.dob = pickedBirthDate;
                    homeVisit.gender = etGender.getText().toString();
                    homeVisit.phone = etMobileNumber.getText().toString();
                    // Address is optional and stays unset when the field is empty.
                    if(!etAddress.getText().toString().isEmpty()) {
                        homeVisit.address = etAddress.getText().toString();
                    }

                    // -1 is set by choosing a spinner's placeholder or by resetting a higher
                    // level, and it keeps that id out of the request.
                    if(countryId != -1) {
                        homeVisit.countryId = String.valueOf(countryId);
                    }

                   if(governorateId != -1l) {
                       homeVisit.govId = String.valueOf(governorateId);
                   }

                    if(areaId != -1l) {
                        homeVisit.areaId = String.valueOf(areaId);
                    }

                    // Coordinates are sent only as a pair; if either field is empty, neither is
                    // sent.
                    if(!etLong.getText().toString().isEmpty() && !etLat.getText().toString().isEmpty()) {
                        homeVisit.longitude = String.valueOf(etLong.getText().toString());
                        homeVisit.latitude = String.valueOf(etLat.getText().toString());
                    }

                    List<String> attachmentUrlList = new ArrayList<>();
                    List<String> extList = new ArrayList<>();
                    String attachmentUrl;
                    // Only URIs without "http:" are read from the device; for each one, the
                    // extension comes from the URI and the bytes from the file path found for it.
                    for(Uri fileUri : imagesUri) {
                        if(!fileUri.toString().contains("http:")) {
                            String ex = getFileExtension(getActivity(), fileUri);
                            attachmentUrl = getImageAsBase64(getRealPathFromURI(getActivity(), fileUri));
                            // A picture that can't be read is left out.
                            if (attachmentUrl != null) {
                                attachmentUrlList.add(attachmentUrl);
                                extList.add(ex);
                            }
                        }
                    }

                    if(attachmentUrlList.size() > 0) {
                        homeVisit.Attachments = attachmentUrlList.toArray(new String[attachmentUrlList.size()]);
                        // Attachments and AttachmentsExtention are parallel arrays. Entry i of one
                        // belongs to entry i of the other, because both lists grow only together
                        // in the loop above. Both stay unset when no local image was attached or read.
                        homeVisit.AttachmentsExtention = extList.toArray(new String[attachmentUrlList.size()]);
                    }



                    // The whole visit travels as one JSON object under "parameter". If the JSON
                    // cannot be parsed, the map stays empty and the POST is still sent without it.
                    HashMap<String, Object> requestParam = new HashMap<String, Object>();
                    String jsonData = SubmitHomeVisit.fromObjectToJson(homeVisit);
                    try {
                        requestParam.put("parameter", new JSONObject(jsonData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Dialogs.showProgressDialog(pd);
                    // Sent as POST; on failure the dialog is hidden and the form keeps its input.
                    ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().RequestHomeVisit_URL, requestParam, BaseRequestHomeVisitResult.class, new GsonResponse<BaseRequestHomeVisitResult>() {
                        @Override
                        public void callbackSuccess(BaseRequestHomeVisitResult response) {
                            Dialogs.hideProgressDialog(pd);
                            // The fragment may have been detached while the request ran;
                            // getActivity and getString need it attached, so the dialog is skipped
                            // then.
                            if (!isAdded()) {
                                return;
                            }
                            // Shows the patient ticket from the result in the success message
                            // through a format string.
                            Dialogs.showOkDialog(getActivity(), String.format(getString(R.string.home_visit_msg_success), response.requestHomeVisitResult.patientTicket));

                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                            Dialogs.hideProgressDialog(pd);
                        }
                    },Request.Method.POST);
                }
            }

        });
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Position 0 is the placeholder. Choosing it clears the lower fields and ids, and
                // gives both lower spinners empty adapters so no stale governorate or area stays
                // selectable. The mobile prefix and phoneNoLength keep their last values.
                if(pos == 0) {
                    et_country.setText(getString(R.string.default_spinner_country));
                    et_governrate.getText().clear();
                    et_area.getText().clear();
                    countryId = -1;
                    governorateId = -1;
                    areaId = -1;
                    govList.clear();
                    areaList.clear();
                    // The spinners below lose the old country's entries with their lists.
                    spinnerGov.setAdapter(new ArrayAdapter<Governorate>(getActivity(), android.R.layout.simple_spinner_item));
                    spinnerArea.setAdapter(new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_spinner_item));
                }
                else {
                    // A real country also sets the mobile prefix and the length rule isValidNumber
                    // checks, then reloads governorates for the new countryId.
                    et_country.setText(countryList.get(pos).name);
                    countryId = countryList.get(pos).id;
                    tv_mobile_prefix.setText(countryList.get(pos).areaCode);
                    phoneNoLength = countryList.get(pos).phoneNumberLength;
                et_governrate.getText().clear();
                et_area.getText().clear();
                govList.clear();
                areaList.clear();
                getGovList();}
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        spinnerGov.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The governorate placeholder resets the area level too, since areas depend on the
                // governorate.
                if(pos == 0) {
                    et_governrate.setText(getString(R.string.default_spinner_governorate));
                    governorateId = -1;
                    areaId = -1;
                    areaList.clear();
                    spinnerArea.setAdapter(new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_spinner_item));
                }
                else {
                    // govList.get(pos) matches the shown entry because govList and the adapter
                    // were filled from the same list, with the placeholder at 0.
                    et_governrate.setText(govList.get(pos).name);
                    governorateId = govList.get(pos).id;
                    areaList.clear();
                    et_area.getText().clear();
                    getAreaList();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // Area is the last level, so a choice here only records its name and id.
                if(pos == 0) {
                    et_area.setText(getString(R.string.default_spinner_area));
                    areaId = -1;
                }
                else {
                    et_area.setText(areaList.get(pos).name);
                    areaId = areaList.get(pos).id;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
        // Starts the chain: countries load now, and governorates and areas load only after a
        // choice at the level above.
        getCountryList();
        return mHomeVisitLayout;
    }

    /**
     * Required digit count of the chosen country's mobile numbers; null until a real country has
     * been chosen.
     */
    private Integer phoneNoLength = null;

    /**
     * Requires exactly phoneNoLength characters, all digits. Example with 8: "12345678" passes,
     * while "1234567" and "1234 567" fail. With no length set, 20 is used, but submit ignores the
     * result in that case.
     */
    private boolean isValidNumber(String number) {
        Integer length = phoneNoLength != null ? phoneNoLength : 20;
        Pattern pattern = Pattern.compile("^(?=.{" + Integer.toString(length) + "}$)[0-9]+$");
        Matcher match = pattern.matcher(number);
        return match.find() ? true : false;
    }

    /**
     * Each list keeps a placeholder with only a name at index 0, followed by the server's entries
     * in order.
     */
    ArrayList<Country> countryList;
    ArrayList<Governorate> govList;
    ArrayList<Area> areaList;
    Spinner spinnerCountry, spinnerGov, spinnerArea;
    ArrayList<String> titles;
    /**
     * The TypeToken keeps the generic APIResult<Country> type so Gson can fill ResultList with
     * Country objects.
     */
    private void getCountryList() {
        Type type = new TypeToken<APIResult<Country>>(){}.getType();
        final ArrayAdapter<Country> dataAdapter = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Dialogs.showProgressDialog(pd);

        ServiceController.executeRequest(getActivity(), new Constants().GetCountryList_URL, null, type, new GsonResponse<APIResult<Country>>(){
            @Override
            public void callbackSuccess(APIResult<Country> response) {
                // Server entries are appended after the placeholder added in onCreateView, so the
                // placeholder stays at position 0.
                for (int i = 0; i < response.ResultList.length; i++) {
                    countryList.add(response.ResultList[i]);
                }
                // ArrayAdapter shows each Country through its toString.
                dataAdapter.addAll(countryList);
                spinnerCountry.setAdapter(dataAdapter);
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });
    }

    /**
     * Clearing and re-adding the placeholder first means repeated country choices never stack old
     * governorates. The empty adapter is attached right away, so the old list disappears while the
     * new one loads.
     */
    private void getGovList() {
        govList.clear();
        setDefaultGovSpinner();
        Type type = new TypeToken<APIResult<Governorate>>(){}.getType();
        final ArrayAdapter<Governorate> dataAdapter = new ArrayAdapter<Governorate>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGov.setAdapter(dataAdapter);
        HashMap<String, String> param = new HashMap<String, String>();
        // The server filters by the chosen country. Example: countryId 5 is sent as CountryId "5".
        param.put("CountryId", Integer.toString(countryId));
        Dialogs.showProgressDialog(pd);

        ServiceController.executeRequest(getActivity(), new Constants().GetGovernorateList_URL, param, type, new GsonResponse<APIResult<Governorate>>(){
            @Override
            public void callbackSuccess(APIResult<Governorate> response) {

                // Runs after the placeholder was re-added at the top of this method, so index 0 is
                // still the placeholder and the spinner lines up with govList.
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
     * Does for areas what getGovList does for governorates, keyed by governorateId.
     */
    private void getAreaList() {
        areaList.clear();
        setDefaultAreaSpinner();
        Type type = new TypeToken<APIResult<Area>>(){}.getType();
        final ArrayAdapter<Area> dataAdapter = new ArrayAdapter<Area>(getActivity(), android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArea.setAdapter(dataAdapter);
        HashMap<String, String> param = new HashMap<String, String>();
        // Sent as a long to match the governorate id's type, for example GovernorateID "12".
        param.put("GovernorateID", Long.toString(governorateId));
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().GetAreaList_URL, param, type, new GsonResponse<APIResult<Area>>(){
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
     * Place-picker results fill the coordinate fields. Every other request code runs the photo
     * branch, which adds a thumbnail only for an OK camera or gallery result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                LatLng latLng = place.getLatLng();
                String toastMsg = String.format("Place: %s, Lat: %s, Long: %s", place.getName(), latLng.latitude, latLng.longitude);
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_LONG).show();
                etLong.setText(String.valueOf(latLng.longitude));
                etLat.setText(String.valueOf(latLng.latitude));
            }
        } else {
            // Thumbnails are 100dp square with a 2dp border; at a density of 2.0 that is 200 by
            // 200 pixels with a 4 pixel border.
            Resources r = getActivity().getResources();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    r.getDisplayMetrics());
            CircleImageView image = new CircleImageView(getActivity().getApplicationContext());
            Dialogs.setOnLongClickListener(image, getActivity(), new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Removal relies on attachmentImages holding only these thumbnails, in the
                    // order of imagesUri; both lists are appended together below, so the child
                    // index finds the matching URI.
                    int indexOfView = attachmentImages.indexOfChild(v);
                    imagesUri.remove(indexOfView);
                    attachmentImages.removeView(v);
                    return true;
                }
            });
            image.setLayoutParams(new android.view.ViewGroup.LayoutParams(px, px));
            int pxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
            image.setBorderWidth(pxWidth);
            image.setBorderColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.nav_drawer_bg));
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == getActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                // With no output file requested, the camera returns only a small bitmap in the
                // "data" extra. It is saved to the media store so it becomes a content URI handled
                // like a gallery pick on submit.
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                Uri photoUri = getImageUri(getActivity().getApplicationContext(), imageBitmap);
                imagesUri.add(photoUri);
                image.setImageBitmap(imageBitmap);
                image.setPadding(0, 0, 5, 0);
                attachmentImages.addView(image);
            } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == getActivity().RESULT_OK) {
                // The gallery URI is kept as returned and resolved to a file path only on submit.
                Uri selectedImage = data.getData();
                image.setImageURI(selectedImage);
                image.setPadding(0, 0, 5, 0);
                attachmentImages.addView(image);
                imagesUri.add(selectedImage);
            }
        }
    }

    /**
     * These three add only the placeholder entry, named from a string resource and with no other
     * fields set; callers must clear the list first if it should hold nothing else.
     */
    private void setDefaultAreaSpinner() {
        Area defaultArea = new Area();
        defaultArea.name = getString(R.string.default_spinner_area);
        areaList.add(defaultArea);
    }

    private void setDefaultGovSpinner() {
        Governorate defaultGov = new Governorate();
        defaultGov.name = getString(R.string.default_spinner_governorate);
        govList.add(defaultGov);
    }

    private void setDefaultCountrySpinner() {
        Country defaultCountry = new Country();
        defaultCountry.name = getString(R.string.default_spinner_country);
        countryList.add(defaultCountry);
    }
    /**
     * The dialog opens on today, and its years run from 100 years ago to the current year.
     */
    private void setDateOfBirth() {

        Calendar calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setYearRange(
                        calendar.get(Calendar.YEAR)-100,
                        calendar.get(Calendar.YEAR)
                        );

        datePickerDialog.show(getActivity().getSupportFragmentManager(),
                DATEPICKER_TAG);
    }

    /**
     * A future date is refused with a toast and the previous birth date is kept. Choosing today is
     * accepted, because newDate keeps the earlier moment's time of day and so is not after the
     * later Calendar.getInstance().
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, monthOfYear, dayOfMonth);
        if(newDate.after(Calendar.getInstance())) {
            Toast.makeText(getActivity(), getString(R.string.birth_date_validation_msg), Toast.LENGTH_SHORT).show();
        } else {
            etDateOfBirth.setText(dateFormatter.format(newDate.getTime()));
            // Stored at midnight of the chosen day; only the year, month and day are sent.
            birthDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * The choice is matched by its label string, so the labels here and in the checks below must
     * stay identical.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // "Take Photo" goes through dispatchTakePictureIntent. "Choose from Library" opens
                // a chooser for images with REQUEST_IMAGE_GALLERY. "Cancel" just closes the
                // dialog.
                if (items[item].equals("Take Photo")) {
                    dispatchTakePictureIntent();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            REQUEST_IMAGE_GALLERY);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture activity starts only if some app can handle it; if none can, the tap does
        // nothing.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

    }

    /**
     * Saves the bitmap into the device media store with the title "Title" and returns the URI of
     * the new entry.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Code 0 is the storage permission request made by the camera icon; when it is granted, the
     * photo choice dialog opens at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                }
                return;
            }
        }
    }

    /**
     * Returns a file extension such as "jpg". For content URIs it comes from the resolver's MIME
     * type; otherwise it is taken from the file path.
     */
    public String getFileExtension(Context context, Uri uri) {
        // Example: a content URI whose type is "image/jpeg" yields "jpg", and a file URI ending in
        // "photo.png" yields "png". Either branch can return null when no extension is known.
        String extension = null;
        if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * Content URIs are looked up in the media store's DATA column to get a file path; any other
     * URI returns its own path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        if(contentUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
                // Reads the first row only; the finally block closes the cursor whether or not
                // this throws.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return contentUri.getPath();
    }

    /**
     * Null when there is no path (the media store may give none) or the file can't be opened.
     */
    private String getImageAsBase64(String path) {
        InputStream inputStream = null;
        if (path == null) {
            return null;
        }
        try {
            inputStream = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes;
        // Copies the file in 8 KB chunks. If a read fails midway, the bytes already read are still
        // encoded and returned.
        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        bytes = output.toByteArray();
        // Base64.DEFAULT inserts line breaks in the output, so the string sent to the server spans
        // several lines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Sets the action bar title each time the fragment resumes; the host activity must be a
     * BaseAppCompatActivity that has a support action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section14));
    }

    /**
     * Opens on the date picker with the time picker also enabled and date ranges off, so one date
     * plus a time is returned. The Boolean is always true, and the caller reads only the options.
     */
    private Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        int displayOptions = 0;
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER;
        options.setDisplayOptions(displayOptions);
        options.setCanPickDateRange(false);
        return new Pair<>(true, options);
    }
}
