/*
 * Base fragment whose onResume sets the host action bar title from getActivityTitle, which
 * subclasses override; the default title is empty.
 */
package com.britelio.ldma.fragments;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.activities.BaseAppCompatActivity;

public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    protected String getActivityTitle(){
        return  "";
    }
}
