/*
 * Lists test categories, keeps a local copy in TestListCategoriesDataSource and filters it in
 * memory as the user types. On creation, the list is fetched from the server when the stored
 * version marker for this item is outdated or the local table is empty; otherwise it is read
 * straight from the table. Both paths set allItems and a CustomListAdapter, and the search watcher
 * updates that adapter with the matching rows. Tapping a category stores its id and name through
 * DataController and opens TestListDetailFragment, which reads the name back for its title.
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
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.CustomListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.TestListCategoriesDataSource;
import com.britelio.ldma.models.TestListCategories;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TestListFragment extends Fragment {
    ProgressDialog pd;
    private ListView testList;
    CustomListAdapter customListAdapter;
    EditText editsearch;
    LinearLayout mTestListLayout;

    public static TestListFragment newInstance() {
        TestListFragment fragment = new TestListFragment();
        return fragment;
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

        mTestListLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_test_list, container, false);
        editsearch = (EditText) mTestListLayout.findViewById(R.id.search);

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Search ignores case: the query and each name are both lower-cased with the
                // default locale before the substring test.
                String text = editsearch
                        .getText()
                        .toString()
                        .toLowerCase(Locale.getDefault())
                        .toLowerCase(Locale.getDefault());
                List<TestListCategories> filteredList = new ArrayList<>();
                // An empty query restores the full list.
                if (text.length() == 0) {
                    filteredList.addAll(allItems);
                } else {
                    for (TestListCategories category : allItems) {
                        // A category matches if either its name or its AR name contains the query;
                        // a null name never matches. For example, the query "blo" keeps a category
                        // named "Blood Test", because "blood test" contains "blo".
                        if ((category.getName() != null && category.getName().toLowerCase(Locale.getDefault()).contains(text)) || (category.getARName() !=null && category.getARName().toLowerCase(Locale.getDefault()).contains(text))) {
                            filteredList.add(category);
                        }
                    }
                }

                // Nothing is listed yet while the categories load or after they failed to.
                if (customListAdapter == null) {
                    return;
                }
                customListAdapter.update(filteredList.toArray(new TestListCategories[filteredList.size()]));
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

        pd = new ProgressDialog(getActivity());
        testList = (ListView) mTestListLayout.findViewById(R.id.test_list);
        // Either condition forces a network load: a changed version means the cache is outdated,
        // and an empty table means there is nothing to show.
        Boolean versionUpdated = DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[8]);
        Boolean empty= new TestListCategoriesDataSource(getActivity().getApplicationContext()).isEmpty();
        if(versionUpdated || empty){
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().TEST_CATEGORIES_URL, null, TestListCategories[].class, new GsonResponse<TestListCategories[]>() {
                @Override
                public void callbackSuccess(TestListCategories[] response) {
                    Dialogs.hideProgressDialog(pd);
                    // The reply may land after the fragment is detached, when getActivity no
                    // longer gives a context. The result is then discarded, and the version marker
                    // and table stay unchanged.
                    if (!isAdded()) {
                        return;
                    }
                    // The version is marked current before the table is refilled, so the next
                    // creation reads from the table unless the table is empty.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[8]);
                    TestListCategoriesDataSource testListCategoriesDataSource = new TestListCategoriesDataSource(getActivity().getApplicationContext());
                    // The table is cleared first, so the stored set is exactly this reply minus
                    // the rows skipped below.
                    testListCategoriesDataSource.clear();
                    ArrayList<TestListCategories> nonNullResults = new ArrayList<>();
                    for (int i = 0; i < response.length; i++) {
                        // Rows without a name are left out of both the table and the list.
                        if (response[i].name != null) {
                            nonNullResults.add(response[i]);
                            testListCategoriesDataSource.insert(response[i]);
                        }
                    }

                    allItems = nonNullResults;

                    customListAdapter = new CustomListAdapter<>(getActivity().getApplicationContext(), nonNullResults.toArray(new TestListCategories[nonNullResults.size()]));
                    testList.setAdapter(customListAdapter);
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // The error dialog is anchored on the layout's test_list_activity view; no
                    // adapter is set, so the list stays blank.
                    ErrorDialog.show(getActivity(), mTestListLayout.findViewById(R.id.test_list_activity));
                }
            });
        }
        else {
            // On the cached path, rows come straight from the table with no progress dialog.
            TestListCategoriesDataSource testListCategoriesDataSource = new TestListCategoriesDataSource(getActivity().getApplicationContext());
            List<TestListCategories> items = testListCategoriesDataSource.getAllItems();
            allItems = items;
            customListAdapter = new CustomListAdapter<>(getActivity().getApplicationContext(), items.toArray(new TestListCategories[items.size()]));
           testList.setAdapter(customListAdapter);
        }
        testList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent view, which resolves it from whichever
                // adapter is currently set.
                TestListCategories entry = (TestListCategories) parent.getItemAtPosition(position);
                Bundle arguments = new Bundle();
                arguments.putSerializable("GROUP_ID", entry.id);
                arguments.putSerializable("GROUP_NAME", entry.name);

                // The id and name are saved as well as passed in the bundle;
                // TestListDetailFragment takes its title from the saved GROUP_NAME.
                DataController.saveValue(getActivity(), "GROUP_ID", Integer.toString(entry.id));
                DataController.saveValue(getActivity(), "GROUP_NAME", entry.name);

                Utility.StartPage(TestListDetailFragment.class.getCanonicalName(), arguments);
            }
        });

        return mTestListLayout;
    }
    /**
     * The full, unfiltered category list that the search filters. It starts empty and is replaced
     * when data loads.
     */
    List<TestListCategories> allItems = new ArrayList<>();
}
