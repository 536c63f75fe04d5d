/*
 * Loads the payer profile from the server as soon as the view is created and copies the first
 * record of the reply into the labels. The request carries only authentication parameters. A
 * progress dialog covers the call and is hidden on success or failure. After a failure, the labels
 * keep whatever the layout gives them.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.PayerProfile;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class PayerProfileFragment extends BaseFragment {

    TextView tvPayerName, tvApplyDate, tvExpiryDate, tvCurrency, tvTelephone, tvFaxNo, tvContactPerson, tvEmail, tvAllowedCredit;
    ProgressDialog pd;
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_payer_profile, container, false);
        tvPayerName = (TextView) v.findViewById(R.id.tv_payer_name);
        tvApplyDate = (TextView) v.findViewById(R.id.tv_apply_date);
        tvExpiryDate = (TextView) v.findViewById(R.id.tv_expiry_date);
        tvCurrency = (TextView) v.findViewById(R.id.tv_currency);
        tvTelephone = (TextView) v.findViewById(R.id.tv_telephone);
        tvFaxNo = (TextView) v.findViewById(R.id.tv_fax);
        tvContactPerson = (TextView) v.findViewById(R.id.tv_contact_person);
        tvEmail = (TextView) v.findViewById(R.id.tv_email);
        tvAllowedCredit = (TextView) v.findViewById(R.id.tv_allowed_credit);
        HashMap<String, String> pair=new HashMap<>();
        // Authentication parameters are the only request parameters.
        CommonApi.addAuthenticationParams(getActivity(), pair);
        // The anonymous TypeToken keeps the generic type, so Gson parses the reply into
        // APIResult<PayerProfile>.
        Type type = new TypeToken<APIResult<PayerProfile>>() {
        }.getType();
         pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        // The views are found before this call, so the callback can fill them.
        ServiceController.executeRequest(getActivity(), new Constants().GET_PAYER_PROFILE_URL, pair, type, new GsonResponse<APIResult<PayerProfile>>() {
            @Override
            public void callbackSuccess(APIResult<PayerProfile> result) {
                Dialogs.hideProgressDialog(pd);
                // Every field comes from ResultList[0]. Any further records are not shown.
                tvPayerName.setText(result.ResultList[0].name);
                // Server dates are converted by DateUtil into day/month/year text for display.
                tvApplyDate.setText(DateUtil.convertDateServerToString(result.ResultList[0].applyDate,new SimpleDateFormat("dd/MM/yyyy")));
                tvExpiryDate.setText(DateUtil.convertDateServerToString(result.ResultList[0].expiryDate,new SimpleDateFormat("dd/MM/yyyy")));
                tvEmail.setText(result.ResultList[0].email);
                tvCurrency.setText(result.ResultList[0].currency);
                tvTelephone.setText(result.ResultList[0].telephone);
                tvFaxNo.setText(result.ResultList[0].faxNo);
                tvContactPerson.setText(result.ResultList[0].contactPerson);
                // Double.toString gives at least one decimal, so a credit of 1500 shows as
                // "1500.0" followed by the currency.
                tvAllowedCredit.setText(Double.toString(result.ResultList[0].allowedCredit) + " " + result.ResultList[0].currency);

            }

            @Override
            public void callbackFail(VolleyError error) {
                // Only closes the dialog, with no message to the user.
                Dialogs.hideProgressDialog(pd);
            }
        });
        return v;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_payer_profile);
    }
}
