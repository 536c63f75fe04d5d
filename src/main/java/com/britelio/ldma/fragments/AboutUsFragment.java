package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.contactus;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;

/**
 * About the lab. The service keeps the lab's about text as the "About Us" entry of the contacts
 * list (GetContacts), which ContactUsFragment leaves out of its own list; this screen shows the
 * URL field of that entry when it is active. A link in it can be tapped.
 */
public class AboutUsFragment extends BaseFragment {

    private TextView tvAboutUs;
    ProgressDialog pd;

    public static Fragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mFragment = inflater.inflate(R.layout.fragment_about_us, container, false);
        tvAboutUs = (TextView) mFragment.findViewById(R.id.fragment_about_us_text);

        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().CONTACT_US_URL, null, contactus[].class, new GsonResponse<contactus[]>() {
            @Override
            public void callbackSuccess(contactus[] response) {
                Dialogs.hideProgressDialog(pd);
                if (!isAdded()) {
                    return;
                }
                for (contactus item : response) {
                    if ("About Us".equals(item.getName()) && item.Active != 0 && item.getUrl() != null) {
                        tvAboutUs.setText(item.getUrl());
                        break;
                    }
                }
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.action_about);
    }
}
