package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.expansionsDataSource;
import com.britelio.ldma.models.expantions;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;

import java.util.List;

public class ExpansionsFragment extends Fragment {

    LinearLayout mExpansionsFragment;
    private ListView ExpansionsList;
    Context Mcontext;

    public static ExpansionsFragment newInstance() {
        ExpansionsFragment pageFragment = new ExpansionsFragment();
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section6));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mExpansionsFragment = (LinearLayout) inflater.inflate(R.layout.fragment_expansions,container, false);
        Mcontext=getActivity();
        ProgressDialog pd = new ProgressDialog(getActivity());

        // The dialog is shown before the cache check, so each path must close it: the callbacks do
        // so when a response arrives, and the else branch does so at once.
        Dialogs.showProgressDialog(pd);
        ExpansionsList = (ListView) mExpansionsFragment.findViewById(R.id.expansions_list);





        // A separate data source instance is created just for the emptiness check.
        if (DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[4]) ||(new expansionsDataSource(getActivity().getApplicationContext())).isEmpty()) {

            ServiceController.executeRequest(getActivity(), new Constants().EXPANSIONS_URL, null, expantions[].class, new GsonResponse<expantions[]>() {
                @Override
                public void callbackSuccess(expantions[] result) {
                    // The dialog is closed first, then the callback stops if the fragment is
                    // detached, because getActivity would then be null.
                    Dialogs.hideProgressDialog(pd);
                    if (!isAdded()) {
                        return;
                    }
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(),Constants.ITEMS[4]);
                    expansionsDataSource expansionsDataSource = new expansionsDataSource(getActivity().getApplicationContext());
                    // Clear, then insert, so the table matches the latest response exactly.
                    expansionsDataSource.clear();
                    for(int i =0 ;i < result.length ; i++) {
                        expansionsDataSource.insert(result[i]);
                    }



                    ExpansionsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), result));

                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    ErrorDialog.show(getActivity(), mExpansionsFragment.findViewById(R.id.expansions_activity));
                }
            });

        }
        else
        {
            List<expantions> allItems = new expansionsDataSource(getActivity().getApplicationContext()).getAllItems();
            // The adapter takes an array, so the cached list is copied into an array sized to fit.
            ExpansionsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), allItems.toArray(new expantions[allItems.size()])));
            Dialogs.hideProgressDialog(pd);
        }
        ExpansionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                // A null or empty URL makes the tap do nothing.
                String URL = ((expantions)adapterView.getItemAtPosition(i)).getURL();
                if(URL != null&&!URL.isEmpty())
                {String src;
                    if(URL.contains("http:")||URL.contains("https:"))
                    {   src=URL;}
                    else
                    {   src="http://"+URL;}

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(src));
                    startActivity(intent);
                }




            }
        });

        return mExpansionsFragment;
    }

}
