/*
 * Shows the signed-in user's results as a paged list. When the view is created it fetches the
 * user's profile from the server, then asks for the first page of grouped results; if either
 * request fails, it falls back to rows stored in the local database. Pages hold 30 items, and
 * after each load a pager listener asks for the next page only while the last page was full.
 * Grouped rows open a pager of their result URLs, while cached flat rows open a PDF. A search
 * dialog in the options menu gathers a date range and a patient name, clears the accumulated lists
 * and restarts paging from page 1 with those filters.
 */
package com.britelio.ldma.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.ResultListColoredAdapter;
import com.britelio.ldma.adapters.resultListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.pdfHTTPAsyncTask;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.resultListDataSource;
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

public class ResultListFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; Search_clk looks the list view up through it again.
     */
    View mFragment;

    /**
     * One-based page number sent as pageIndex. Searches reset it to 1, and addItems raises it
     * before each further request, so the second request asks for page 2.
     */
    private int mIndex = 1;


    public static ResultListFragment newInstance() {
        return new ResultListFragment();
    }

    /**
     * Holds the parts of one date as strings for display and for building the d-M-yyyy text used
     * by the search dialog.
     */
    private class FormattedDate {
        public String mDayNumber;
        public String mDayText;
        public String mMonthNumber;
        public String mMonthText;
        public String mYear;

        public FormattedDate(String dayNumber, String dayText, String monthNumber,
                             String monthText, String year) {
            super();

            this.mDayNumber = dayNumber;
            this.mDayText = dayText;
            this.mMonthNumber = monthNumber;
            this.mMonthText = monthText;
            this.mYear = year;
        }
    }

    public ResultListFragment() {
    }

    /**
     * Builds a FormattedDate from the calendar. The weekday name comes from a switch over
     * DAY_OF_WEEK, so it is always English. Day, month and year are unpadded numbers, so day 5 of
     * month index 2 gives mDayNumber "5" and mMonthNumber "3".
     */
    public FormattedDate getDateFormatted(Calendar date) {
        String dayText = null;
        switch (date.get(Calendar.DAY_OF_WEEK)) {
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
        // "MMM" is formatted in the device's default locale, so the month name follows the device
        // language, unlike dayText.
        String monthText = new SimpleDateFormat("MMM").format(date.getTime());
        // Calendar.MONTH counts from 0, hence the +1 for the month number.
        FormattedDate formattedDate = new FormattedDate(String.valueOf(date
                .get(Calendar.DAY_OF_MONTH)), dayText, String.valueOf(date
                .get(Calendar.MONTH) + 1), monthText, String.valueOf(date.get(Calendar.YEAR)));
        return formattedDate;
    }

    pdfHTTPAsyncTask HttpAsyncTask;
    /**
     * One progress dialog shared by the profile request and by PDF opening for cached rows.
     */
    ProgressDialog pd;
    /**
     * Set by ResultListItemClickListener so that onRequestPermissionsResult can open the same file
     * again.
     */
    String PDF_path;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onResume() {
        super.onResume();

        //get actionbar and update the title
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragment = inflater.inflate(R.layout.activity_result_list, container, false);

        pd = new ProgressDialog(getActivity());
        result_list_view = (PagingListView) mFragment.findViewById(R.id.result_list);

        // The stored profile JSON supplies the user id, which is the only parameter of the profile
        // request.
        String stringUser = DataController.getValue(Utility.getApplicationContext(), "User_Profile");
        userLoginInfo profile = userLoginInfo.fromJsonToObject(stringUser, userLoginInfo.class);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", Integer.toString(profile.id));
        Dialogs.showProgressDialog(pd);
        // Only a "200" status goes on to the results list; a failed request shows the cached rows
        // instead.
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().GetUserbyId_URL, params, userLoginInfo.class, new GsonResponse<userLoginInfo>() {
            @Override
            public void callbackSuccess(userLoginInfo response) {

                if (response.ResponseStatusCode.equals("200")) {
                    // The server's result version is stored before get_results runs, because its
                    // callback may then mark that version as loaded.
                    DataController.saveCurrentVersionForResultList(Utility.getApplicationContext(), response);
                    Integer server_version = response.ResultVersion;
                    Integer device_version = Integer.parseInt(DataController.getValue(Utility.getApplicationContext(), "CURRENT_LOADED_RESULT_VERSION"));
                    Dialogs.hideProgressDialog(pd);
                    get_results();
                }

            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
                get_cached();
            }
        });


        // The adapter holds either flat cached rows or grouped server rows, so the handler checks
        // the item's type before casting.
        result_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cached row (get_cached) is one result: its PDF opens.
                if (parent.getItemAtPosition(position) instanceof result_list_items) {
                    new ResultListItemClickListener(ResultListFragment.this, pd).onItemClick(parent, view, position, id);
                    return;
                }
                GroupedResultList selectedResult = (GroupedResultList) parent.getItemAtPosition(position);
                // The loading row at the list's end has no item.
                if (selectedResult == null) {
                    return;
                }
                Bundle args  = new Bundle();
                // The URL array is copied into an ArrayList because a Bundle takes a list, and the
                // visit time goes along to the pager page.
                args.putStringArrayList("urls", new ArrayList<>(Arrays.asList(selectedResult.resultsUrls)));
                args.putString("visit_time",selectedResult.visitTime);
                Utility.StartPage(WebViewPagerFragment.class.getCanonicalName(),args);
            }
        });

        return mFragment;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 0x001, the PDF of the last tapped cached row is opened again from the
        // path and item the click listener stored.
        switch (requestCode) {
            case 0x001:

                FileHandler.openPDF("result_", PDF_path, getActivity(), null, result_list_item.getId(), pd);
                break;
        }
    }

    PagingListView result_list_view;

    /**
     * resultListItems holds only the last loaded page, or the whole cache, and pager checks read
     * its size; allResultListItems is everything shown.
     */
    List<result_list_items> resultListItems = new ArrayList<>();
    List<result_list_items> allResultListItems = new ArrayList<>();
    /**
     * Same split for grouped rows: the last page and all pages shown so far.
     */
    List<GroupedResultList> groupedResultListItems = new ArrayList<>();
    List<GroupedResultList> allGroupedResultListItems = new ArrayList<>();

    /**
     * Last tapped cached row, kept for reopening its PDF after a permission result.
     */
    result_list_items result_list_item;

    /**
     * Requests page mIndex with empty filters and a page size of 30. On success it appends the
     * page and redraws. It marks the cache version as loaded when the page is empty, has status
     * "400" or is short, and then installs the grouped pager. For example, a page of 12 rows is
     * shorter than 30, so the version is updated and hasMore returns false.
     */
    public void get_results() {

        HashMap<String, String> params = new HashMap<>();
        params.put("dateFrom", "");
        params.put("dateTo", "");
        params.put("patientName", "");
        params.put("pageSize", Integer.toString(30));
        params.put("pageIndex", Integer.toString(mIndex));

        // Authentication values go into the same map after the filter values.
        CommonApi.addAuthenticationParams ( Utility.getApplicationContext() , params);
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().RequestUserResults_URL, params, GroupedResultList[].class, new GsonResponse<GroupedResultList[]>() {

            @Override
            public void callbackSuccess(GroupedResultList[] response) {
                // The field is replaced rather than appended to, so the pager's size check sees
                // only this page.
                groupedResultListItems = new ArrayList<>(Arrays.asList(response));
                allGroupedResultListItems.addAll(groupedResultListItems);
                reloadGroupedData();

                // Length is tested first, so response[0] is read only when at least one row
                // arrived.
                if (response.length <= 0 || response[0].ResponseStatusCode.equals("400")) {
                    //no result is received, so update the cache version
                    DataController.updateCurrentLoadedVersionForResultList(Utility.getApplicationContext());
                } else if (response.length != 30) {
                    //some results are there but that's end of list, so update the cache version
                    DataController.updateCurrentLoadedVersionForResultList(Utility.getApplicationContext());
                }
                setGroupedResultListPager();
            }

            // A failed first page (no results at all, or no network) shows the cached rows.
            @Override
            public void callbackFail(VolleyError error) {
                get_cached();
            }
        });
    }


    /**
     * Builds a new adapter over the whole accumulated array each time, so every page loaded so far
     * stays visible. It returns early while detached, because the adapter needs the activity's
     * context.
     */
    private void reloadGroupedData() {
        if (getActivity() == null) {
            //context is null as not attached yet
            return;
        }
        ResultListColoredAdapter adapter = new ResultListColoredAdapter(getActivity().getApplicationContext(), allGroupedResultListItems.toArray(new GroupedResultList[allGroupedResultListItems.size()]));
        result_list_view.setAdapter(adapter);
    }

    /**
     * Same as reloadGroupedData, but for flat cached rows.
     */
    final void reloadData(){
        if (getActivity() == null) {
            //context is null as not attached yet
            return;
        }
        resultListAdapter adapter = new resultListAdapter(
                getActivity().getApplicationContext(),
                allResultListItems.toArray(new result_list_items[allResultListItems.size()]));

        result_list_view.setAdapter(adapter);
    }
    /**
     * Reads every stored row, appends them to the shown rows, redraws, and installs the flat
     * pager. resultListItems then holds the whole cache, so hasMore is true only when exactly 30
     * rows are stored.
     */
    public void get_cached() {

        resultListDataSource ResultListDataSource = new resultListDataSource(Utility.getApplicationContext());
        List<result_list_items> res = ResultListDataSource.getAllItems();
        resultListItems = res;

        allResultListItems.addAll(res);
        reloadData();
        setResultListPager();
    }

    /**
     * Installs a flat pager whose further pages come from addItems, which requests grouped server
     * pages.
     */
    final void setResultListPager() {
        result_list_view.setPagingListViewListener(new PagingListViewListener() {
            @Override
            public boolean hasMore() {
                // a full page means more pages may follow
                return resultListItems.size() == 30;
            }

            @Override
            public void startLoadMore() {
                addItems();
            }
        });
    }

    /**
     * Filters in server format, kept in fields so that addItems sends the same filters for later
     * pages. An empty string sends no filter value.
     */
    String SEARCH_START_DATE = "";
    String SEARCH_END_DATE = "";
    String PATIENT_NAME = "";

    /**
     * Raises mIndex, then requests that page with the current filters. A non-empty page replaces
     * the last page, is appended and redrawn, and the grouped pager is installed again.
     */
    private void addItems() {

        mIndex++;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dateFrom", SEARCH_START_DATE);
        params.put("dateTo", SEARCH_END_DATE);
        params.put("patientName", PATIENT_NAME);
        params.put("pageSize", Integer.toString(30));
        params.put("pageIndex", Integer.toString(mIndex));
        CommonApi.addAuthenticationParams ( Utility.getApplicationContext() , params);
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().RequestUserResults_URL, params, GroupedResultList[].class, new GsonResponse<GroupedResultList[]>() {
            @Override
            public void callbackSuccess(GroupedResultList[] response) {

                if (response.length > 0) {
                    groupedResultListItems = new ArrayList<>(Arrays.asList(response));
                    allGroupedResultListItems.addAll(groupedResultListItems);

                    reloadGroupedData();
                }
                setGroupedResultListPager();

            }

            @Override
            public void callbackFail(VolleyError error) {
                // A null listener stops further loading after a failed page; the rows already
                // loaded are redrawn.
                result_list_view.setPagingListViewListener(null);
                reloadGroupedData();
            }
        });
    }

    /**
     * Only a page of exactly 30 rows makes hasMore true, so a page of 29 ends paging.
     */
    private void setGroupedResultListPager() {
        result_list_view.setPagingListViewListener(new PagingListViewListener() {

            @Override
            public boolean hasMore() {
                // a full page means more pages may follow
                return groupedResultListItems.size() == 30;
            }

            @Override
            public void startLoadMore() {
                addItems();
            }
        });
    }

    private String getUrlFormatted(String url){
        if(!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        return url;

    }

    /**
     * Opens the search dialog on the current activity. The start date is cleared, the end date is
     * preset to today, and the patient field is shown only for payer or doctor profiles.
     */
    public void show_search_dialog() {

        final Dialog dialog = new Dialog(Utility.getCurrentAcitveActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.search_dialog);
        dialog.setOwnerActivity(Utility.getCurrentAcitveActivity());
        dialog.show();

        EditTextWithLeftdrawableCenter from = dialog.findViewById(R.id.et_from);
        EditTextWithLeftdrawableCenter to = dialog.findViewById(R.id.et_to);
        etFrom = from.etEdittext;
        etTo = to.etEdittext;
        Button btnReset = (Button) dialog.findViewById(R.id.btnclear);
        // With no start date picked, a search takes the unfiltered branch below.
        start_str = "";
        // Needs etTo, which was assigned just above, because it writes today's date into it.
        resetEndDate();

        etFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });
        etTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showEndDatePicker();
            }
        });

        resetEndDate();

        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the end date goes back to today; a picked start date stays.
                resetEndDate();
            }
        });

        // Inner edit text of the patient field, read when the search runs.
        paient_et = ((EditTextWithLeftdrawableCenter) dialog.findViewById(R.id.paient_et)).etEdittext;

        EditTextWithLeftdrawableCenter paient_etL = dialog.findViewById(R.id.paient_et);

        // Visibility is changed only for a logged-in user; otherwise the layout's default applies.
        if (DataController.isLoggedIn(Utility.getApplicationContext())) {
            String stringUser = DataController.getValue(Utility.getApplicationContext(), "User_Profile");
            userLoginInfo profile = userLoginInfo.fromJsonToObject(stringUser, userLoginInfo.class);
            if (profile.IsPayer || profile.IsDoctor) {
                paient_etL.setVisibility(View.VISIBLE);

            } else {
                paient_etL.setVisibility(View.GONE);
            }
        }

        // for search button

        Button btnsearch = (Button) dialog.findViewById(R.id.btnsearch);

        btnsearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SimpleDateFormat date_formatter = new SimpleDateFormat(
                        "dd-MM-yyyy");
                try {
                    // end_str is always set by resetEndDate, so in practice this branch is taken
                    // when no start date was picked.
                    if (start_str.equals("") || end_str.equals("")) {
                        //no dates chosen: load the list without date and patient name
                        dialog.dismiss();
                        mIndex = 1;
                        // The chained assignment clears all three filters, so later pages are
                        // unfiltered too.
                        SEARCH_START_DATE = SEARCH_END_DATE = PATIENT_NAME = "";
                        // The accumulated lists, and the last page that tells the pager to ask for
                        // more, are cleared and redrawn first, so the new results do not mix with
                        // the old ones.
                        allGroupedResultListItems.clear();
                        groupedResultListItems.clear();
                        allResultListItems.clear();
                        reloadGroupedData();
                        get_results();
                        return;
                    }

                    if (start_str.contains("-") && end_str.contains("-")) {
                        // Strings are built as d-M-yyyy without padding; SimpleDateFormat's
                        // lenient parsing still reads them with the "dd-MM-yyyy" pattern.
                        Date endDate = date_formatter.parse(end_str);
                        Date startDate = date_formatter.parse(start_str);
                        PATIENT_NAME = String.valueOf(paient_et.getText());

                        // The test is strict: a start and end on the same day show the error
                        // toast.
                        if (startDate.before(endDate)) {

                            dialog.dismiss();
                            allGroupedResultListItems.clear();
                            groupedResultListItems.clear();
                            reloadGroupedData();
                            // Search_clk parses both dates again and sends page 1 with the filters
                            // chosen in the pickers.
                            Search_clk();

                        } else {
                            Toast.makeText(Utility.getCurrentAcitveActivity(), "Invalid range of dates. Start date should be less than End Date",
                                    Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Reached only when either date string lacks "-"; it reloads the current page
                    // without closing the filters.
                    dialog.dismiss();
                    get_results();
                } catch (Exception e) {
                }

            }
        });
    }

    EditText etFrom;
    EditText etTo;
    EditText paient_et;

    String start_str;
    String end_str;

    TextView tvStartDateDay;
    TextView tvEndDateDay;
    TextView tvStartDateNumber;
    TextView tvEndDateNumber;
    TextView tvStartDateMonthYear;
    TextView tvEndDateMonthYear;

    ImageView ivStartDate;

    LinearLayout startDate;
    LinearLayout endDate;

    /**
     * Writes today's date into end_str and the end field as d-M-yyyy, and into SEARCH_END_DATE in
     * server form. etTo must already be set.
     */
    private void resetEndDate() {
        Calendar cal = Calendar.getInstance();
        FormattedDate formattedEnd = getDateFormatted(cal);
        end_str = formattedEnd.mDayNumber + "-" + formattedEnd.mMonthNumber + "-" + formattedEnd.mYear;
        etTo.setText(end_str);
        SEARCH_END_DATE = DateUtil.covertDateToStringForServer(formattedEnd.mYear, formattedEnd.mMonthNumber, formattedEnd.mDayNumber);
    }

    TextView start_tv_obj, end_tv_obj;

    /**
     * Opens a date picker at today. The chosen date is stored in server form in SEARCH_END_DATE
     * and as d-M-yyyy in end_str and the field.
     */
    public void showEndDatePicker() {
        Calendar mCurrentDate = Calendar.getInstance();
        int Year = mCurrentDate.get(Calendar.YEAR);
        final int Month = mCurrentDate.get(Calendar.MONTH);
        int Day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker;

        mDatePicker = new DatePickerDialog(Utility.getCurrentAcitveActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        // The picker's month counts from 0, so it is raised by 1 for the server
                        // string.
                        SEARCH_END_DATE = DateUtil.covertDateToStringForServer(Integer.toString(selectedYear), Integer.toString(selectedMonth + 1), Integer.toString(selectedDay));

                        // GregorianCalendar also counts months from 0, so selectedMonth is passed
                        // unchanged.
                        GregorianCalendar mGregorCalendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                        FormattedDate formattedEnd = getDateFormatted(mGregorCalendar);

                        end_str = formattedEnd.mDayNumber + "-" + formattedEnd.mMonthNumber + "-" + formattedEnd.mYear;

                        etTo.setText(end_str);
                    }
                }, Year, Month, Day);
        mDatePicker.show();
    }

    /**
     * Works like showEndDatePicker, but fills start_str, SEARCH_START_DATE and the start field.
     */
    public void showStartDatePicker() {
        Calendar mCurrentDate = Calendar.getInstance();
        int Year = mCurrentDate.get(Calendar.YEAR);
        final int Month = mCurrentDate.get(Calendar.MONTH);
        int Day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker;

        mDatePicker = new DatePickerDialog(Utility.getCurrentAcitveActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {



                        SEARCH_START_DATE = DateUtil.covertDateToStringForServer(Integer.toString(selectedYear), Integer.toString(selectedMonth + 1), Integer.toString(selectedDay));

                        GregorianCalendar mGregorCalendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                        FormattedDate formattedStart = getDateFormatted(mGregorCalendar);
                        start_str = formattedStart.mDayNumber + "-" + formattedStart.mMonthNumber + "-" + formattedStart.mYear;
                        etFrom.setText(start_str);

                    }
                }, Year, Month, Day);
        mDatePicker.show();
    }


    /**
     * Checks the range again, resets paging to page 1 and clears the flat rows, then requests the
     * first filtered page. The caller has already cleared the grouped lists, so only matching rows
     * appear. The click handler is installed again with the same behaviour as in onCreateView.
     */
    public void Search_clk() {

        SimpleDateFormat date_formatter = new SimpleDateFormat(
                "dd-MM-yyyy");
        try {
            Date endDate = date_formatter.parse(end_str);
            Date startDate = date_formatter.parse(start_str);
            PATIENT_NAME =  String.valueOf(paient_et.getText());

            if (startDate.before(endDate)) {

                mIndex = 1;
                allResultListItems.clear();
                // The list view is looked up again from the stored root view.
                result_list_view = (PagingListView) mFragment.findViewById(R.id.result_list);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("dateFrom", SEARCH_START_DATE);
                params.put("dateTo", SEARCH_END_DATE);
                params.put("patientName", PATIENT_NAME);
                params.put("pageSize", Integer.toString(30));
                params.put("pageIndex", Integer.toString(mIndex));
                CommonApi.addAuthenticationParams ( Utility.getApplicationContext() , params);
                ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().RequestUserResults_URL, params, GroupedResultList[].class, new GsonResponse<GroupedResultList[]>() {
                    @Override
                    public void callbackSuccess(GroupedResultList[] response) {
                        groupedResultListItems = new ArrayList<>(Arrays.asList(response));
                        // An empty first page shows "No Data" instead of redrawing; the pager
                        // installed next then sees size 0 and loads nothing more.
                        if (groupedResultListItems.size() > 0) {
                            allGroupedResultListItems.addAll(groupedResultListItems);
                            reloadGroupedData();
                        } else {
                            Toast.makeText(getActivity(), "No Data",
                                    Toast.LENGTH_LONG).show();
                        }
                        setGroupedResultListPager();

                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        result_list_view.setPagingListViewListener(null);
                        reloadGroupedData();
                    }
                });
                result_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (parent.getItemAtPosition(position) instanceof result_list_items) {
                            new ResultListItemClickListener(ResultListFragment.this, ResultListFragment.this.pd).onItemClick(parent, view, position, id);
                            return;
                        }
                        GroupedResultList selectedResult = (GroupedResultList) parent.getItemAtPosition(position);
                        // The loading row at the list's end has no item.
                        if (selectedResult == null) {
                            return;
                        }
                        Bundle args  = new Bundle();
                        args.putStringArrayList("urls", new ArrayList<>(Arrays.asList(selectedResult.resultsUrls)));
                        args.putString("visit_time",selectedResult.visitTime);
                        Utility.StartPage(WebViewPagerFragment.class.getCanonicalName(),args);
                    }
                });




            } else {
                Toast.makeText(getActivity(), "Invalid range of dates. Start date should be less than End Date",
                        Toast.LENGTH_LONG).show();
            }
        } catch (ParseException e) {
            // A date that cannot be parsed ends the search with only a printed stack trace.
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu supplies the action_search item handled below.
        inflater.inflate(R.menu.menu_main2, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            show_search_dialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getActivityTitle() {
        // Title that onResume puts on the action bar.
        return getString(R.string.title_activity_result_list);
    }


}
