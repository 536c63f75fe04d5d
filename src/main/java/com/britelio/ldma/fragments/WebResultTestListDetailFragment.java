/*
 * Displays the name and description of one test, both passed in through the arguments. The name
 * becomes the action bar title. The description, which may contain HTML, is rendered into a
 * TextView. WebResultTestListFragment fills both keys in the chosen language.
 */
package com.britelio.ldma.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;

public class WebResultTestListDetailFragment extends Fragment {

    ScrollView mTestListDetailFragment;

    public static WebResultTestListDetailFragment newInstance() {

        return new WebResultTestListDetailFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mTestListDetailFragment = (ScrollView) inflater.inflate(R.layout.fragment_web_result_test_list_detail, container, false);

        // getArguments() must be non-null here, because this fragment gets its content only
        // through the bundle.
        String subCategoryName = getArguments().getString("SUB_CATEGORY_NAME");
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(subCategoryName);

        String subCategoryDetail = getArguments().getString("SUB_CATEGORY_DETAIL");
        TextView txtDetail = (TextView) mTestListDetailFragment.findViewById(R.id.item_detail);
        // A missing description leaves the text view with its layout default.
        if(subCategoryDetail != null) {
            // From API 24 the overload that takes a flag is used; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDetail.setText(Html.fromHtml(subCategoryDetail, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtDetail.setText(Html.fromHtml(subCategoryDetail));
            }
        }
        return mTestListDetailFragment;
    }
}
