/*
 * Lists events, taking them from the network or from the EventsDataSource cache. A request is made
 * when DataController reports a newer version for Constants.ITEMS[5] or the cache is empty. On
 * success the cache is replaced, the loaded version is recorded and the list is filled; on failure
 * an error dialog appears. Otherwise the cached rows are shown with no request. A tap picks the
 * Arabic header when the saved language is "ar" and one exists, saves it, and opens
 * EventsDetailFragment with the header and text.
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
import com.britelio.ldma.adapters.EventsListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.EventsDataSource;
import com.britelio.ldma.models.Events;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;

import java.util.Arrays;
import java.util.List;

public class EventsFragment extends Fragment {

    LinearLayout mEventsFragment;
    EventsDataSource eventsDataSource;

    public static EventsFragment newInstance() {
        EventsFragment pageFragment = new EventsFragment();
        return pageFragment;
    }
    /**
     * Language code read in onCreateView and used at tap time to choose which header to show.
     */
    String lang;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section5));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mEventsFragment = (LinearLayout) inflater.inflate(R.layout.fragment_events,container, false);
        ListView mListview = (ListView) mEventsFragment.findViewById(R.id.events_list);
        lang = DataController.getValue(getActivity(), "lang");

        ProgressDialog pd = new ProgressDialog(getActivity());
        eventsDataSource = new EventsDataSource(getActivity().getApplicationContext());


        // Either condition triggers a fetch. A version bump forces a refresh even when rows are
        // cached, and an empty cache forces one even without a bump.
        if (DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[5]) ||eventsDataSource.isEmpty()) {

            Dialogs.showProgressDialog(pd);


            ServiceController.executeRequest(getActivity(), new Constants().EVENTS_URL, null,Events[].class, new GsonResponse<Events[]>() {
                @Override
                public void callbackSuccess(Events[] result) {
                    // The dialog is closed before the isAdded check, so it goes away even if the
                    // user has left. Once the fragment is detached getActivity returns null, so
                    // the callback stops there.
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    // The version is recorded only after a successful response; a failed fetch
                    // records nothing.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(),Constants.ITEMS[5]);


                    // Clearing before inserting makes the cache an exact copy of the latest
                    // response rather than a merge.
                    eventsDataSource.clear();
                    for(int i =0 ;i < result.length ; i++) {
                        eventsDataSource.insert(result[i]);
                    }


                    // The list is built straight from the response array, not read back from the
                    // database.
                    mListview.setAdapter(new EventsListAdapter(getActivity(), Arrays.asList(result)));
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    ErrorDialog.show(getActivity(), getActivity().findViewById(R.id.events_activity));
                }
            });
        }else {
            List<Events> allItems = eventsDataSource.getAllItems();
            mListview.setAdapter(new EventsListAdapter(getActivity(), allItems));
            Dialogs.hideProgressDialog(pd);
        }
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter holds either the network array or the cached list, depending on
                // which branch ran.
                Events item = (Events) mListview.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                // Both conditions are needed. For example, lang "ar" with a null ARheader falls
                // back to header, and so does any other language.
                if (lang.equals("ar") && item.ARheader != null) {
                    DataController.saveValue(getActivity().getApplicationContext(), "EVENTS_HEADER_NAME", item.ARheader);
                    bundle.putString("EVENTS_HEADER_NAME", item.ARheader);
                }
                else {
                    DataController.saveValue(getActivity().getApplicationContext(), "EVENTS_HEADER_NAME", item.header);
                    bundle.putString("EVENTS_HEADER_NAME", item.header);
                }
                bundle.putString("EVENTS_DETAIL", item.text);

                // Navigation goes through Utility.StartPage by class name, with the data in the
                // bundle, not through a fragment transaction here.
                Utility.StartPage (EventsDetailFragment.class.getCanonicalName(), bundle);


            }
        });

        return mEventsFragment;
    }

}
