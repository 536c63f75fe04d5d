/*
 * Handles the first ungrouped page from the server: it replaces the local result table with the
 * page, shows it, marks the result-list version loaded when the page is short or starts with
 * status 400, and sets the pager; a failure falls back to the cached rows.
 */
package com.britelio.ldma.fragments;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.resultListDataSource;
import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.Arrays;

class ResultListWithSliderSyncCallback implements GsonResponse<result_list_items[]> {
    final ResultListWithSliderFragment owner;

    ResultListWithSliderSyncCallback(final ResultListWithSliderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callbackSuccess(result_list_items[] objects) {
        // An empty page leaves the stored table untouched and removes the paging listener.
        if (objects.length == 0) {
            owner.result_list_view.setPagingListViewListener(null);
            owner.reloadData();
            return;
        }

        resultListDataSource source = new resultListDataSource(
                owner.getActivity().getApplicationContext());
        // Cleared before the inserts, so the stored rows that get_cached reads come from this
        // page.
        source.clear();
        for (int i = 0; i < objects.length; i++) {
             source.insert(objects[i]);
        }

        owner.resultListItems = new ArrayList<>(Arrays.asList(objects));
        owner.allResultListItems.addAll(owner.resultListItems);
        owner.reloadData();

        // A full page of 30 without status 400 leaves the version unmarked, as more pages may
        // follow; 12 rows would mark it loaded.
        if (objects.length > 0 && !objects[0].ResponseStatusCode.equals("400")) {
            if (objects.length != 30) {
                DataController.updateCurrentLoadedVersionForResultList(owner.getActivity().getApplicationContext());
            }
        } else {
            DataController.updateCurrentLoadedVersionForResultList(owner.getActivity().getApplicationContext());
        }

        owner.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError volleyError) {
        owner.get_cached();
    }
}
