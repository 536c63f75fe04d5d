package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;

/**
 * One event opened from EventsFragment: its header ("EVENTS_HEADER_NAME") and text
 * ("EVENTS_DETAIL"). The action bar title is the header EventsFragment saved under the same key.
 */
public class EventsDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mFragment = inflater.inflate(R.layout.fragment_events_detail, container, false);
        TextView tvTitle = (TextView) mFragment.findViewById(R.id.fragment_events_detail_title);
        TextView tvText = (TextView) mFragment.findViewById(R.id.fragment_events_detail_text);
        tvTitle.setText(getArguments().getString("EVENTS_HEADER_NAME"));
        tvText.setText(getArguments().getString("EVENTS_DETAIL"));
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return DataController.getValue(getActivity().getApplicationContext(), "EVENTS_HEADER_NAME");
    }
}
