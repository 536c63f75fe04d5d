/*
 * Shows a user's results under an image slider, fetching them page by page and letting the user
 * filter by date range and patient name. onCreateView fills the slider from the server when the
 * image version changed, else from the saved JSON, then checks the user with GetUserbyId; success
 * leads to get_results, failure to get_cached. Grouped pages of 30 are appended to
 * allGroupedResultListItems and redrawn; the pager's hasMore compares the last page's size with 30
 * and its startLoadMore calls addItems with the next mIndex. The search dialog fills
 * SEARCH_START_DATE, SEARCH_END_DATE and PATIENT_NAME, then restarts either the unfiltered list or
 * Search_clk from page 1.
 */
package com.britelio.ldma.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.ResultListColoredAdapter;
import com.britelio.ldma.adapters.resultListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.pdfHTTPAsyncTask;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.resultListDataSource;
import com.britelio.ldma.models.AllImages;
import com.britelio.ldma.models.GroupedResultList;
import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.FileHandler;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.britelio.ldma.views.PagingListView;
import com.britelio.ldma.views.PagingListViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its slider for taps and page changes. The one list view shows either grouped rows
 * (GroupedResultList, from the server) or ungrouped rows (result_list_items, from the local
 * table), and the click listener and pager handle whichever kind is shown.
 */
