/*
 * Opens the PDF of a tapped cached flat row. Before the call it stores the tapped item and its URL
 * on the fragment, so that onRequestPermissionsResult can open the same file again later with the
 * same id and progress dialog.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.utils.FileHandler;

class ResultListItemClickListener implements AdapterView.OnItemClickListener {
    private final ResultListFragment resultListFragment;
    private final ProgressDialog pd;

    ResultListItemClickListener(ResultListFragment resultListFragment, ProgressDialog pd)
    {
        this.resultListFragment = resultListFragment;
        this.pd = pd;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the fragment having checked that the row is a result_list_items
        // before passing the tap on.
        resultListFragment.result_list_item = (result_list_items) parent.getItemAtPosition(position);
        resultListFragment.PDF_path = resultListFragment.result_list_item.getURL();

        FileHandler.openPDF("result_", resultListFragment.PDF_path, resultListFragment.getActivity(), null, resultListFragment.result_list_item.getId(), pd);
    }
}
