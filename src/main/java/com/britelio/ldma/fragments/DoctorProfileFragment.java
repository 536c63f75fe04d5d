/*
 * Displays one doctor record in seven text fields. onCreateView binds the views, builds a
 * parameter map holding only the authentication values, and starts the request while a progress
 * dialog is shown. The success callback fills every field from the first result entry. The failure
 * callback only closes the dialog, so the fields keep their layout contents. onResume sets the
 * action bar title.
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
import com.britelio.ldma.models.DoctorProfile;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Shows a doctor profile that is fetched anew, with the user's authentication parameters, each time
 * the view is created.
 */
public class DoctorProfileFragment extends BaseFragment {

    /**
     * Held as a field so that both asynchronous callbacks close the same dialog that onCreateView
     * opened.
     */
    ProgressDialog pd;

    /**
     * The views are bound in onCreateView before the request starts, so the callbacks can write to
     * them.
     */
    TextView tvDoctorName;
    TextView tvMobileNo;
    TextView tvPhoneNo;
    TextView tvEmail;
    TextView tvSpeciality;
    TextView tvClinicPhone;
    TextView tvClinicAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title is set on every resume, so it comes back when this fragment returns to the front.
     * The cast needs the host to be a BaseAppCompatActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_doctor_profile, container, false);

        tvDoctorName = (TextView) rootView.findViewById(R.id.tv_doctor_name);
        tvMobileNo = (TextView) rootView.findViewById(R.id.tv_mobile_no);
        tvPhoneNo = (TextView) rootView.findViewById(R.id.tv_phone_no);
        tvEmail = (TextView) rootView.findViewById(R.id.tv_email);
        tvSpeciality = (TextView) rootView.findViewById(R.id.tv_speciality);
        tvClinicPhone = (TextView) rootView.findViewById(R.id.tv_clinic_phone);
        tvClinicAddress = (TextView) rootView.findViewById(R.id.tv_clinic_address);

        HashMap<String, String> params = new HashMap<String, String>();
        CommonApi.addAuthenticationParams(getActivity(), params);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
        // APIResult that holds DoctorProfile elements.
        Type type = new TypeToken<APIResult<DoctorProfile>>() {
        }.getType();

        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().GET_DOCTOR_PROFILE_URL, params, type, new GsonResponse<APIResult<DoctorProfile>>() {
            @Override
            public void callbackSuccess(APIResult<DoctorProfile> result) {
                Dialogs.hideProgressDialog(pd);
                // Only ResultList[0] is read; any further entries are ignored.
                tvDoctorName.setText(result.ResultList[0].name);
                tvMobileNo.setText(result.ResultList[0].mobile);
                tvPhoneNo.setText(result.ResultList[0].phone);
                tvEmail.setText(result.ResultList[0].email);
                tvSpeciality.setText(result.ResultList[0].speciality);
                tvClinicPhone.setText(result.ResultList[0].clinicPhoneNo);
                tvClinicAddress.setText(result.ResultList[0].clinicAddress);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });

        return rootView;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_doctor_profile);
    }

}
