/*
 * Handles a later ungrouped page: a non-empty page replaces resultListItems, is appended to
 * allResultListItems and redrawn; a failure removes the paging listener and redraws the rows kept
 * so far.
 */
package com.britelio.ldma.fragments;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.Arrays;

class ResultListPagingCallback implements GsonResponse<result_list_items[]> {
    final ResultListWithSliderFragment owner;

    ResultListPagingCallback(final ResultListWithSliderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callbackSuccess(result_list_items[] objects) {
        // An empty page leaves resultListItems and the adapter unchanged.
        if (objects.length > 0) {
            owner.resultListItems = new ArrayList<>(Arrays.asList(objects));
            owner.allResultListItems.addAll(owner.resultListItems);
            owner.reloadData();
        }
        // Set again even after an empty page, when hasMore still answers from the previous page
        // kept in resultListItems.
        owner.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError volleyError) {
        owner.result_list_view.setPagingListViewListener(null);
        owner.reloadData();
    }
}
