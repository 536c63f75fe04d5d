/*
 * Shows the lab's privacy policy text. The text comes from lab info cached as JSON under LAB_INFO,
 * or, when parsing that yields null, from a server fetch whose response is cached before it is
 * shown. Both paths display the privacy form of the first LabInfo in the array.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.LabInfo;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;

public class terms_privacyFragment extends BaseFragment {

    /**
     * Kept in a field so the network callback can set the text after onCreateView has returned.
     */
    TextView privacy_policy_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View mFragment = inflater.inflate(R.layout.activity_terms_privacy, container, false);

        privacy_policy_tv=(TextView)mFragment.findViewById(R.id.privacy_policy_tv);
        // A null result from parsing the cached JSON is what selects the network path.
        LabInfo[] labInfos = LabInfo.fromJsonToObject(DataController.getValue(getActivity().getApplicationContext(), "LAB_INFO"), LabInfo[].class);
        // Fetch the lab info from the server when nothing is cached yet
        if(labInfos==null){
            // A new dialog is created for each fetch and made final so that both callbacks can
            // hide it.
            final ProgressDialog pd = new ProgressDialog(getActivity());
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().LAB_INFO_URL, null, LabInfo[].class, new GsonResponse<LabInfo[]>() {
                @Override
                public void callbackSuccess(LabInfo[] response) {
                    Dialogs.hideProgressDialog(pd);
                    // Once the fragment has left its activity, the response is neither cached nor
                    // shown, so the next visit fetches again.
                    if (!isAdded()) {
                        return;
                    }
                    // The response is cached before display. Only element 0 is shown, so an empty
                    // array throws at response[0].
                    DataController.saveValue(getActivity().getApplicationContext(), "LAB_INFO", LabInfo.fromObjectToJson(response) );
                    privacy_policy_tv.setText(response[0].getPrivacyForm());
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // On failure the error dialog is anchored on the page's root view, and the
                    // text view stays empty.
                    ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.terms_privacy_activity));
                }
            });
        }
        else {
            // The cached path also reads element 0, so it needs at least one cached LabInfo, just
            // as the network path does.
            privacy_policy_tv.setText(labInfos[0].getPrivacyForm());
        }
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_terms_privacy);
    }
}
