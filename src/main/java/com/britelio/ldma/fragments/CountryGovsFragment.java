package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SimpleListColorAdapter;
import com.britelio.ldma.adapters.branchesListAdapter;
import com.britelio.ldma.adapters.location_btn_click;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.Governorate;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.util.List;
import java.util.Locale;

/**
 * Shows the governorates of the country given as the int argument COUNTRY_ID (CountriesFragment),
 * or of every country when there is none (HomeFragment), and below them the branches: at first all
 * of the country's, then those of the tapped governorate. Each branch row opens the branch on a map,
 * dials it, or opens directions to it. The branches come from the local table, which is fetched
 * again first when the ITEMS[9] version has changed or the table is empty.
 */
public class CountryGovsFragment extends Fragment {

    LinearLayout mCountryGovsLayout;
    ListView lvGovsList;
    ListView lvBranchesList;
    TextView tvBranchesTitle;
    ProgressDialog pd;
    /**
     * 0 selects the branches of every country (see branchesDataSource).
     */
    int countryId;

    public CountryGovsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mCountryGovsLayout = (LinearLayout) inflater.inflate(
                R.layout.fragment_country_govs, container, false);

        lvGovsList = (ListView) mCountryGovsLayout.findViewById(R.id.fragment_country_govs_list);
        lvBranchesList = (ListView) mCountryGovsLayout.findViewById(R.id.fragment_country_govs_branches);
        tvBranchesTitle = (TextView) mCountryGovsLayout.findViewById(R.id.fragment_country_govs_branches_title);
        pd = new ProgressDialog(getActivity());
        countryId = getArguments() != null ? getArguments().getInt(Constants.COUNTRY_ID, 0) : 0;

        lvGovsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The governorate rows carry the governorate's id in governorateId; id is a
                // branch row id.
                Governorate governorate = (Governorate) lvGovsList.getItemAtPosition(position);
                tvBranchesTitle.setText(governorate.name);
                showBranches(new branchesDataSource(Utility.getApplicationContext())
                        .getGovBranches(countryId, governorate.governorateId));
            }
        });

        final branchesDataSource dataSource = new branchesDataSource(Utility.getApplicationContext());
        if (DataController.isItemVersionUpdated(Utility.getApplicationContext(), Constants.ITEMS[9])
                || dataSource.isEmpty()) {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().LOAD_ALL_LABS_URL, null, branches[].class, new GsonResponse<branches[]>() {
                @Override
                public void callbackSuccess(branches[] response) {
                    // The table is replaced with the response, as CountriesFragment does.
                    dataSource.clear();
                    DataController.updateCurrentLoadedVersion(Utility.getApplicationContext(), Constants.ITEMS[9]);
                    for (int i = 0; i < response.length; i++) {
                        dataSource.insert(response[i]);
                    }
                    Dialogs.hideProgressDialog(pd);
                    showGovernorates(dataSource);
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                }
            });
        } else {
            showGovernorates(dataSource);
        }
        return mCountryGovsLayout;
    }

    private void showGovernorates(branchesDataSource dataSource) {
        List<Governorate> governorates = dataSource.getCountryGovernoratesList(countryId);
        lvGovsList.setAdapter(new SimpleListColorAdapter<Governorate>(
                Utility.getApplicationContext(), governorates));
        showBranches(dataSource.getCountryGovernorates(countryId));
    }

    private void showBranches(List<branches> items) {
        lvBranchesList.setAdapter(new branchesListAdapter<branches>(Utility.getApplicationContext(),
                items.toArray(new branches[items.size()]), new location_btn_click() {
            @Override
            public void location_clk(branches branches_item, int pos) {
                // Latitude is YPoint and longitude XPoint, as BranchesFragment places its markers.
                String geo = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f",
                        branches_item.getYPoint(), branches_item.getXPoint(),
                        branches_item.getYPoint(), branches_item.getXPoint());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
            }

            @Override
            public void call_clk(branches branches_item) {
                Intent mDial = new Intent(Intent.ACTION_DIAL);
                mDial.setData(Uri.parse("tel:" + branches_item.getTelNo()));
                startActivity(mDial);
            }

            @Override
            public void navigation_clk(branches branches_item) {
                String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f",
                        branches_item.getYPoint(), branches_item.getXPoint());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                getString(R.string.title_section2));
    }
}
