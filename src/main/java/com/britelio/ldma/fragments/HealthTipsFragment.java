/*
 * Shows a list of health tips, loaded from a local data source or from the server. The server is
 * used when DataController reports the version of the ITEMS entry at index 12 as updated, or when
 * the local table is empty. A server reply replaces the local rows, records the loaded version and
 * fills the list. Otherwise the stored rows fill it directly. Clicking an item opens its URL, and
 * the clicked item is kept in fields so the permission callback can retry opening a PDF.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.healthy_tipsDataSource;
import com.britelio.ldma.models.healthy_tips;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.FileHandler;
import com.britelio.ldma.utils.Utility;

import java.io.File;
import java.util.List;

public class HealthTipsFragment extends Fragment {

    private ListView healthy_tipsList;
    /**
     * Set on every list click and read again by onRequestPermissionsResult; null until the first
     * click.
     */
    healthy_tips healthy_tip_selected_item;
    File file;
    /**
     * PDF_path holds the URL of the last clicked item, so a permission retry opens the same file.
     */
    String file_name, PDF_path;
    /**
     * One dialog is shared by the server load and by FileHandler.openPDF, which receives it to
     * show or hide.
     */
    ProgressDialog pd;
    Context Mcontext;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the title here instead of in onCreateView, so it is applied again each time the
     * fragment comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().
                setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_healthy_tips, container,
                false);
        Mcontext = getActivity();
        pd = new ProgressDialog(getActivity());
        healthy_tipsList = (ListView) rootView.findViewById(R.id.healthy_tips_list);
        // Reload from the server when the cached version is outdated or the local table is empty
        if (DataController.isItemVersionUpdated(Utility.getApplicationContext(),
                Constants.ITEMS[12]) ||
                new healthy_tipsDataSource(Utility.getApplicationContext()).isEmpty()) {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().

                    GetAllHealthTips_URL, null, healthy_tips[].class, new GsonResponse<healthy_tips[]>() {
                @Override
                public void callbackSuccess(healthy_tips[] response) {
                    DataController.updateCurrentLoadedVersion(Utility.getApplicationContext(),
                            Constants.ITEMS[12]);
                    healthy_tipsDataSource dataSource =
                            new healthy_tipsDataSource(Utility.getApplicationContext());
                    // Clearing before inserting leaves the table holding exactly the server's
                    // rows, with no duplicates from earlier loads. An empty reply leaves the table
                    // empty, so the next visit loads from the server again.
                    dataSource.clear();
                    for (int i = 0; i < response.length; i++) {
                        dataSource.insert(response[i]);
                    }
                    // The adapter takes the reply array directly instead of reading the rows back
                    // from the table.
                    healthy_tipsList.setAdapter(new customListColorAdapter
                            (Utility.getApplicationContext(), response));
                    Dialogs.hideProgressDialog(pd);
                }

                @Override
                public void callbackFail(VolleyError error) {
                    // The version is recorded only on success, so after a failure the next view
                    // creation asks the server again; the list stays without an adapter.
                    Dialogs.hideProgressDialog(pd);
                }
            });
        } else {
            List<healthy_tips> items = new
                    healthy_tipsDataSource(Utility.getApplicationContext()).
                    getAllItems();
            healthy_tipsList.setAdapter(new customListColorAdapter(Utility.getApplicationContext(),
                    items.toArray(new healthy_tips[items.size()])));
            // The dialog was never shown in this branch; hiding it keeps both paths ending with
            // the dialog closed.
            Dialogs.hideProgressDialog(pd);
        }

        healthy_tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                healthy_tip_selected_item = (healthy_tips) parent.getItemAtPosition(position);
                PDF_path = healthy_tip_selected_item.getURL();
                // Only URLs beginning with "http" are acted on; a null or other URL makes the
                // click do nothing.
                if (PDF_path != null && (PDF_path.startsWith("http") || PDF_path.startsWith("https"))) {
                    Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PDF_path));
                    // "Image" and any unmatched type open the URL in whatever app handles
                    // ACTION_VIEW. Only "PDF" goes through FileHandler with the "health_" prefix,
                    // the item id and the shared dialog.
                    switch (healthy_tip_selected_item.getTypeName()) {
                        case "Image":
                            startActivity(httpIntent);
                            break;
                        case "PDF":
                            FileHandler.openPDF("health_",PDF_path,getActivity(),null,healthy_tip_selected_item.id,pd);
                            break;
                        default:
                            startActivity(httpIntent);
                            break;
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Request code 1 reopens the PDF using the URL and item stored by the last click,
                // which is why they are fields, once the permission is granted. A page made anew
                // has no stored item, and opens nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && healthy_tip_selected_item != null)
                    FileHandler.openPDF("health_",PDF_path,getActivity(),null,healthy_tip_selected_item.id,pd);
            }
            break;
        }
    }


    /**
     * The title text comes from the application context's resources rather than the fragment's own
     * context.
     */
    private String getActivityTitle() {
        return Utility.getApplicationContext().getResources().getString(R.string.
                title_activity_healthy_tips);
    }

    /**
     * Builds the fragment with no arguments; all of its state is set up later, in onCreateView.
     */
    public static Fragment newInstance() {
        HealthTipsFragment fragment = new HealthTipsFragment();
        return fragment;
    }
}
