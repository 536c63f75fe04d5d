/*
 * Lists brochures, from the local table when no newer version is reported and from the server
 * otherwise, and opens a tapped brochure's PDF. onCreateView shows the progress dialog first and
 * each path hides it; a server result replaces the table and marks the version. A tap stores the
 * item and path so onRequestPermissionsResult can retry the same open with request code 1.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.brochuresDataSource;
import com.britelio.ldma.models.brochures;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.FileHandler;

import java.io.File;
import java.util.List;

public class BrochuresFragment extends BaseFragment {

    private ListView BrochuresList;
    Context Mcontext;
    ProgressDialog pd;
    brochures brochures_selected_item;
    File file;
    String file_name;
    String PDF_path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mFragment=inflater.inflate(R.layout.activity_brochures, container, false);
        Mcontext = getActivity();
        pd = new ProgressDialog(getActivity());

        // Shown before either path; the cached path hides it at once, the server path in its
        // callbacks.
        Dialogs.showProgressDialog(pd);
        BrochuresList = (ListView) mFragment.findViewById(R.id.brochures_list);

        // The cache is used when DataController reports no new version for Constants.ITEMS[2] and
        // the table has rows.
        if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[2]) && !new brochuresDataSource(getActivity().getApplicationContext()).isEmpty()) {
            List<brochures> items = new brochuresDataSource(getActivity().getApplicationContext()).getAllItems();
            BrochuresList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), items.toArray(new brochures[items.size()])));
            Dialogs.hideProgressDialog(pd);
        }else{
            ServiceController.executeRequest(getActivity(), new Constants().BROCHURES_URL, null, brochures[].class, new GsonResponse<brochures[]>() {
                @Override
                public void callbackSuccess(brochures[] item) {
                    Dialogs.hideProgressDialog(pd);
                    // The dialog is hidden first so it closes even when the fragment has been
                    // detached before the response arrives.
                    if (!isAdded()) {
                        return;
                    }
                    // After this mark the next view reads the table instead of calling the server.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[2]);
                    brochuresDataSource bDataSource= new brochuresDataSource(getActivity().getApplicationContext());
                    bDataSource.clear();
                    for (int i = 0; i < item.length; i++) {
                        bDataSource.insert(item[i]);
                    }
                    BrochuresList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), item));
                }
                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // On failure no rows are written and ErrorDialog is shown on the page's root
                    // view.
                    ErrorDialog.show(getActivity(),mFragment.findViewById(R.id.brochures_activity));
                }
            });
        }

        BrochuresList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's items must be brochures objects for this cast to hold.
                brochures_selected_item=(brochures) adapterView.getItemAtPosition(i);

                PDF_path = brochures_selected_item.getpdfPath();
                // A null path shows a toast; any other path, empty included, goes to FileHandler.
                if (PDF_path != null) {
                    FileHandler.openPDF("brochures_",PDF_path, getActivity(),null,brochures_selected_item.id,pd);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return mFragment;
    }
    /**
     * Request code 1 retries opening the brochure saved by the last click, using the stored item
     * and PDF_path, once the permission is granted. A page made anew has no stored item, and
     * opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && brochures_selected_item != null)
                    FileHandler.openPDF("brochures_",PDF_path, getActivity(),null,brochures_selected_item.id,pd);
        }
    }

    /**
     * Used by onResume to set the action bar title.
     */
    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_brochures);
    }
}
