package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.britelio.ldma.R;
import com.britelio.ldma.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Shows the result PDFs of one visit, one WebViewResultFragment page per URL in "urls". The title
 * names the visit by its "visit_time", as its row in the result list does.
 */
public class WebViewPagerFragment extends BaseFragment {

    private ArrayList<String> urls;
    private String visitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            urls = getArguments().getStringArrayList("urls");
            visitTime = getArguments().getString("visit_time");
        }
        if (urls == null) {
            urls = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_pager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.web_view_pager);
        // Only the page on screen is resumed and shows its share/download menu.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The report name names the page's cached file and its saved download.
                return WebViewResultFragment.newInstance("Result_" + (position + 1) + "_", urls.get(position), visitTime);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        return view;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.result_item_text)
                + DateUtil.convertDateServerToString(visitTime, new SimpleDateFormat("dd MMM yyyy"))
                + getString(R.string.result_item_text2);
    }
}
