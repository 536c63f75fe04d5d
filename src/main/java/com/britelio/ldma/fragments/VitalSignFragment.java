/*
 * Shows the detailed readings of a single vital-signs registration. It reads a registration id and
 * a date label from its arguments and shows the date as the action bar title. It then requests the
 * readings for that id and fills the list with them when the response arrives. A progress dialog
 * covers the request and is hidden on both success and failure.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.VitalSignDetailListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.VitalSigns;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

public class VitalSignFragment extends BaseFragment {
    ListView lvVitalSignDetailList;
    private ProgressDialog pd;

    public VitalSignFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_vital_sign, container, false);

        // Arguments are expected from VitalSignsFragment, which puts both VITAL_DATE and
        // VITAL_REG_ID into the bundle.
        Bundle bundle = getArguments();
        String date = bundle.getString("VITAL_DATE");
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(date);
        lvVitalSignDetailList = (ListView)v.findViewById(R.id.vital_sign_detail_list);

        // When the key is absent, -1 is sent as the RegId.
        int vitalId = getArguments().getInt("VITAL_REG_ID",-1);
        HashMap map = new HashMap<>();
        map.put("RegId", Integer.toString(vitalId));
        // Authentication parameters are merged into the same map after RegId, so the request
        // carries both.
        CommonApi.addAuthenticationParams(getActivity(), map);

        // The anonymous TypeToken subclass keeps the generic type APIResult<VitalSigns> so Gson
        // can deserialize into it.
        Type listType = new TypeToken<APIResult<VitalSigns>>() {
        }.getType();

        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);

        ServiceController.executeRequest(getActivity(), new Constants().GET_VITAL_SIGN_BY_REG_ID_URL, map, listType, new GsonResponse<APIResult<VitalSigns>>() {
            @Override
            public void callbackSuccess(APIResult<VitalSigns> response) {
                Dialogs.hideProgressDialog(pd);
                // The dialog is hidden before this check so it does not stay up when the fragment
                // was removed while the request was pending; the check keeps getActivity() below
                // from being used after detachment.
                if (!isAdded()) {
                    return;
                }

                // ResultList is an array, wrapped as a fixed-size list view for the adapter.
                VitalSignDetailListAdapter arrayAdapter = new VitalSignDetailListAdapter(getActivity().getApplicationContext(),Arrays.asList(response.ResultList));
                lvVitalSignDetailList.setAdapter(arrayAdapter);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });

        return v;
    }
}
