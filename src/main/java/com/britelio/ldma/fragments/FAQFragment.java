/*
 * Shows FAQ entries, with one entry at a time marked as expanded. onCreateView only inflates the
 * layout and binds the list. onViewCreated attaches an FAQListAdapter and a click handler that
 * stores the tapped position as expandedIndex and refreshes the list. onResume sets the action bar
 * title.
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
import com.britelio.ldma.adapters.FAQListAdapter;
import com.britelio.ldma.utils.Utility;

public class FAQFragment extends Fragment {
    private ListView FAQList;

    public static Fragment newInstance() {
        FAQFragment pageFragment = new FAQFragment();
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);

        FAQList = (ListView) v.findViewById(R.id.faq_list);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The adapter is final so the click listener below can use the same instance.
        final FAQListAdapter faqListAdapter = new FAQListAdapter(getActivity().getApplicationContext(), 0);
        FAQList.setAdapter(faqListAdapter);

        FAQList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the row that is already expanded changes nothing, since expandedIndex is
                // never reset here. Tapping any other row moves expandedIndex to that row and
                // redraws the list.
                if (faqListAdapter.expandedIndex != i)
                {
                    faqListAdapter.expandedIndex = i;
                    faqListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    private String getActivityTitle() {
        // The title is read through the application context, not the fragment's own context.
        return Utility.getApplicationContext().getResources().getString(R.string.title_section18);
    }

}
