/*
 * Shows three localized titles in a ListView through SimpleListColorAdapter and opens the matching
 * page through Utility.StartPage when a row is clicked. The action-bar title is set in onResume,
 * which requires the host to be a BaseAppCompatActivity.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SimpleListColorAdapter;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-entry menu whose click handler maps list positions to pages.
 */
public class NewsEventsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment framework
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_news_events, container, false);
        ListView list_page = (ListView) view.findViewById(R.id.news_events_list);
        // The order of these adds fixes the positions used by the click handler: 0 is expansions,
        // 1 is events, 2 is publications.
        List<String> news_events_list = new ArrayList<>();
        news_events_list.add(getString(R.string.title_activity_expansions));
        news_events_list.add(getString(R.string.title_activity_events));
        news_events_list.add(getString(R.string.title_section7));
        // The adapter receives the titles in the order they were added, which keeps positions
        // aligned with the branches below.
        list_page.setAdapter(new SimpleListColorAdapter(getActivity(), news_events_list));
        list_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                // A position outside 0 to 2 matches no branch and does nothing.
                if (i == 0) {
                    Utility.StartPage(ExpansionsFragment.class.getCanonicalName(), null);
                } else if (i == 1) {
                    Utility.StartPage(EventsFragment.class.getCanonicalName(), null);
                } else if (i == 2) {
                    Utility.StartPage(PublicationsFragment.class.getCanonicalName(), null);
                }
            }
        });
        return view;
    }

    /**
     * Plain factory with no arguments; it is declared to return Fragment.
     */
    public static Fragment newInstance() {
        NewsEventsFragment fragment = new NewsEventsFragment();
        return fragment;
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public NewsEventsFragment() {
    }

    @Override
    public void onResume() {
        // The cast requires a BaseAppCompatActivity host; the title is set again on every resume.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.news_events_title));
    }
}
