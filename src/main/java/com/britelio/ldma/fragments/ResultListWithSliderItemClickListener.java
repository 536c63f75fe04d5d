/*
 * Opens the PDF of a tapped ungrouped result row: the row and its URL are stored on the fragment,
 * then FileHandler.openPDF gets them with the row's id and the shared progress dialog.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.utils.FileHandler;

class ResultListWithSliderItemClickListener implements AdapterView.OnItemClickListener{
    final ResultListWithSliderFragment owner;
    final ProgressDialog pd;

    ResultListWithSliderItemClickListener(final ResultListWithSliderFragment owner, final ProgressDialog pd) {
        this.owner = owner;
        this.pd = pd;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored on the fragment so onRequestPermissionsResult can retry with the same row.
        owner.result_list_item = (result_list_items) parent.getItemAtPosition(position);
        owner.PDF_path = owner.result_list_item.getURL();

        FileHandler.openPDF("result_", owner.PDF_path, owner.getActivity(), null, owner.result_list_item.getId(), pd);
    }
}
