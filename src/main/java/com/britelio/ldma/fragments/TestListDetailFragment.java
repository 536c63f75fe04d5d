/*
 * Shows a server-paged, server-searched list of test sub-categories and opens a detail page for
 * the row tapped. Each load sends a page size of 30, the current page index and the lower-cased
 * search text. Typing resets to page 1, and the paging listener installed after each non-empty
 * page fetches the next page by raising mIndex. Rows pile up in allTestListItems, which a page-1
 * reply clears, and reloadData rebuilds the adapter from that list after every reply. Replies
 * whose search key no longer matches the box are dropped, so only the latest search fills the
 * list.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.TestListDetailAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.VolleyErrorWithSearchKey;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.TestListSubCategories;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.PagingListView;
import com.britelio.ldma.views.PagingListViewListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TestListDetailFragment extends BaseFragment {
    private int mCategoryId;
    private String mCategoryName;
    private PagingListView mTestListSubCategory;
    EditText editsearch;
    /**
     * 1-based index of the next page to request; reset to 1 on every text change and raised by the
     * paging listener.
     */
    private int mIndex = 1;
    /**
     * Holds only the latest page's rows; its size decides whether another page is requested.
     */
    private List<TestListSubCategories> testListItems = new ArrayList<>();
    /**
     * Every row shown so far for the current search, across pages; the adapter is always built
     * from this list.
     */
    private List<TestListSubCategories> allTestListItems = new ArrayList<>();
    TestListDetailAdapter customListAdapter;
    ProgressDialog pd;

    public TestListDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section3));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_test_list_detail, container, false);
                pd = new ProgressDialog(getActivity());


        mTestListSubCategory = (PagingListView) rootView.findViewById(R.id.test_list_detail);

        editsearch = (EditText) rootView.findViewById(R.id.search);

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                // Any edit restarts from the first page, so the first reply for the new text
                // clears whatever the old text had listed.
                mIndex = 1;
                loadSubCategories();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });


        // The first load uses whatever the search box holds at creation. Only this load shows the
        // progress dialog, though every reply hides it.
        Dialogs.showProgressDialog(pd);
        loadSubCategories();
        mTestListSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestListSubCategories entry = (TestListSubCategories) mTestListSubCategory.getAdapter().getItem(position);
                // A null item opens nothing.
                if(entry !=null) {

                    Bundle arguments = new Bundle();
                    arguments.putSerializable("SUB_CATEGORY_NAME", entry.serviceName);
                    arguments.putSerializable("SUB_CATEGORY_DETAIL", entry.details);
                    Utility.StartPage(TestListSubCatDetailsFragment.class.getCanonicalName(), arguments);
                }
            }
        });
        return rootView;
    }

    private void loadSubCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", Integer.toString(30));
        // A final copy is captured so each reply knows which page it answers, even if mIndex moves
        // on before the reply arrives.
        final int pageIndex = mIndex;
        params.put("pageIndex", Integer.toString(pageIndex));

        String searchKey= editsearch.getText().toString().toLowerCase(Locale.getDefault());
        if (searchKey != null && searchKey.length() > 0){
            // ServiceController URL-encodes it. Empty text still sends an empty searchKey.
            params.put("searchKey", searchKey);}
        else {
            params.put("searchKey", "");
        }

        // The anonymous TypeToken subclass keeps the generic argument, so Gson can build
        // APIResult<TestListSubCategories>.
        Type type = new TypeToken<APIResult<TestListSubCategories>>() {
        }.getType();

        ServiceController.executeRequest(getActivity(), new Constants().GetPageServices_URL, params, type, new GsonResponse<APIResult<TestListSubCategories>>() {
            @Override
            public void callbackSuccess(APIResult<TestListSubCategories> response) {

                // The dialog is hidden before the staleness check, so even a dropped reply clears
                // it.
                Dialogs.hideProgressDialog(pd);
                // Ignore responses for a search text that is no longer current
                if(!editsearch.getText().toString().toLowerCase(Locale.getDefault()).equalsIgnoreCase(response.SearchKey)){
                    return;
                }

                // Page 1 starts a fresh list; later pages append to it.
                if (pageIndex == 1) {
                    allTestListItems.clear(); }
                // An empty or missing page ends paging: with the listener removed, no more pages
                // are requested, and on page 1 the cleared list shows as empty.
                if (response.ResultList == null || response.ResultList.length == 0) {
                    mTestListSubCategory.setPagingListViewListener(null);
                    reloadData();
                    return;
                }

                // testListItems is replaced rather than appended to, so hasMore looks only at this
                // page.
                testListItems = new ArrayList<>(Arrays.asList(response.ResultList));
                allTestListItems.addAll(testListItems);

                reloadData();

                mTestListSubCategory.setPagingListViewListener(new PagingListViewListener() {
                    @Override
                    public boolean hasMore() {
                        // A full page of 30 means more may follow. For example, 65 matches give
                        // pages of 30, 30 and 5, and the third page stops paging. With exactly 60
                        // matches, the third request returns nothing and the empty-page branch
                        // removes the listener.
                        return testListItems.size() == 30;
                    }

                    @Override
                    public void startLoadMore() {

                        // Incremented before the request, which sends and keeps the new value.
                        mIndex++;
                        loadSubCategories();
                    }
                });
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
                // Only errors that carry their search key can be recognised as stale; any other
                // failure is applied to the current list.
                if (error instanceof VolleyErrorWithSearchKey) {
                    VolleyErrorWithSearchKey errorWithSearchKey = (VolleyErrorWithSearchKey) error;
                    if(!editsearch.getText().toString().toLowerCase(Locale.getDefault()).equalsIgnoreCase(errorWithSearchKey.getmSearchKey())){
                        return;
                    }
                }

                // A failure on page 1 empties the list; on later pages the rows already loaded
                // stay, but paging stops.
                if (pageIndex == 1) {
                    allTestListItems.clear(); }

                mTestListSubCategory.setPagingListViewListener(null);
                reloadData();
            }
        });
    }


    private void reloadData() {
        // Replies can arrive after the fragment has left its activity; in that case the list is
        // not rebuilt.
        if (getActivity() != null) {
            customListAdapter = new TestListDetailAdapter(getActivity().getApplicationContext(), allTestListItems.toArray(new TestListSubCategories[allTestListItems.size()]));
            mTestListSubCategory.setAdapter(customListAdapter);
        }
    }

    @Override
    protected String getActivityTitle() {
        // The group name is the one TestListFragment saves when a category is tapped.
        return DataController.getValue(getActivity(), "GROUP_NAME");
    }
}
