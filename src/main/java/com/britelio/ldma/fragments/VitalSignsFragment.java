/*
 * Lists the current patient's vital-signs registrations and opens one of them in VitalSignFragment
 * when it is tapped. The patient number comes from the login profile stored under "User_Profile",
 * and the registrations are fetched with it plus authentication parameters. The list field holds
 * the last response. The success callback builds the adapter from that list, and the click
 * listener looks items up in it by position. The title comes from getActivityTitle and is set on
 * each resume.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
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
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.RegVitalSigns;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VitalSignsFragment extends BaseFragment {


    private ProgressDialog pd;


    public VitalSignsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    /**
     * Stays null until the first successful response; the adapter and the click lookups use this
     * same list, so a tapped position indexes the item shown there.
     */
    List<RegVitalSigns> list;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.activity_vital_signs, container, false);

        final ListView lvVitalSignsList = (ListView)v.findViewById(R.id.vital_signs_list);

        final HashMap map = new HashMap<>();
        // The stored profile is JSON parsed back into a userLoginInfo, and its UserName is sent as
        // the patient number.
        userLoginInfo info =  userLoginInfo.fromJsonToObject(DataController.getValue(getActivity().getApplicationContext(), "User_Profile"),userLoginInfo.class);
        map.put("PatientNo", info.UserName);
        CommonApi.addAuthenticationParams(getActivity(), map);

        Type listType = new TypeToken<APIResult<RegVitalSigns>>() {
        }.getType();

        pd = new ProgressDialog(getActivity());
        // Shown before the request starts and hidden in both callbacks.
        Dialogs.showProgressDialog(pd);

        ServiceController.executeRequest(getActivity(), new Constants().GET_VITAL_SIGNS_LIST_URL, map, listType, new GsonResponse<APIResult<RegVitalSigns>>() {
            @Override
            public void callbackSuccess(APIResult<RegVitalSigns> response) {
                Dialogs.hideProgressDialog(pd);
                // Stops here if the fragment was detached while the request was in flight, since
                // getActivity() is used right after.
                if (!isAdded()) {
                    return;
                }

                list =Arrays.asList(response.ResultList);
                SimpleListColorAdapter<RegVitalSigns> arrayAdapter = new SimpleListColorAdapter<>(getActivity().getApplicationContext(),list);
                lvVitalSignsList.setAdapter(arrayAdapter);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });



        lvVitalSignsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long id) {
                Bundle bundle = new Bundle();
                // These key names must match the ones VitalSignFragment reads: VITAL_REG_ID for
                // the request and VITAL_DATE for the title.
                bundle.putSerializable("VITAL_REG_ID", list.get(pos).registrationId);
                // The item's toString becomes the action bar title on the detail page.
                bundle.putSerializable("VITAL_DATE", list.get(pos).toString());

                Utility.StartPage(VitalSignFragment.class.getCanonicalName(), bundle);

            }
        });

        return v;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.vital_signs);
    }
}
