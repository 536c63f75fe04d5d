/*
 * Shows a list of press releases. It takes them from the local table when DataController reports
 * no version update for this item and the table has rows; otherwise it fetches them from the
 * server. A successful fetch records the loaded version, replaces the table's rows with the reply
 * and shows it. Tapping an entry opens its PDF path with an ACTION_VIEW intent. A progress dialog
 * covers both paths.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.britelio.ldma.database.press_releasesDataSource;
import com.britelio.ldma.models.press_releases;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;

import java.util.List;

public class Press_ReleaseFragment extends BaseFragment {
    private ListView Press_ReleaseList;
    Context Mcontext;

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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mFragment = inflater.inflate(R.layout.activity_press__release, container, false);
        Mcontext = getActivity();
        // A local dialog captured by both callbacks and closed on each outcome.
        ProgressDialog pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        Press_ReleaseList = (ListView) mFragment.findViewById(R.id.Press_Release_list);
        // The cache is used only when both conditions hold. A version update or an empty table
        // leads to a network request with no parameters, parsed straight into a press_releases
        // array.
        if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[3]) && !new press_releasesDataSource(getActivity().getApplicationContext()).isEmpty()) {
            List<press_releases> prs = new press_releasesDataSource(getActivity().getApplicationContext()).getAllItems();
            // The stored list is turned into an array to match the adapter used for server
            // replies.
            Press_ReleaseList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), prs.toArray(new press_releases[prs.size()])));
            Dialogs.hideProgressDialog(pd);
        } else ServiceController.executeRequest(getActivity(), new Constants().PRESS_RELEASE_URL, null, press_releases[].class, new GsonResponse<press_releases[]>() {

            @Override
            public void callbackSuccess(press_releases[] response) {
                Dialogs.hideProgressDialog(pd);
                // The dialog is closed first. The rest is skipped when the fragment is no longer
                // attached, since getActivity would then return null.
                if (!isAdded()) {
                    return;
                }
                // The version is marked as loaded here, so the next visit reads from the table
                // while no new update is reported.
                DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[3]);
                press_releasesDataSource src = new press_releasesDataSource(getActivity().getApplicationContext());
                // Cleared before inserting, so the table holds exactly the rows of this reply.
                src.clear();
                for (int i = 0; i < response.length; i++)
                    src.insert(response[i]);
                Press_ReleaseList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), response));
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
                // On failure nothing is cached or shown. An error dialog is tied to the root
                // layout view instead.
                ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.press_release_activity));
            }
        });

        // Registered on both paths, so taps work with cached rows and fetched rows alike.
        Press_ReleaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                press_releases press_releases = (press_releases) parent.getItemAtPosition(position);
                String url = press_releases.getpdfPath();
                // An entry without a PDF path shows a toast instead of starting an intent.
                if (url != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri u = Uri.parse(url);
                    i.setData(u);
                    startActivity(i);
                } else
                    Toast.makeText(getActivity(),getActivity().getResources()
                            .getString(R.string.no_attachment_found),Toast.LENGTH_SHORT).show();
            }
        });
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_press__release);
    }

}
