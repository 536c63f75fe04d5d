/*
 * Replaces the local database copy of the results with a fresh server response and shows it. An
 * empty response only stops paging and redraws. A non-empty one clears the stored rows, inserts
 * each received row in order, appends them to the rows shown and installs the flat pager. A failed
 * request shows the rows already stored.
 */
package com.britelio.ldma.fragments;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.resultListDataSource;
import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

class ResultListSyncCallback implements GsonResponse<result_list_items[]> {
    private final ResultListFragment resultListFragment;
    ResultListSyncCallback(ResultListFragment resultListFragment)
    {
        this.resultListFragment = resultListFragment;
    }

    @Override
    public void callbackSuccess(result_list_items[] response) {

        if (response.length == 0) {
            resultListFragment.result_list_view.setPagingListViewListener(null);
            resultListFragment.reloadData();
            return;
        }

        resultListDataSource source = new resultListDataSource(Utility.getApplicationContext());
        // Clearing first means the stored rows hold only this response, which is what get_cached
        // later shows.
        source.clear();
        for (int i = 0; i < response.length; i++) {
            source.insert(response[i]);
        }

        resultListFragment.resultListItems  = new ArrayList<>(Arrays.asList(response));
        resultListFragment.allResultListItems.addAll(resultListFragment.resultListItems);
        resultListFragment.reloadData();

        // For example, 25 rows is not 30, so the version is marked loaded. A full 30 rows leaves
        // it unmarked because more pages may follow, unless the first row carries status "400".
        if (response.length <= 0 || response[0].ResponseStatusCode.equals("400")) {
            //no result is received, so update the cache version
            DataController.updateCurrentLoadedVersionForResultList(Utility.getApplicationContext());
        } else if (response.length != 30) {
            //some results are there but that's end of list, so update the cache version
            DataController.updateCurrentLoadedVersionForResultList(Utility.getApplicationContext());
        }
        resultListFragment.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError error) {
        // The stored rows are shown when the server cannot be reached.
        resultListFragment.get_cached();
    }
}
