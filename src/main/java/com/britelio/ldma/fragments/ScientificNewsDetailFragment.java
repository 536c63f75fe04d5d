package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;

/**
 * One scientific news item opened from Scientific_NewsFragment: its header
 * ("SCIENTIFIC_HEADER_NAME") and text ("SCIENTIFIC_DETAIL"). The action bar title is the header
 * Scientific_NewsFragment saved under the same key.
 */
public class ScientificNewsDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mFragment = inflater.inflate(R.layout.fragment_scientific_news_detail, container, false);
        TextView tvTitle = (TextView) mFragment.findViewById(R.id.fragment_scientific_news_detail_title);
        TextView tvText = (TextView) mFragment.findViewById(R.id.fragment_scientific_news_detail_text);
        tvTitle.setText(getArguments().getString("SCIENTIFIC_HEADER_NAME"));
        tvText.setText(getArguments().getString("SCIENTIFIC_DETAIL"));
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return DataController.getValue(getActivity().getApplicationContext(), "SCIENTIFIC_HEADER_NAME");
    }
}
