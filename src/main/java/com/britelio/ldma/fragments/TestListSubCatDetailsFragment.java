package com.britelio.ldma.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britelio.ldma.R;

/**
 * Shows one test of the lab's catalogue: its name as the action bar title and its description,
 * which is HTML as in WebResultTestListDetailFragment.
 */
public class TestListSubCatDetailsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_test_list_sub_cat_details, container, false);

        String subCategoryDetail = getArguments().getString("SUB_CATEGORY_DETAIL");
        TextView txtDetail = (TextView) rootView.findViewById(R.id.item_detail);
        if (subCategoryDetail != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDetail.setText(Html.fromHtml(subCategoryDetail, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtDetail.setText(Html.fromHtml(subCategoryDetail));
            }
        }
        return rootView;
    }

    @Override
    protected String getActivityTitle() {
        return getArguments().getString("SUB_CATEGORY_NAME");
    }
}