public class ResultListWithSliderFragment extends Fragment implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    pdfHTTPAsyncTask HttpAsyncTask;
    /**
     * Read into mSectionNumber only when arguments are present; newInstance sets none, so it stays
     * 0.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    LinearLayout startDate, endDate;
    ImageView ivStartDate;
    private int mSectionNumber;
    private LinearLayout mHomeLayout;
    private SliderLayout mDemoSlider;

    /**
     * Starts at 1. addItems increments it before each request; Search_clk and a search with no
     * start date reset it to 1.
     */
    private int mIndex = 1; // Page no for pagination.

    /**
     * Set by the item click listener and read again by onRequestPermissionsResult to reopen the
     * same PDF after permission request 1.
     */
    String PDF_path;
    EditText etFrom, etTo,paient_et;
    String start_str;
    String end_str;
    private static final String TAG = ResultListWithSliderFragment.class.getSimpleName();
    /**
     * Sent as dateFrom, dateTo and patientName by addItems and Search_clk; the unfiltered search
     * path resets them to empty strings, the same values get_results sends.
     */
    String SEARCH_START_DATE = "";
    String SEARCH_END_DATE = "";
    String PATIENT_NAME = "";
    /**
     * The last tapped ungrouped row, set by ResultListWithSliderItemClickListener;
     * onRequestPermissionsResult reads its id.
     */
    result_list_items result_list_item;
    /**
     * One progress dialog shared by the profile check and by PDF opening.
     */
    ProgressDialog pd;

    TextView start_tv_obj, end_tv_obj, tvStartDateNumber, tvStartDateDay,
            tvStartDateMonthYear, tvEndDateNumber, tvEndDateDay, tvEndDateMonthYear;

    /**
     * Its adapter is replaced on every reload, and its paging listener is replaced whenever a page
     * arrives and set to null after a failed page.
     */
    PagingListView result_list_view;

    /**
     * groupedResultListItems and resultListItems hold only the last page fetched, which the pagers
     * compare with 30; the all* lists accumulate every page and are what the adapters draw.
     */
    List<GroupedResultList> groupedResultListItems = new ArrayList<>();
    List<GroupedResultList> allGroupedResultListItems = new ArrayList<>();
    List<result_list_items> resultListItems = new ArrayList<>();
    List<result_list_items> allResultListItems = new ArrayList<>();

    /**
     * Parts of one calendar day as strings; mMonthNumber is 1-based and no field is zero-padded,
     * so the day-month-year strings built from it can have a one-digit day and month.
     */
    private class FormattedDate {
        public String mDayNumber;
        public String mDayText;

        public String mMonthNumber;
        public String mMonthText;
        public String mYear;

        public FormattedDate(String dayNumber, String dayText, String monthNumber,
                             String monthText, String year) {

            this.mDayNumber = dayNumber;
            this.mDayText = dayText;
            this.mMonthNumber = monthNumber;
            this.mMonthText = monthText;
            this.mYear = year;
        }
    }

    /**
     * Only read by onButtonPressed and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of ResultListWithSliderFragment.
     */
    public static ResultListWithSliderFragment newInstance() {
        // No arguments bundle is set, so onCreateView leaves mSectionNumber at 0.
        ResultListWithSliderFragment fragment = new ResultListWithSliderFragment();
        return fragment;
    }

    public ResultListWithSliderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called and add the search action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cast expects the host to be a BaseAppCompatActivity; any other host throws
        // ClassCastException here.
        BaseAppCompatActivity baseAppCompatActivity = (BaseAppCompatActivity) getActivity();
        baseAppCompatActivity.getSupportActionBar().setTitle(getString(R.string.app_title_name));
    }

    /**
     * Splits the given calendar into day number, weekday name, 1-based month number, short month
     * name and year. For a calendar whose MONTH field is 0 the month number is "1"; the month name
     * comes from SimpleDateFormat "MMM" in the default locale, while the weekday names are fixed
     * English.
     */
    public FormattedDate getDateFormatted(Calendar date) {

        // using the same calendar object
        // as passed in.
        int year = date.get(date.YEAR);

        // Entry month is 0 based; we add 1
        // to make it 1 based to be human
        // friendly.
        int month = date.get(date.MONTH) + 1;
        int day = date.get(date.DATE);

        String dayText = null;
        // Calendar.DAY_OF_WEEK always yields one of the seven cases, so dayText is always set.
        int calDay = date.get(Calendar.DAY_OF_WEEK);
        switch (calDay) {
            case Calendar.SUNDAY:
                dayText = "Sunday";
                break;
            case Calendar.MONDAY:
                dayText = "Monday";
                break;
            case Calendar.TUESDAY:
                dayText = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                dayText = "Wednesday";
                break;
            case Calendar.THURSDAY:
                dayText = "Thursday";
                break;
            case Calendar.FRIDAY:
                dayText = "Friday";
                break;
            case Calendar.SATURDAY:
                dayText = "Saturday";
                break;
        }
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        String monthName = month_date.format(date.getTime());


        return new FormattedDate(String.valueOf(day), dayText,
                String.valueOf(month), monthName, String.valueOf(year));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout root must be a LinearLayout; the slider and list are looked up inside it.
        mHomeLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_result_list, container, false);
        mDemoSlider = (SliderLayout) mHomeLayout.findViewById(R.id.slider);

        if (getArguments() != null) {
            mSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }

        pd = new ProgressDialog(getContext());
        // Images come from the server when the version for Constants.ITEMS[13] has changed or
        // nothing is saved under IMAGE_URLS; otherwise the saved JSON is parsed back and no
        // request is made.
        if (DataController.isItemVersionUpdated(getContext(), Constants.ITEMS[13])
                || DataController.getValue(getContext(), "IMAGE_URLS") == null) {
            ServiceController.executeRequest(getContext(), new Constants().ALL_IMAGES_URL,
                    null, AllImages[].class,
                    new GsonResponse<AllImages[]>() {
                        @Override
                        public void callbackSuccess(AllImages[] allImagesUrls) {
                            // The fragment may have been detached while the request ran, and
                            // getContext would then return null.
                            if (!isAdded()) {
                                return;
                            }
                            // The version is marked loaded and the JSON saved before the slider is
                            // filled, so the next view creation takes the else branch.
                            DataController.updateCurrentLoadedVersion(getContext(), Constants.ITEMS[13]);
                            DataController.saveValue(getContext(), "IMAGE_URLS",
                                    AllImages.fromObjectToJson(allImagesUrls));
                            setSliderImages(allImagesUrls);
                        }

                        // A failed image request leaves the slider empty; the saved JSON is not
                        // consulted.
                        @Override
                        public void callbackFail(VolleyError volleyError) {
                        }
                    });
        } else {
            setSliderImages(AllImages.fromJsonToObject(DataController.getValue(getContext(), "IMAGE_URLS"), AllImages[].class));
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // Selected and unselected indicator colours are given as hex strings, and setDuration sets
        // 4000 ms between automatic slide changes.
        mDemoSlider.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#8BC53F"), Color.parseColor("#FFFFFF"));
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);

        // Looked up before the requests below are sent, because their callbacks set its adapter
        // and pager.
        result_list_view = (PagingListView) mHomeLayout.findViewById(R.id.result_list);

        // Expects a profile saved under User_Profile; its id is the userId sent to GetUserbyId.
        userLoginInfo profile = userLoginInfo.fromJsonToObject(DataController.getValue(getContext(), "User_Profile"), userLoginInfo.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Integer.toString(profile.id));
        // Shown while GetUserbyId runs; the callbacks hide it before loading either the server
        // list or the cache.
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getContext(), new Constants().GetUserbyId_URL, params, userLoginInfo.class,
                new GsonResponse<userLoginInfo>() {
                    @Override
                    public void callbackSuccess(userLoginInfo info) {
                        if (!isAdded()) {
                            return;
                        }
                        if (info.ResponseStatusCode.equals("200")) {
                            // Stores the result-list version from the response before the list
                            // loads; get_results may then mark it loaded.
                            DataController.saveCurrentVersionForResultList(getContext(), info);

                            int updatedResultVersion = info.ResultVersion;
                            // Integer.parseInt throws NumberFormatException if
                            // CURRENT_LOADED_RESULT_VERSION is missing or not numeric, before
                            // get_results is reached.
                            int currentVersion = Integer.parseInt(DataController.getValue(getContext(), "CURRENT_LOADED_RESULT_VERSION"));

                            Dialogs.hideProgressDialog(pd);
                            get_results();
                        }
                    }

                    @Override
                    public void callbackFail(VolleyError volleyError) {
                        // Hidden before the isAdded check, so the dialog closes even when the
                        // fragment has gone.
                        Dialogs.hideProgressDialog(pd);
                        if (!isAdded()) {
                            return;
                        }
                        get_cached();
                    }
                });

        // Handles both row kinds, since get_cached fills the list with result_list_items and the
        // server paths fill it with GroupedResultList.
        result_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // A cached row (get_cached) is one result: its PDF opens.
                if (parent.getItemAtPosition(position) instanceof result_list_items) {
                    new ResultListWithSliderItemClickListener(ResultListWithSliderFragment.this, pd).onItemClick(parent, view, position, l);
                    return;
                }
                GroupedResultList item = (GroupedResultList) parent.getItemAtPosition(position);
                // The loading row at the list's end has no item.
                if (item == null) {
                    return;
                }
                // The visit's result URLs and visit time are handed to WebViewPagerFragment
                // through its arguments.
                Bundle args = new Bundle();
                args.putStringArrayList("urls", new ArrayList<String>(Arrays.asList(item.resultsUrls)));
                args.putString("visit_time", item.visitTime);
                // Start result open fragment.
                Utility.StartPage(WebViewPagerFragment.class.getCanonicalName(), args);
            }
        });

        return mHomeLayout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 reopens the last tapped PDF using PDF_path and result_list_item from the
        // item click listener; other codes are ignored.
        switch (requestCode) {
            case 1:
                FileHandler.openPDF("result_", PDF_path, getContext(), this, result_list_item.getId(), pd);
                break;
        }
    }

    /**
     * Fetches page mIndex of the unfiltered grouped list, 30 per page. It sends mIndex as it
     * stands, so a fresh list needs mIndex reset to 1 first, as the search dialog does.
     */
    public void get_results() {
        final HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("dateFrom", "");
        requestParams.put("dateTo", "");
        requestParams.put("patientName", "");
        requestParams.put("pageSize", Integer.toString(30));
        requestParams.put("pageIndex", Integer.toString(mIndex));

        // Adds the authentication parameters to the same map before it is sent.
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), requestParams);

        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().RequestUserResults_URL,
                requestParams, GroupedResultList[].class,
                new GsonResponse<GroupedResultList[]>() {
                    @Override
                    public void callbackSuccess(GroupedResultList[] resultLists) {
                        if (!isAdded()) {
                            return;
                        }
                        // The page is kept alone for hasMore and appended to the full list before
                        // redrawing.
                        groupedResultListItems = new ArrayList<>(Arrays.asList(resultLists));
                        allGroupedResultListItems.addAll(groupedResultListItems);
                        reloadGroupedData();

                        // The result-list version is marked loaded once the last page has arrived:
                        // an empty page, a first entry with status 400, or a page shorter than 30.
                        // For example 12 rows mark it; 30 rows do not, as more may follow.
                        if (resultLists.length > 0 && !resultLists[0].ResponseStatusCode.equals("400")) {
                            if (resultLists.length != 30) {
                                DataController.updateCurrentLoadedVersionForResultList(getActivity().getApplicationContext());
                            }
                        } else {
                            DataController.updateCurrentLoadedVersionForResultList(getActivity().getApplicationContext());
                        }
                        setGroupedResultListPager();
                    }

                    // A failed first page (no results at all, or no network) shows the cached rows.
                    @Override
                    public void callbackFail(VolleyError volleyError) {
                        if (!isAdded()) {
                            return;
                        }
                        get_cached();
                    }
                });
    }

    /**
     * Builds a new ResultListColoredAdapter over an array of every accumulated grouped row, so the
     * whole list is redrawn; nothing happens once the fragment has no activity.
     */
    private void reloadGroupedData() {
        if (getActivity() != null) {
            ResultListColoredAdapter adapter = new ResultListColoredAdapter(getActivity().getApplicationContext(),
                    allGroupedResultListItems.toArray(new GroupedResultList[allGroupedResultListItems.size()]));
            result_list_view.setAdapter(adapter);
        }
    }

    /**
     * The ungrouped counterpart of reloadGroupedData; package-private so the callback classes in
     * this package can call it.
     */
    final void reloadData() {
        if (getActivity() != null) {
            resultListAdapter adapter = new resultListAdapter(
                    getActivity().getApplicationContext(),
                    allResultListItems.toArray(new result_list_items[allResultListItems.size()]));
            result_list_view.setAdapter(adapter);
        }
    }

    /**
     * Shows every row of the local result table as ungrouped rows. The rows are appended to
     * allResultListItems, so a second call without a clear shows them twice; resultListItems
     * becomes the whole table, so the pager asks for more only when the table holds exactly 30
     * rows.
     */
    public void get_cached() {
        resultListDataSource resultListDataSource_obj = new resultListDataSource(getActivity().getApplicationContext());
        List<result_list_items> result_list_itemsToDisplay = resultListDataSource_obj.getAllItems();
        resultListItems = result_list_itemsToDisplay;
        allResultListItems.addAll(result_list_itemsToDisplay);
        reloadData();
        setResultListPager();
    }

    /**
     * Pages the ungrouped list: more is requested only when the last page had exactly 30 rows.
     * Loading more calls addItems, which fetches grouped rows and then installs the grouped pager.
     */
    final void setResultListPager() {
        result_list_view.setPagingListViewListener(new PagingListViewListener() {
            @Override
            public boolean hasMore() {
                return resultListItems.size() == 30;
            }

            @Override
            public void startLoadMore() {
                addItems();
            }
        });
    }

    /**
     * Increments mIndex before building the request, so after page 1 it asks for page 2, and sends
     * the current search filters. A non-empty page is appended and redrawn, an empty one leaves
     * groupedResultListItems unchanged, and the pager is set again either way; a failure removes
     * the paging listener.
     */
    private void addItems() {
        mIndex++;
        final HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("dateFrom", SEARCH_START_DATE);
        requestParams.put("dateTo", SEARCH_END_DATE);
        requestParams.put("patientName", PATIENT_NAME);
        requestParams.put("pageSize", Integer.toString(30));
        requestParams.put("pageIndex", Integer.toString(mIndex));

        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), requestParams);

        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().RequestUserResults_URL,
                requestParams, GroupedResultList[].class,
                new GsonResponse<GroupedResultList[]>() {
                    @Override
                    public void callbackSuccess(GroupedResultList[] resultLists) {
                        if (resultLists.length > 0) {
                            groupedResultListItems = new ArrayList<>(Arrays.asList(resultLists));
                            allGroupedResultListItems.addAll(groupedResultListItems);
                            reloadGroupedData();
                        }
                        setGroupedResultListPager();
                    }

                    @Override
                    public void callbackFail(VolleyError volleyError) {
                        result_list_view.setPagingListViewListener(null);
                        reloadGroupedData();
                    }
                });
    }

    /**
     * hasMore reads groupedResultListItems, the last page kept, so a page of 30 asks for another
     * and a shorter page ends paging; for pages of 30, 30 and 7 rows, it asks after the first two
     * and stops after the third.
     */
    private void setGroupedResultListPager() {
        result_list_view.setPagingListViewListener(new PagingListViewListener() {
            @Override
            public boolean hasMore() {
                return groupedResultListItems.size() == 30;
            }

            @Override
            public void startLoadMore() {
                addItems();
            }
        });
    }

    /**
     * Adds one slide per image in array order. Each slide keeps its link URL in its bundle under
     * "extra", which onSliderClick opens.
     */
    private void setSliderImages(AllImages[] allImagesUrls) {

        for (int i = 0; i < allImagesUrls.length; i++) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .image(getUrlFormatted(allImagesUrls[i].imageSlideUrl))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", allImagesUrls[i].url);


            mDemoSlider.addSlider(textSliderView);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onStop() {
        // Stops the slider's timed slide changes when the fragment stops.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The link stored by setSliderImages gets a scheme if needed and is opened with
        // ACTION_VIEW; startActivity throws ActivityNotFoundException when no app can handle it.
        String url = getUrlFormatted(slider.getBundle()
                .get("extra").toString());
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    private String getUrlFormatted(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the menu whose action_search item opens the search dialog.
        inflater.inflate(R.menu.menu_main2, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // call the method when we in the search mode
        int id = item.getItemId();
        if (id == R.id.action_search) {
            show_search_dialog();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the search dialog on the current activity. Each time it opens, start_str is cleared
     * and the end date reset to today, so a search without a newly picked start date takes the
     * unfiltered path. The patient field is hidden for a logged-in user who is neither payer nor
     * doctor.
     */
    public void show_search_dialog() {
        final Dialog dialog = new Dialog(Utility.getCurrentAcitveActivity());
        dialog.setContentView(R.layout.search_dialog);
        dialog.setTitle("Search");
        dialog.setOwnerActivity(Utility.getCurrentAcitveActivity());
        dialog.show();
        EditTextWithLeftdrawableCenter edtstart = (EditTextWithLeftdrawableCenter) dialog
                .findViewById(R.id.et_from);
        EditTextWithLeftdrawableCenter edtend = (EditTextWithLeftdrawableCenter) dialog
                .findViewById(R.id.et_to);

        // The inner EditTexts are kept in fields because the date pickers and resetEndDate write
        // to them.
        etFrom = edtstart.etEdittext;
        etTo = edtend.etEdittext;

        Button btnclear = (Button) dialog.findViewById(R.id.btnclear);
        start_str = null;
        resetEndDate();
        etFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {


                showStartDatePicker();


            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {

                showEndDatePicker();


            }
        });

        resetEndDate();

        btnclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear resets only the end date to today; a picked start date stays.
                resetEndDate();
            }
        });
        EditTextWithLeftdrawableCenter edtpatient = (EditTextWithLeftdrawableCenter) dialog
                .findViewById(R.id.paient_et);
        paient_et = edtpatient.etEdittext;
        // Looks up the same view as edtpatient, so hiding it hides the patient field.
        EditTextWithLeftdrawableCenter patientRow = (EditTextWithLeftdrawableCenter) dialog.findViewById(R.id.paient_et);
        // With no user logged in, the visibility is left as the layout sets it.
        if (DataController.isLoggedIn(Utility.getApplicationContext()) == true) {
            userLoginInfo profile = userLoginInfo.fromJsonToObject(DataController.getValue(Utility.getApplicationContext(),
                    "User_Profile"), userLoginInfo.class);
            if (profile.IsPayer == false && profile.IsDoctor == false) {
                patientRow.setVisibility(View.GONE);
            } else {
                patientRow.setVisibility(View.VISIBLE);
            }
        }
        Button btnsearch = (Button) dialog.findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date endDate, startDate;
                SimpleDateFormat format;
                // Numeric fields parse regardless of pattern width, so the one-digit parts built
                // by the pickers are accepted.
                format = new SimpleDateFormat("dd-MM-yyyy");

                try {
                    // No start date picked yet: load the unfiltered list.
                    if (start_str == null || start_str.equals("") || end_str.equals("") || start_str.contains("-") == false || end_str.contains("-") == false) {
                        dialog.dismiss();
                        // Paging restarts from page 1 with all three filters empty.
                        mIndex = 1;
                        SEARCH_START_DATE = SEARCH_END_DATE = PATIENT_NAME = "";
                        // The shown lists, and the last page that tells the pager to ask for more,
                        // are emptied first, so old pages are not mixed with new ones.
                        allGroupedResultListItems.clear();
                        groupedResultListItems.clear();
                        allResultListItems.clear();
                        // Redrawn empty before get_results, so the old rows disappear while the
                        // first page loads.
                        reloadGroupedData();
                        get_results();
                    } else {


                        // The search runs only when the start date is strictly before the end
                        // date, so equal dates are rejected.
                        endDate = format.parse(end_str);
                        startDate = format.parse(start_str);
                        // The patient name is read only on the filtered path; the unfiltered path
                        // clears it.
                        PATIENT_NAME = String.valueOf(paient_et.getText());

                        if (startDate.before(endDate)) {
                            dialog.dismiss();
                            allGroupedResultListItems.clear();
                            groupedResultListItems.clear();
                            reloadGroupedData();
                            // Search_clk parses and compares the dates again before sending page
                            // 1.
                            Search_clk();

                        } else {
                            Toast.makeText(Utility.getCurrentAcitveActivity(),
                                    "Invalid range of dates. Start date should be less than End Date", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
    }


    /**
     * Sets the end date to today in two forms: end_str in d-M-yyyy for the field and the date
     * check, and SEARCH_END_DATE in DateUtil's server form. It writes to etTo, so it runs only
     * after show_search_dialog has assigned that field.
     */
    private void resetEndDate() {
        FormattedDate endFormattedDate = getDateFormatted(Calendar.getInstance());

        end_str = endFormattedDate.mDayNumber + "-" + endFormattedDate.mMonthNumber + "-" + endFormattedDate.mYear;
        etTo.setText(end_str);

        SEARCH_END_DATE = DateUtil.covertDateToStringForServer(endFormattedDate.mYear,
                endFormattedDate.mMonthNumber, endFormattedDate.mDayNumber);
    }

    /**
     * Opens a picker set to today; a choice writes SEARCH_END_DATE for the server and end_str for
     * display and parsing. DatePicker months are 0-based, so monthOfYear 0 is sent as month "1".
     */
    public void showEndDatePicker() {

        int year, month, day;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                Utility.getCurrentAcitveActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day = Integer.toString(dayOfMonth);
                        String month = Integer.toString(((monthOfYear + 1)));
                        String yearString = Integer.toString(year);
                        SEARCH_END_DATE = DateUtil.covertDateToStringForServer(yearString, month, day);
                        GregorianCalendar gregcal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        FormattedDate formattedDate = getDateFormatted(gregcal);
                        end_str = formattedDate.mDayNumber + "-" + formattedDate.mMonthNumber + "-" + formattedDate.mYear;
                        etTo.setText(end_str);

                    }
                }, year, month, day);

        datePickerDialog.show();

    }


    /**
     * Like showEndDatePicker but for the start date; setting start_str is what later sends the
     * search dialog down the filtered path.
     */
    public void showStartDatePicker() {

        int year, month, day;
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                Utility.getCurrentAcitveActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        String day = Integer.toString(dayOfMonth);
                        String month = Integer.toString((monthOfYear + 1));
                        String yearString = Integer.toString(year);
                        SEARCH_START_DATE = DateUtil.covertDateToStringForServer(yearString, month, day);
                        GregorianCalendar gregcal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                        FormattedDate formattedDate = getDateFormatted(gregcal);
                        start_str = formattedDate.mDayNumber + "-" + formattedDate.mMonthNumber + "-" + formattedDate.mYear;
                        etFrom.setText(start_str);


                    }
                }, year, month, day);

        datePickerDialog.show();

    }

    /**
     * Runs a filtered search from page 1. It parses both display dates again and goes on only when
     * start is strictly before end, so equal dates show the toast; a parse failure is only
     * printed. Then mIndex is reset, the ungrouped rows cleared and page 1 requested with the date
     * and patient filters.
     */
    public void Search_clk() {
        Date endDate, startDate;
        SimpleDateFormat format;
        format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            endDate = format.parse(end_str);
            startDate = format.parse(start_str);
            PATIENT_NAME = String.valueOf(paient_et.getText());

            if (startDate.before(endDate)) {
                mIndex = 1;
                allResultListItems.clear();

                result_list_view = (PagingListView) mHomeLayout.findViewById(R.id.result_list);

                final HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("dateFrom", SEARCH_START_DATE);
                requestParams.put("dateTo", SEARCH_END_DATE);
                requestParams.put("patientName", PATIENT_NAME);
                requestParams.put("pageSize", Integer.toString(30));
                requestParams.put("pageIndex", Integer.toString(mIndex));

                CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), requestParams);

                ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().RequestUserResults_URL,
                        requestParams, GroupedResultList[].class,
                        new GsonResponse<GroupedResultList[]>() {
                            @Override
                            public void callbackSuccess(GroupedResultList[] resultLists) {
                                // Replaced even when empty, so an empty result ends paging, while
                                // an empty page in addItems leaves the previous page in place.
                                groupedResultListItems = new ArrayList<>(Arrays.asList(resultLists));
                                if (groupedResultListItems.size() > 0) {
                                    allGroupedResultListItems.addAll(groupedResultListItems);
                                    reloadGroupedData();
                                } else {
                                    Toast.makeText(getActivity(), "No Data", Toast.LENGTH_LONG).show();
                                }
                                setGroupedResultListPager();
                            }

                            @Override
                            public void callbackFail(VolleyError volleyError) {
                                // A failed search removes the paging listener and redraws the
                                // grouped list, which the search dialog has already emptied.
                                result_list_view.setPagingListViewListener(null);
                                reloadGroupedData();
                            }
                        });

                // Same handling as the listener set in onCreateView: ungrouped rows open their
                // PDF, grouped rows open their URLs, and the loading row is ignored.
                result_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                        if (parent.getItemAtPosition(position) instanceof result_list_items) {
                            new ResultListWithSliderItemClickListener(ResultListWithSliderFragment.this, pd).onItemClick(parent, view, position, l);
                            return;
                        }
                        GroupedResultList item = (GroupedResultList) parent.getItemAtPosition(position);
                        // The loading row at the list's end has no item.
                        if (item == null) {
                            return;
                        }
                        Bundle args = new Bundle();
                        args.putStringArrayList("urls", new ArrayList<String>(Arrays.asList(item.resultsUrls)));
                        args.putString("visit_time", item.visitTime);
                        // Start result open fragment.
                        Utility.StartPage(WebViewPagerFragment.class.getCanonicalName(), args);
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Invalid range of dates. Start date should be less than End Date", Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
