/*
 * Drives the appointment booking screen, where the user picks a branch, a payment method and a
 * visit time and marks themself, validated relatives or both as patients. Proceed then packs
 * everything into an AppointmentRequest and a patient list and hands both to
 * ReviewAppointmentFragment. Branch loading starts in onCreateView through connectGPS. That either
 * asks the branch service at once with zero coordinates, or first connects the Google location
 * client, whose onConnected or onRequestPermissionsResult reads the last known location and calls
 * handleNewLocation. handleNewLocation fills the shared, index-aligned locations and locationsIds
 * lists behind the location spinner. Three sections are opened one at a time by their headers, and
 * the self and relative check images move the user on to the next section.
 */
package com.britelio.ldma.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.RelativesListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AppointmentPatientData;
import com.britelio.ldma.models.AppointmentRequest;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenterAndPrefix;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class BookAnAppointmentFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String TAG = BookAnAppointmentFragment.class.getSimpleName();
    /**
     * Request code handed to startResolutionForResult when the location client fails to connect
     * with an error that has a resolution.
     */
    private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Created only in connectGPS when at least one location provider is enabled and null
     * otherwise, so onDestroyView checks it before disconnecting.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * One progress dialog shared by the branch load and the relative check; both the success and
     * the failure callbacks of each request hide it.
     */
    private ProgressDialog pd;
    /**
     * Besides real branch ids this holds two sentinels. -1 means no location could be used and the
     * placeholder entry is in the spinner. -2 means the location client is connecting or failed,
     * and no placeholder is added (loaded branches then give the first one's id). Proceed rejects
     * both.
     */
    private Integer locationId;

    // UI Widgets.
    private Spinner spinnerPaymentType;
    /**
     * Hidden spinner behind etLocation. Its entries come from dataAdapter, and its selection
     * listener sets locationId.
     */
    private Spinner spinnerLocation;
    /**
     * Labels from the payment_type array resource. A spinner position is both the index into this
     * array and the paymentMethodId sent with the request.
     */
    private String[] paymentTypeList;
    EditText etLocation;
    EditText etRelativeId;
    EditText etRelativeMobileNo;
    EditText etRelativeEmail;
    EditText etPaymentType;
    EditText etVisitDate;
    EditText etCountryCode;
    EditText etComments;
    ImageView imgSelf;
    ImageView imgRelative;
    TextView tvIdSelf;
    TextView tvNameSelf;
    ListView relativesList;

    /**
     * Relatives that passed the server check, in the order they were added. It backs the relatives
     * list adapter and is appended after the self entry on Proceed when relativeChecked is set.
     */
    List<AppointmentPatientData> relativesData;
    SimpleDateFormat dateTimeFormatter;
    /**
     * Logged-in user's UserName as text. A typed relative ID equal to it is rejected, so the user
     * can't add themself as a relative.
     */
    private String selfId = "";
    userLoginInfo userLoginInfo;
    /**
     * Starts at tomorrow 10:00 through setDefaultDate and is replaced only by the picker callback.
     */
    GregorianCalendar visitDate;
    /**
     * Spinner position of the chosen payment method, 0 until the spinner reports a selection.
     */
    int paymentMethodId = 0;

    private LinearLayout mBookAppointment;

    /**
     * Takes no arguments, because the fragment builds all its state in onCreateView.
     */
    public static BookAnAppointmentFragment newInstance() {
        BookAnAppointmentFragment f = new BookAnAppointmentFragment();
        return f;
    }

    private LinearLayout sectionOne;
    private LinearLayout sectionOneHeader;

    private LinearLayout sectionTwo;
    private LinearLayout sectionTwoHeader;

    private LinearLayout sectionThree;
    private LinearLayout sectionThreeHeader;
    /**
     * Created once per view and filled on each Proceed. comments is written only when the field is
     * not empty, so text from an earlier Proceed on the same view stays in the request.
     */
    AppointmentRequest appointmentRequest;
    /**
     * Shared failure flag for both form checks. Each handler resets it to false and every failed
     * check sets it, so all problems are reported in one pass before the request is skipped.
     */
    private boolean isEmpty = false;
    /**
     * selfChecked and relativeChecked decide which patient groups go into the request. The two
     * check images toggle them, and a successful relative add also sets relativeChecked.
     */
    private boolean selfChecked = false;
    private boolean relativeChecked = false;

    /**
     * Parallel lists, where entry i of locations is the name at spinner position i and entry i of
     * locationsIds is its branch id. Every add to one goes with an add to the other.
     */
    ArrayList<String> locations;
    ArrayList<Integer> locationsIds;

    /**
     * The spinner reads from this adapter, which gets a copy of the names through addAll once
     * branches arrive, not the locations list itself.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Scratch list built on each successful Proceed. It is cloned into the review arguments and
     * then cleared, so pressing Proceed again does not duplicate patients.
     */
    ArrayList<AppointmentPatientData> allPatientsData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu is called and the Proceed action appears.
        setHasOptionsMenu(true);
        mBookAppointment = (LinearLayout) inflater.inflate(R.layout.fragment_book_an_appointment, container, false);
       // New lists each time the view is created, so branches from an earlier view don't add up
       // with the new ones.
       locations = new ArrayList<>();
       locationsIds = new ArrayList<>();
        appointmentRequest = new AppointmentRequest();
        // selection data initialization
        sectionOne = (LinearLayout) mBookAppointment.findViewById(R.id.section_one);
        sectionOneHeader = (LinearLayout) mBookAppointment.findViewById(R.id.section_one_header);

        sectionTwo = (LinearLayout) mBookAppointment.findViewById(R.id.section_two);
        sectionTwoHeader = (LinearLayout) mBookAppointment.findViewById(R.id.section_two_header);

        sectionThree = (LinearLayout) mBookAppointment.findViewById(R.id.section_three);
        sectionThreeHeader = (LinearLayout) mBookAppointment.findViewById(R.id.section_three_header);

        imgSelf = (ImageView) mBookAppointment.findViewById(R.id.img_self);
        imgRelative = (ImageView) mBookAppointment.findViewById(R.id.img_relative);
        tvIdSelf = (TextView) mBookAppointment.findViewById(R.id.id_self);
        tvNameSelf = (TextView) mBookAppointment.findViewById(R.id.name_self);

        //relatives list view
        relativesList = (ListView) mBookAppointment.findViewById(R.id.relativesList);
        relativesData = new ArrayList<>();
        allPatientsData = new ArrayList<AppointmentPatientData>();
        // Every later add, remove or clear on relativesData is followed by notifyDataSetChanged on
        // this adapter so the list redraws.
        RelativesListAdapter relativesListAdapter = new RelativesListAdapter(Utility.getApplicationContext(), relativesData);
        relativesList.setAdapter(relativesListAdapter);

        // get self information
        userLoginInfo = CommonApi.getCurrentLoggedInUser(Utility.getApplicationContext());
        selfId = String.valueOf(userLoginInfo.UserName);
        tvIdSelf.setText(selfId);
        tvNameSelf.setText(userLoginInfo.FullName);

        pd = new ProgressDialog(getActivity());
        // Each custom view wraps an inner text field, and the form reads and writes those inner
        // fields, not the wrappers.
        etLocation = ((EditTextWithLeftdrawableCenter) mBookAppointment.findViewById(R.id.et_location)).etEdittext;
        etRelativeId = ((EditTextWithLeftdrawableCenter) mBookAppointment.findViewById(R.id.et_relative_id)).etEdittext;
        etRelativeMobileNo = ((EditTextWithLeftdrawableCenterAndPrefix) mBookAppointment.findViewById(R.id.etMobileNumber)).etEdittext;
        etRelativeEmail = ((EditTextWithLeftdrawableCenter) mBookAppointment.findViewById(R.id.et_email)).etEdittext;
        etPaymentType = ((EditTextWithLeftdrawableCenter) mBookAppointment.findViewById(R.id.et_payment)).etEdittext;
        // The country code is the prefix field of the mobile number view. Keeping it as an
        // EditText lets it be cleared and read like the other inputs.
        etCountryCode = ((EditTextWithLeftdrawableCenterAndPrefix) mBookAppointment.findViewById(R.id.etMobileNumber)).tvPrefix;
        etComments = ((EditTextWithLeftdrawableCenter)mBookAppointment.findViewById(R.id.etComments)).etEdittext;
        spinnerPaymentType = (Spinner) mBookAppointment.findViewById(R.id.spinnerPaymentMethod);
        spinnerLocation = (Spinner)mBookAppointment.findViewById(R.id.spinnerLocation);

        // Payment type spinner initialization.
        paymentTypeList = getResources().getStringArray(R.array.payment_type);
        // The text field only opens the hidden spinner, and the selection listener below writes
        // the chosen label back into it.
        etPaymentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPaymentType.performClick();
            }
        });

        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position, not an id: with three payment labels, picking the second
                // gives paymentMethodId 1.
                paymentMethodId = i;
                etPaymentType.setText(paymentTypeList[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Location spinner initialization.
        etLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerLocation.performClick();
            }
        });
        // Position i maps through the parallel lists. When the placeholder was added it sits at
        // position 0 with id -1, so picking it keeps Proceed blocked on the location field.
        spinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                locationId = locationsIds.get(i);
                etLocation.setText(locations.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts empty. handleNewLocation adds the branch names once the server answers.
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerLocation.setAdapter(dataAdapter);
        etCountryCode.setEnabled(true);
        // Called after dataAdapter is attached to the spinner, since the branch callback fills
        // that adapter.
        connectGPS();

        // onClick for sction one
        sectionOneHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionOne.setVisibility(View.VISIBLE);
                sectionTwo.setVisibility(View.GONE);
                sectionThree.setVisibility(View.GONE);
            }
        });

        // Checking self also moves on to section two. Unchecking only clears the flag and image
        // and leaves the section open.
        imgSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfChecked) {
                    selfChecked = false;
                    imgSelf.setImageResource(R.drawable.ic_unchecked);
                } else {
                    selfChecked = true;
                    imgSelf.setImageResource(R.drawable.checked_right);
                    // Runs the section two header's listener directly, so the same accordion
                    // switch happens as for a tap.
                    sectionTwoHeader.callOnClick();
                }
            }
        });

        // onClick for sction two
        sectionTwoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionTwo.setVisibility(View.VISIBLE);
                sectionOne.setVisibility(View.GONE);
                sectionThree.setVisibility(View.GONE);
            }
        });

        imgRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking with relatives present asks first, and cancelling that dialog puts
                // the checked state back. With no relatives the flag is simply cleared.
                if (relativeChecked) {
                    relativeChecked = false;
                    imgRelative.setImageResource(R.drawable.ic_unchecked);
                    if (relativesData.size() > 0) {
                        Dialogs.showOkCancelDialog(getActivity(), getString(R.string.are_you_sure_you_want_to_clear_data),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The inputs and the list are cleared together, so nothing
                                        // from the relative section is left to submit or re-add.
                                        etRelativeId.getText().clear();
                                        etCountryCode.getText().clear();
                                        etRelativeMobileNo.getText().clear();
                                        etRelativeEmail.getText().clear();
                                        relativesData.clear();
                                        ((RelativesListAdapter) relativesList.getAdapter()).notifyDataSetChanged();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        relativeChecked = true;
                                        imgRelative.setImageResource(R.drawable.checked_right);
                                    }
                                });
                    }
                } else {
                    relativeChecked = true;
                    imgRelative.setImageResource(R.drawable.checked_right);
                    // Checking relatives opens section three, where relatives are entered.
                    sectionThreeHeader.callOnClick();
                }
            }
        });
        // onClick for section three
        sectionThreeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sectionThree.setVisibility(View.VISIBLE);
                sectionOne.setVisibility(View.GONE);
                sectionTwo.setVisibility(View.GONE);
            }
        });

        // DatePickerView initialization
        etVisitDate = ((EditTextWithLeftdrawableCenter)mBookAppointment.findViewById(R.id.etDateTime)).etEdittext;
        // The request is built from visitDate, not from this text.
        dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // setDefaultDate moves this to the next day at 10:00:00. For example, a view created on
        // the 3rd at 15:40 starts with the 4th at 10:00.
        visitDate = new GregorianCalendar();
        setDefaultDate(visitDate);
        etVisitDate.setText(dateTimeFormatter.format(visitDate.getTime()));
        etVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is made on each tap, and its callback updates both the shown text
                // and visitDate.
                SublimePickerFragment pickerFrag = new SublimePickerFragment();
                pickerFrag.setCallback(new SublimePickerFragment.Callback() {
                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                        int hourOfDay, int minute,
                                                        SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                        String recurrenceRule) {
                        // The visit date can't be earlier than one day from now.
                        GregorianCalendar tempDate = new GregorianCalendar();
                        // tempDate is the earliest allowed moment, exactly one day after the
                        // callback runs.
                        tempDate.add(Calendar.DAY_OF_MONTH, 1);
                        GregorianCalendar selectedDateTime = new GregorianCalendar();
                        // Only year to minute are set, so seconds and milliseconds keep the
                        // current clock values, which the comparison below also sees.
                        selectedDateTime.set(selectedDate.getFirstDate().get(Calendar.YEAR), selectedDate.getFirstDate().get(Calendar.MONTH), selectedDate.getFirstDate().get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                        // Example: choosing today at 09:00 when it is now 14:30 gives tomorrow at
                        // 14:30, the earliest allowed moment, not the chosen time.
                        if (selectedDateTime.before(tempDate))
                            selectedDateTime = tempDate;

                        etVisitDate.setText(dateTimeFormatter.format(selectedDateTime.getTime()));
                        // visitDate gets its own calendar holding the chosen instant, so it never
                        // shares an object with tempDate.
                        visitDate = new GregorianCalendar();
                        visitDate.setTime(selectedDateTime.getTime());
                    }
                });
                // Options
                Pair<Boolean, SublimeOptions> optionsPair = getOptions();

                // Valid options
                Bundle bundle = new Bundle();
                // The picker fragment reads its settings from the arguments under this key.
                bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
                pickerFrag.setArguments(bundle);

                pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
                pickerFrag.show(getActivity().getSupportFragmentManager(), "SUBLIME_PICKER");
            }
        });

        // Add relative button: validates the relative ID, mobile number and email.
        Button btnAddRelative = (Button) mBookAppointment.findViewById(R.id.btn_add_relative);
        // With no transformation method the button label is shown as written, not forced to
        // capitals.
        btnAddRelative.setTransformationMethod(null);
        btnAddRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID checks below are exclusive, so only the first ID problem is shown on the
                // field. The contact check runs separately, so both can fail at once.
                isEmpty = false;
                if (etRelativeId.getText().toString().isEmpty()) {
                    isEmpty = true;
                    etRelativeId.setError(getString(R.string.enter_relative_id));
                } else if (etRelativeId.getText().toString().equals(selfId)) {
                    isEmpty = true;
                    etRelativeId.setError(getString(R.string.you_cant_enter_self_id));
                } else if (isRelativeIdAdded(etRelativeId.getText().toString())) {
                    isEmpty = true;
                    etRelativeId.setError(getString(R.string.relative_id_already_added));
                }

                // A relative needs at least one way to be reached: mobile alone or email alone
                // passes, and only both empty fails.
                if (etRelativeMobileNo.getText().toString().isEmpty() && etRelativeEmail.getText().toString().isEmpty()) {
                    isEmpty = true;
                    Dialogs.showErrorDialog(getActivity(), getString(R.string.enter_relative_mobile_or_email));
                }

                if (!isEmpty) {
                    HashMap<String, String> params = new HashMap<>();
                    CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
                    params.put(Constants.RELATIVE_ID_PARAM_KEY, etRelativeId.getText().toString());
                    params.put("email",etRelativeEmail.getText().toString());
                    params.put("countryCode",etCountryCode.getText().toString());
                    params.put("MobileNumber",etRelativeMobileNo.getText().toString());
                    // The server replies with a Boolean list, whose first element says whether the
                    // ID belongs to an existing user.
                    Type type = new TypeToken<APIResult<Boolean>>() {
                    }.getType();
                    ServiceController.executeRequest(getActivity(), new Constants().validateRelative_URL, params, type, new GsonResponse<APIResult<Boolean>>() {
                        @Override
                        public void callbackSuccess(APIResult<Boolean> response) {
                            Dialogs.hideProgressDialog(pd);
                            // The response can come back after the fragment is detached. Returning
                            // here avoids touching its views and calling getString without a host.
                            if (!isAdded()) {
                                return;
                            }
                            if (!response.ResultList[0]) {
                                Dialogs.showErrorDialog(getActivity(), getString(R.string.no_user_with_entered_id));
                            } else {
                                // A successful add also sets the relative check, so Proceed
                                // includes relativesData even if the user never tapped the
                                // relative image.
                                relativeChecked = true;
                                imgRelative.setImageResource(R.drawable.checked_right);
                                // The fields are read again when the response arrives, so edits
                                // made meanwhile land in the stored entry. Country code and number
                                // are joined with no separator, for example 44 and 7700 give
                                // 447700, and this entry gets 1 where the self entry on Proceed
                                // gets 0.
                                AppointmentPatientData newRelative = new AppointmentPatientData(etRelativeId.getText().toString(), etCountryCode.getText().toString() + etRelativeMobileNo.getText().toString(), etRelativeEmail.getText().toString(), 1);
                                relativesData.add(newRelative);
                                ((RelativesListAdapter) relativesList.getAdapter()).notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                            Dialogs.hideProgressDialog(pd);
                            Toast.makeText(Utility.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Dialog on long click on item in the listview.
        relativesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                AlertDialog alertDialog = builder.setTitle(getString(R.string.ask_doctor_delete_title))
                        .setMessage(getString(R.string.relative_delete_msg))
                        .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the last relative leaves relativeChecked set, so
                                // Proceed then reports that a relative must be chosen.
                                relativesData.remove(position);
                                ((RelativesListAdapter) relativesList.getAdapter()).notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(getActivity().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                return true;
            }
        });
        return mBookAppointment;
    }

    /**
     * Chooses how branches are fetched. With neither the GPS nor the network provider enabled, it
     * loads them at once for 0,0 in the placeholder state (-1). Otherwise it enters the connecting
     * state (-2) and connects the Google API client, whose callbacks continue the flow.
     */
    private void connectGPS() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // An exception from isProviderEnabled is swallowed and the provider counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            locationId = -1;
            handleNewLocation(0, 0);
        } else {
            // The -2 state means loaded branches are listed without the placeholder, so the first
            // real branch becomes the selection.
            locationId = -2;
            // Connect to the location services client
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // Create the LocationRequest object
            mLocationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10 * 1000) // 10 seconds, in milliseconds
                    .setFastestInterval(1 * 1000); // 1 second, in milliseconds
            // connect returns at once, and onConnected or onConnectionFailed is called later with
            // the outcome.
            mGoogleApiClient.connect();
        }
    }

    /**
     * Adds the Proceed action, which onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_proceed, menu);
    }

    /**
     * Checks the form, builds the request and opens the review page with it. All checks run even
     * after one fails, so every error is shown together.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_proceed) {
            isEmpty = false;
            // Both sentinels are negative, so only a real branch id passes.
            if (locationId < 0) {
                isEmpty = true;
                etLocation.setError(getString(R.string.this_field_is_required));
            }
            if (etVisitDate.getText().toString().trim().equals("")) {
                isEmpty = true;
                etVisitDate.setError(getString(R.string.this_field_is_required));
                }
            // At least one patient group must be ticked.
            if(!selfChecked && !relativeChecked)
            {
                isEmpty = true;
                Dialogs.showErrorDialog(getActivity(),getString(R.string.you_have_to_enter_patient_data));
            }
            // Ticking relatives without any validated relative in the list is rejected as well.
            if(relativeChecked && relativesData.size() ==0)
            {
                isEmpty = true;
                Dialogs.showErrorDialog(getActivity(),getString(R.string.you_have_to_select_one_relatuive));
            }
                if (!isEmpty)
                {
                    appointmentRequest.branchId = locationId;
                    appointmentRequest.paymentMethodId = paymentMethodId;
                    // The request carries visitDate converted by DateUtil, never the formatted
                    // text in the field.
                    String date = DateUtil.covertDateToJson(visitDate.getTime());
                    appointmentRequest.visitDate = date;
                    if (!etComments.getText().toString().isEmpty()) {
                        appointmentRequest.comments = etComments.getText().toString();
                    }
                    // The credentials come from the map the authentication helper fills for
                    // ordinary requests, read under the keys userName, userPassword, userType and
                    // authCode.
                    HashMap<String, String> requestParam = new HashMap<>();
                    CommonApi.addAuthenticationParams(Utility.getApplicationContext(), requestParam);
                    CommonApi.addCommonParams(requestParam);
                    appointmentRequest.Username = requestParam.get("userName");
                    appointmentRequest.userPassword = requestParam.get("userPassword");
                    // A missing or non-numeric userType makes Integer.valueOf throw
                    // NumberFormatException.
                    appointmentRequest.userType =Integer.valueOf(requestParam.get("userType"));
                    appointmentRequest.authCode = requestParam.get("authCode");

                    // Self always comes first, followed by relatives in the order added. With self
                    // ticked and two relatives, patientsIds holds three IDs with the user's own ID
                    // first.
                    if (selfChecked) {
                        AppointmentPatientData self = new AppointmentPatientData(userLoginInfo.UserName, userLoginInfo.MobileNo, userLoginInfo.Email, 0);
                        allPatientsData.add(self);
                    }

                    if (relativeChecked) {
                        allPatientsData.addAll(relativesData);
                    }

                    // patientsIds is rebuilt from the combined list on each Proceed, so it matches
                    // the patients passed to the review page.
                    appointmentRequest.patientsIds = new String[allPatientsData.size()];
                    for(int i = 0;i<allPatientsData.size();i++)
                        appointmentRequest.patientsIds[i] = allPatientsData.get(i).patientId;

                    Bundle args = new Bundle();
                    // A clone goes into the arguments because the list is cleared right after.
                    // Without the clone the review page could get an empty list.
                    args.putSerializable("APPOINTMENT_PATIENTS", (Serializable) allPatientsData.clone());
                    args.putSerializable("APPOINTMENT_REQUEST_DATA", appointmentRequest);
                    allPatientsData.clear();
                    // Opens the review page with both serialized objects as its arguments.
                    Utility.StartPage(ReviewAppointmentFragment.class.getCanonicalName(), args);
                }
        }
        // Super's result is returned for every item, including Proceed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts latitude as XPoint and longitude as YPoint to the branch list service. The no-location
     * paths pass 0,0.
     */
    private void handleNewLocation(double latitude, double longitude) {
        new branchesDataSource(getActivity().getApplicationContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("XPoint", Double.toString(latitude));
        params.put("YPoint", Double.toString(longitude));

        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().LOAD_ALL_LABS_URL, params, branches[].class, new GsonResponse<branches[]>() {
            @Override
            public void callbackSuccess(branches[] response) {
                Dialogs.hideProgressDialog(pd);
                if (!isAdded()) {
                    return;
                }
                DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[9]);
                // The placeholder is added only in the no-location state. It then sits at position
                // 0 with id -1, so Proceed stays blocked until the user picks a real branch.
                if(locationId == -1) {
                    locations.add(getString(R.string.default_spinner_location));
                    locationsIds.add(locationId);
                }
                // Names and ids are appended in the same step, which keeps the two lists
                // index-aligned.
                for(int i = 0; i< response.length;i++)
                {
                    locations.add(response[i].getName());
                    locationsIds.add(Integer.valueOf(response[i].id));
                }
                dataAdapter.addAll(locations);
                // The spinner shows its first entry but reports it only once laid out, that is once
                // its section is opened, so the shown entry is taken now.
                locationId = locationsIds.get(0);
            }

            @Override
            public void callbackFail(VolleyError error) {
                // On failure the lists stay empty and locationId keeps its negative sentinel, so
                // Proceed keeps rejecting the location field.
                Dialogs.hideProgressDialog(pd);
            }
        });
    }

    /**
     * Reads only the last known location. If fine or coarse location permission is granted, it
     * loads branches for that point, and a null last location falls back to the placeholder path.
     * Without either permission it requests fine location.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastLocation == null) {
                locationId = -1;
                handleNewLocation(0, 0);
            } else {
                handleNewLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            }

        } else {
            // Request code 2 is the value onRequestPermissionsResult below matches.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        }
    }

    /**
     * Repeats the onConnected lookup when the one requested permission comes back granted. On a
     * denial nothing is loaded, and locationId stays at -2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(Utility.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (lastLocation == null) {
                        locationId = -1;
                        handleNewLocation(0, 0);
                    } else {
                        handleNewLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
                    }

                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * With a resolution it starts the system's resolution activity. Without one it loads branches
     * for 0,0 while locationId stays -2, so no placeholder is added and the first branch becomes
     * the selection.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        getActivity(),
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);

            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            handleNewLocation(0, 0);
            // If no resolution is available, log the error code.
            Log.i(TAG, "Location services connection failed with code "
                    + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Linear scan with exact, case-sensitive matching on patientId. A null list counts as not
     * added.
     */
    private boolean isRelativeIdAdded(String id) {
        if (relativesData == null)
            return false;

        for (int i = 0; i < relativesData.size(); i++) {
            if (relativesData.get(i).patientId.equals(id))
                return true;
        }

        return false;
    }

    /**
     * Disconnects the client when the view goes, since the next onCreateView runs connectGPS again
     * and builds a new client.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Sets the action bar title on every resume. The host must be a BaseAppCompatActivity, or the
     * cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) getActivity();
        baseActivity.getSupportActionBar().setTitle(getString(R.string.title_fragment_book_an_appointment));
    }

    /**
     * Changes the given calendar in place: it adds one day, then sets 10:00:00. Milliseconds keep
     * their current value.
     */
    private void setDefaultDate(GregorianCalendar calendar)
    {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
    }
    /**
     * Opens on the date picker with the time picker also active and only a single date allowed.
     * The true flag in the pair marks the options as valid.
     */
    private Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);

        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER);

        // Enable/disable the date range selection feature
        options.setCanPickDateRange(false);

        return new Pair<>(true, options);
    }
}
