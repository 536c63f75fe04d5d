/*
 * Shows a list of health tips and opens a tapped tip as a PDF or through ACTION_VIEW. The list
 * comes from the local healthy_tipsDataSource cache when its version is current and it has rows.
 * Otherwise it is fetched from the server, cached, marked as the loaded version and then shown. A
 * tapped PDF tip goes to FileHandler.openPDF with the shared progress dialog, and every other type
 * opens its URL. The selected item and its URL are kept in fields, so onRequestPermissionsResult
 * can reopen the PDF after a permission grant.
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

import androidx.annotation.NonNull;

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
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.FileHandler;

import java.io.File;
import java.util.List;

public class healthy_tipsFragment extends BaseFragment {
    Context Mcontext;
    /**
     * The URL of the last tapped tip, kept for the permission callback.
     */
    String PDF_path;
    File file;
    String file_name;
    /**
     * The last tapped tip; it stays null until a row is tapped.
     */
    healthy_tips healthy_tip_selected_item;
    private ListView healthy_tipsList;
    /**
     * Created once per view and shared by the list fetch and by every openPDF call.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View mFragment = inflater.inflate(R.layout.activity_healthy_tips, container, false);
        Mcontext = getActivity();
        pd = new ProgressDialog(getActivity());

        healthy_tipsList = (ListView) mFragment.findViewById(R.id.healthy_tips_list);

        // Use the cached tips unless a newer version is available on the server
        if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[12]) && !new healthy_tipsDataSource(getActivity().getApplicationContext()).isEmpty()) {
            healthy_tipsDataSource healthy_tipsDataSource = new healthy_tipsDataSource(getActivity().getApplicationContext());

            List<healthy_tips> items = healthy_tipsDataSource.getAllItems();
            customListColorAdapter adapter = new customListColorAdapter(getActivity().getApplicationContext(), items.toArray(new healthy_tips[items.size()]));
            healthy_tipsList.setAdapter(adapter);
            Dialogs.hideProgressDialog(pd);
        } else {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().GetAllHealthTips_URL, null, healthy_tips[].class, new GsonResponse<healthy_tips[]>() {
                @Override
                public void callbackSuccess(healthy_tips[] response) {
                    Dialogs.hideProgressDialog(pd);
                    // Once the fragment has left its activity, getActivity() no longer gives a
                    // usable activity, so the response is dropped uncached and the next visit
                    // fetches again.
                    if (!isAdded()) {
                        return;
                    }
                    // The version is marked loaded, then the cache is cleared and refilled with
                    // each element, so the stored tips are exactly this response.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[12]);
                    healthy_tipsDataSource healthy_tipsDataSource = new healthy_tipsDataSource(getActivity().getApplicationContext());
                    healthy_tipsDataSource.clear();
                    for (int i = 0; i < response.length; i++)
                        healthy_tipsDataSource.insert(response[i]);

                    customListColorAdapter adapter = new customListColorAdapter(getActivity().getApplicationContext(), response);
                    healthy_tipsList.setAdapter(adapter);
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // The error dialog is anchored on the page's root layout view; the list stays
                    // empty.
                    ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.healthy_tips_activity));
                }
            });
        }
        healthy_tipsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                healthy_tip_selected_item = (healthy_tips) parent.getItemAtPosition(position);
                PDF_path = healthy_tip_selected_item.getURL();
                Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(PDF_path));
                // Dispatch is by type name: "Image", "URL" and any unrecognised type all open the
                // URL, and only "PDF" takes a different path.
                switch (healthy_tip_selected_item.getTypeName()) {

                    case "Image":
                        startActivity(openURL);
                        break;
                    case "PDF": {
                        // The "health_" prefix and the tip id are passed together with pd, so
                        // FileHandler can name the file and show progress.
                        FileHandler.openPDF("health_", PDF_path, getActivity(), null, healthy_tip_selected_item.id, pd);
                    }
                    break;
                    case "URL":
                        startActivity(openURL);
                        break;
                    default:
                        startActivity(openURL);
                }
            }
        });
        return mFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 reopens the selected PDF once the permission is granted. It relies on
        // PDF_path and healthy_tip_selected_item still holding the values from the tap that led
        // here; a page made anew has none, and opens nothing.
        switch (requestCode) {
            // Any request code other than 1 is ignored; case 1 falls through into the default,
            // which only breaks.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && healthy_tip_selected_item != null)
                    FileHandler.openPDF("health_", PDF_path, getActivity(), null, healthy_tip_selected_item.id, pd);
            default:
                break;
        }
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_healthy_tips);
    }
}
