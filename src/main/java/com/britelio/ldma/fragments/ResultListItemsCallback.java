/*
 * Handles a first-page response of flat rows. The response replaces the fragment's last page, is
 * appended to the rows shown and redrawn, and the flat pager is installed. A failed request stops
 * paging and redraws what is already shown.
 */
package com.britelio.ldma.fragments;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.Arrays;

class ResultListItemsCallback implements GsonResponse<result_list_items[]> {
    private final ResultListFragment resultListFragment;
    ResultListItemsCallback(ResultListFragment resultListFragment)
    {
        this.resultListFragment = resultListFragment;
    }

    @Override
    public void callbackSuccess(result_list_items[] response) {
        resultListFragment.resultListItems  = new ArrayList<>(Arrays.asList(response));
        resultListFragment.allResultListItems.addAll(resultListFragment.resultListItems);
        resultListFragment.reloadData();

        // The toast follows the redraw, so an empty response still refreshes the list before "No
        // Data" appears.
        if (!(resultListFragment.resultListItems.size() > 0)) {
            Toast.makeText(resultListFragment.getActivity(), "No Data",
                    Toast.LENGTH_LONG).show();
        }
        resultListFragment.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError error) {
        // Removing the listener keeps the list from asking for more pages after the failure.
        resultListFragment.result_list_view.setPagingListViewListener(null);
        resultListFragment.reloadData();
    }
}
