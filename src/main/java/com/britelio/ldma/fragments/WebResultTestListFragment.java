/*
 * Shows a searchable, paged list of standard tests and opens a detail page for the one tapped.
 * Each change to the search box restarts at page 1. loadSubCategories requests one page of 30
 * items for the current search text and appends it to allTestListItems. Responses can arrive after
 * the text has changed again, so each callback drops results whose search key no longer matches
 * the box. The PagingListView listener asks for the next page while the last page came back full,
 * and reloadData rebuilds the adapter from everything loaded so far.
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
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.WebResultTestListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.connection.VolleyErrorWithSearchKey;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.StandardService;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.PagingListView;
import com.britelio.ldma.views.PagingListViewListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WebResultTestListFragment extends Fragment {

    LinearLayout mTestListFragment;
    private PagingListView mTestListSubCategory;
    /**
     * Page number of the next request, starting at 1; it is reset on each text change and
     * incremented by the paging listener.
     */
    private int mIndex = 1;
    WebResultTestListAdapter customListAdapter;
    EditText editsearch;
    ProgressDialog pd;
    /**
     * Holds only the most recent page; its size decides whether more pages are requested.
     */
    private List<StandardService> testListItems = new ArrayList<>();
    /**
     * Every page loaded so far for the current search, in load order; this is what the list shows.
     */
    private List<StandardService> allTestListItems = new ArrayList<>();

    public static WebResultTestListFragment newInstance() {
        return new WebResultTestListFragment();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mTestListFragment = (LinearLayout) inflater.inflate(R.layout.fragment_web_result_test_list, container, false);
        pd = new ProgressDialog(getActivity());

        mTestListSubCategory = (PagingListView) mTestListFragment.findViewById(R.id.test_list_detail);

        editsearch = (EditText)mTestListFragment.findViewById(R.id.search);

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Any edit, including clearing the box, starts a fresh search from the first page.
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



        // Shown only before the first load; later search and paging requests do not show it again,
        // but their callbacks still hide it.
        Dialogs.showProgressDialog(pd);

        // service call...

        loadSubCategories();

        mTestListSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StandardService item = (StandardService) mTestListSubCategory.getAdapter().getItem(position);
                if (item != null) {

                    Bundle bundle = new Bundle();

                    // With an Arabic locale the Arabic name and description are passed; any other
                    // locale gets the English ones.
                    if (LanguageUtil.getLocale(Utility.getApplicationContext()).equals("ar")) {

                        bundle.putSerializable("SUB_CATEGORY_NAME", item.testArabicName);
                        bundle.putSerializable("SUB_CATEGORY_DETAIL", item.arabicDiscreption);
                    } else {

                        bundle.putSerializable("SUB_CATEGORY_NAME", item.testEnglishName);
                        bundle.putSerializable("SUB_CATEGORY_DETAIL", item.englishDiscreption);
                    }

                    Utility.StartPage(WebResultTestListDetailFragment.class.getCanonicalName(), bundle);
                }
            }
        });


        return mTestListFragment;
    }

    private void loadSubCategories() {
        /*
            searchKey: filter for the returned items, empty when there is no search text
            pageSize: number of items that will be returned
            pageIndex: page index for returned list (one page is 30 item)
        */
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("pageSize", Integer.toString(30));
        // Copied into a final local so the callbacks know which page they answer even after mIndex
        // has moved on.
        final int pageIndex = mIndex;
        map.put("pageIndex", Integer.toString(pageIndex));
        // Lowercased with the default locale, the same way the callbacks lowercase the box text
        // before comparing it with the returned key.
        String searchKey = editsearch.getText().toString().toLowerCase(Locale.getDefault());
        if(searchKey != null && searchKey.length()>0){
            // ServiceController URL-encodes it, e.g. "blood sugar" becomes "blood%20sugar".
            map.put("searchKey", searchKey);
        }else{
            // Without search text the key is still sent, as an empty value.
            map.put("searchKey", "");
        }
        Type listType = new TypeToken<APIResult<StandardService>>() {
        }.getType();

        ServiceController.executeRequest(getActivity(), new Constants().GetPageStandardServicesList_URL, map, listType, new GsonResponse<APIResult<StandardService>>() {
            @Override
            public void callbackSuccess(final APIResult<StandardService> result) {

                Dialogs.hideProgressDialog(pd);
                // Stale response check: if the user typed "ab" and then "abc", the reply tagged
                // "ab" is ignored while the box holds "abc".
                if(!editsearch.getText().toString().toLowerCase(Locale.getDefault()).equalsIgnoreCase(result.SearchKey))
                    return;
                // A reply for the first page replaces earlier results instead of adding to them.
                if(pageIndex == 1)
                    allTestListItems.clear();

                if (result.ResultList==null || result.ResultList.length == 0) {
                    // Removing the listener stops further load-more requests once a page comes
                    // back empty.
                    mTestListSubCategory.setPagingListViewListener(null);
                    reloadData();
                    return;
                }
                testListItems = new ArrayList<>(Arrays.asList(result.ResultList));
                allTestListItems.addAll(testListItems);
                reloadData();

                mTestListSubCategory.setPagingListViewListener(new PagingListViewListener() {
                    @Override
                    public boolean hasMore() {

                        // A full page of 30 means there may be more; for example, 65 matches
                        // arrive as 30, 30 and 5, and after the 5-item page this returns false.
                        return testListItems.size() == 30;
                    }

                    @Override
                    public void startLoadMore() {
                        mIndex++;
                        loadSubCategories();
                    }
                });

            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
                // Only errors that carry a search key can be checked for staleness; other errors
                // are always applied.
                if(error instanceof VolleyErrorWithSearchKey)
                    if(!editsearch.getText().toString().toLowerCase(Locale.getDefault()).equalsIgnoreCase(((VolleyErrorWithSearchKey)error).getmSearchKey()))
                        return;
                // A failed first page empties the list; a failed later page keeps the earlier
                // pages but stops paging.
                if(pageIndex == 1)
                    allTestListItems.clear();
                mTestListSubCategory.setPagingListViewListener(null);
                reloadData();

            }
        });
    }



    private void reloadData() {
        // Callbacks may arrive after the fragment has left its activity, so the adapter is rebuilt
        // only while it is attached.
        if (getActivity() != null) {

            // Each time, a new adapter is built from a fresh array of the whole accumulated list
            // rather than updating the old adapter.
            customListAdapter = new  WebResultTestListAdapter(getActivity().getApplicationContext(), allTestListItems.toArray(new StandardService[allTestListItems.size()]));
            mTestListSubCategory.setAdapter(customListAdapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_test_list));

    }

}
