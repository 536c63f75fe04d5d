/*
 * Shows the publications list, from the server or the local publications table, and routes a tap
 * to a page for that kind of publication. The request runs when DataController reports a newer
 * version for Constants.ITEMS[6] or when the table is empty. On success it records the version,
 * clears the table and keeps only the entries whose Active is not zero, storing and showing just
 * those. Otherwise the stored rows are shown. A tapped row opens one of five pages chosen by its
 * English name.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.publicationsListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.publicationDataSource;
import com.britelio.ldma.models.publications;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PublicationsFragment extends  Fragment{


    private ListView publicationsList;
    LinearLayout mPublicationsFragment;

    public static PublicationsFragment newInstance() {
        PublicationsFragment fragment = new PublicationsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume(){
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section7));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mPublicationsFragment = (LinearLayout)inflater.inflate(R.layout.fragment_publications, container, false);

        // The dialog is created for both branches but is shown only before the request.
        final ProgressDialog pd = new ProgressDialog(getActivity());

        publicationsList = (ListView)mPublicationsFragment.findViewById(R.id.publications_list);

        if (DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[6]) || new publicationDataSource(getActivity().getApplicationContext()).isEmpty()) {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().PUBLICATION_URL, null, publications[].class, new GsonResponse<publications[]>() {

                @Override
                public void callbackSuccess(publications[] response) {
                    // The dialog is hidden before the isAdded check, so a page left during the
                    // request leaves no dialog on screen.
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    // The new version is recorded first, so the next visit takes the stored path
                    // unless the version changes again.
                    DataController.updateCurrentLoadedVersion(PublicationsFragment.this.getActivity().getApplicationContext(), Constants.ITEMS[6]);
                    publicationDataSource publicationData = new publicationDataSource(PublicationsFragment.this.getActivity().getApplicationContext());
                    publicationData.clear();
                    List<publications> list = new ArrayList<>();
                    for (int i = 0; i < response.length; i++) {
                        publications publication = response[i];
                        // Entries with Active equal to zero are neither stored nor shown. For a
                        // response whose Active values are 1, 0, 1, the list and the table both
                        // end up with two entries.
                        if(publication.Active != 0) {
                            list.add(publication);
                            publicationData.insert(response[i]);
                        }
                    }
                    publicationsList.setAdapter(new publicationsListAdapter(getActivity().getApplicationContext(), list.toArray(new publications[list.size()])));
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // On failure no adapter is set, and stored rows are not used as a fallback.
                    ErrorDialog.show(getActivity(), mPublicationsFragment.findViewById(R.id.publications_activity));
                }
            });
        }else  {
            // Rows stored by the fetch branch above have already passed the Active filter, so no
            // filter is applied here.
            List<publications> list = new publicationDataSource(getActivity().getApplicationContext()).getAllItems();
            publicationsList.setAdapter(new publicationsListAdapter(getActivity().getApplicationContext(), list.toArray(new publications[list.size()])));
            Dialogs.hideProgressDialog(pd);
        }

        publicationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                publications publication = (publications) parent.getItemAtPosition(position);

                String pubName = publication.name;

                // The match is exact and case-sensitive on the English name. A name in another
                // spelling or language falls to the default case and opens nothing.
                switch (pubName) {
                    case "News Letter":
                        // Each publication page is started with no bundle, so none of them gets
                        // arguments from this list.
                        Utility.StartPage(News_LetterFragment.class.getCanonicalName(), null);
                        break;
                    case "Scientific News":
                        Utility.StartPage(Scientific_NewsFragment.class.getCanonicalName(), null);
                        break;
                    case "Press Release":
                        Utility.StartPage(Press_ReleaseFragment.class.getCanonicalName(), null);
                        break;
                    case "Brochures":
                        Utility.StartPage(BrochuresFragment.class.getCanonicalName(), null);
                        break;
                    case "Books":
                        Utility.StartPage(BooksFragment.class.getCanonicalName(), null);
                        break;
                    default:
                        break;
                }

            }
        });


        return mPublicationsFragment;
    }

}
