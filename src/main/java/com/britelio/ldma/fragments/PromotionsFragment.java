/*
 * Shows the promotions list, loaded either from the server or from the local promotions table. The
 * request runs when DataController reports a newer version for Constants.ITEMS[10] or when the
 * table is empty. On success it records that version, replaces the stored rows with the response
 * and shows them. Otherwise the stored rows are shown without a request. A tapped row opens the
 * detail page when it has text or attachments, and its URL in a browser when it has neither.
 */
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
import com.britelio.ldma.database.promotionsDataSource;
import com.britelio.ldma.models.promotions;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;

import java.util.List;

public class PromotionsFragment extends Fragment {


    private ListView promotionsList;
    LinearLayout mPromotionsFragment;
    Context Mcontext;

    public static PromotionsFragment newInstance() {
        PromotionsFragment fragment = new PromotionsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume(){
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section8));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mPromotionsFragment = (LinearLayout) inflater.inflate(R.layout.fragment_promotions, container, false);
        Mcontext = getActivity();
        final ProgressDialog pd = new ProgressDialog(getActivity());

        promotionsList = (ListView)mPromotionsFragment.findViewById(R.id.promotions_list);

        // The server is asked only when the version check says the data changed or nothing is
        // stored yet.
        if (DataController.isItemVersionUpdated(getActivity().getApplicationContext(),Constants.ITEMS[10]) || new promotionsDataSource(getActivity().getApplicationContext()).isEmpty()) {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().GetPromotions_URL, null, promotions[].class, new GsonResponse<promotions[]>() {

                @Override
                public void callbackSuccess(promotions[] response) {
                    // The dialog is hidden before the isAdded check, so it does not stay up when
                    // the page was left during the request.
                    Dialogs.hideProgressDialog(pd);
                    // Once the fragment is detached, getActivity() returns null, so the rest of
                    // the callback would fail.
                    if (!isAdded()) {
                        return;
                    }
                    // The new version is recorded before the rows are written, so the next visit
                    // reads from the table.
                    DataController.updateCurrentLoadedVersion(PromotionsFragment.this.getActivity().getApplicationContext(), Constants.ITEMS[10]);
                    promotionsDataSource promotionsData = new promotionsDataSource(getActivity().getApplicationContext());
                    // Clearing first leaves the table holding exactly the latest response; a
                    // response of zero items empties it.
                    promotionsData.clear();
                    for (int i=0;i<response.length;i++) {
                        promotionsData.insert(response[i]);
                    }
                    promotionsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), response));
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    // On failure the list gets no adapter, so stored rows are not shown even if
                    // the table holds some.
                    ErrorDialog.show(getActivity(),mPromotionsFragment.findViewById(R.id.promotions_activity));
                }
            });
        } else {
            List<promotions> list = new promotionsDataSource(getActivity().getApplicationContext()).getAllItems();
            promotionsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(),list.toArray(new promotions[list.size()])));
        }

        promotionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                promotions promotion = (promotions) parent.getItemAtPosition(position);

                // Either non-empty text or at least one attachment is enough to open the detail
                // page.
                if ((promotion.getText() != null && !promotion.getText().isEmpty()) || (promotion.getAttachments() != null && promotion.getAttachments().length != 0)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PROMOTION", promotion);
                    Utility.StartPage(PromotionsDetailFragment.class.getCanonicalName(), bundle);
                }
                else {
                    String url = promotion.getURL();

                    // With a null URL and no text or attachments, the tap does nothing.
                    if(url != null) {

                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                }
            }
        });

        return mPromotionsFragment;
    }
}
