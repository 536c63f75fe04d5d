/*
 * Handles each further page of flat rows. A non-empty page becomes the fragment's last page, is
 * appended to the rows shown and the list is redrawn. The flat pager is installed again in either
 * case, so hasMore checks whichever page is now last. A failed request removes the pager and
 * redraws.
 */
package com.britelio.ldma.fragments;

import com.android.volley.VolleyError;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.models.result_list_items;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Appends one further page of flat items. An empty page leaves resultListItems unchanged.
 */
class ResultListPageCallback implements GsonResponse<result_list_items[]> {
    private final ResultListFragment resultListFragment;
    ResultListPageCallback(ResultListFragment resultListFragment)
    {
        this.resultListFragment = resultListFragment;
    }

    @Override
    public void callbackSuccess(result_list_items[] response) {
        if (response.length > 0) {
            resultListFragment.resultListItems  = new ArrayList<>(Arrays.asList(response));
            resultListFragment.allResultListItems.addAll(resultListFragment.resultListItems);
            resultListFragment.reloadData();
        }
        // Installing the pager again after each page lets the list ask for the next one whenever
        // the last page had 30 rows.
        resultListFragment.setResultListPager();
    }

    @Override
    public void callbackFail(VolleyError error) {
        resultListFragment.result_list_view.setPagingListViewListener(null);
        resultListFragment.reloadData();
    }
}
