package com.britelio.ldma.fragments;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles an ungrouped page and adds it to the owner's accumulated list. resultListItems holds only
 * this page, so the owner's pager checks its size against 30.
 */
class ResultListLoadCallback implements GsonResponse<result_list_items[]> {
    final ResultListWithSliderFragment owner;

    ResultListLoadCallback(final ResultListWithSliderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callbackSuccess(result_list_items[] objects) {
        owner.resultListItems = new ArrayList<>(Arrays.asList(objects));
        owner.allResultListItems.addAll(owner.resultListItems);
        owner.reloadData();

        // An empty page still rebuilds the adapter and shows "No Data".
        if(owner.resultListItems.size() <= 0) {
            Toast.makeText(owner.getActivity(), "No Data", Toast.LENGTH_LONG).show();
        }

        owner.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError volleyError) {
        owner.result_list_view.setPagingListViewListener(null);
        owner.reloadData();
    }
}
