/*
 * Loads the country list from the server each time the view is made, with no local copy, and shows
 * it in a list. A tapped country with a customer service number opens the dialer with that number;
 * one without does nothing.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SimpleListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.Country;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;

import java.lang.reflect.Type;
import java.util.Arrays;

public class CallUsCountriesFragment extends BaseFragment {


    ListView lvCountriesList ;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.activity_call_us_countries, container, false);
        lvCountriesList = (ListView) v.findViewById(R.id.call_us_list);
        pd=new ProgressDialog(getActivity());

        // A TypeToken keeps the generic argument Country, which a plain class literal would lose
        // to erasure, so Gson can build APIResult<Country>.
        Type typeOfT = new TypeToken<APIResult<Country>>() { }.getType();
        Dialogs.showProgressDialog(pd);
        // The request uses the application context, and the progress dialog shown above is hidden
        // in both callbacks.
        ServiceController.executeRequest(getActivity().getApplicationContext(), new Constants().GetCountryList_URL, null, typeOfT, new GsonResponse<APIResult<Country>>() {
            @Override
            public void callbackSuccess(APIResult<Country> cList) {
                Dialogs.hideProgressDialog(pd);
                // After detach getActivity returns null, so the adapter is set only while the
                // fragment is attached.
                if (!isAdded()) {
                    return;
                }
                lvCountriesList.setAdapter(new SimpleListColorAdapter(getActivity().getApplicationContext(),
                        Arrays.asList(cList.ResultList)));
            }
            @Override
            public void callbackFail(VolleyError error) {
                // On failure the list stays empty until the view is made again.
                Dialogs.hideProgressDialog(pd);
            }
        });
        lvCountriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows come from cList.ResultList, so each item is a Country.
                Country country = (Country) lvCountriesList.getItemAtPosition(i);
                if(country.customerServiceNumber!=null){
                    Intent mDial = new Intent(Intent.ACTION_DIAL);
                    mDial.setData(Uri.parse("tel:"+country.customerServiceNumber));
                    startActivity(mDial);
                }
            }
        });

        return v;
    }

    /**
     * Used by onResume to set the action bar title.
     */
    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_call_us_countries);
    }
}
