/*
 * Shows the patients of an appointment and sends the appointment to the server when the user taps
 * Submit. The patient list and the AppointmentRequest both come from the fragment arguments; the
 * list feeds a RelativesListAdapter, and the request is turned into JSON and posted as a nested
 * object. On success a toast lists the ids the server returned and the app goes back two pages; on
 * failure the progress dialog is only closed.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.RelativesListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AppointmentPatientData;
import com.britelio.ldma.models.AppointmentRequest;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewAppointmentFragment extends Fragment {

    private LinearLayout reviewAppointmentFragment;
    private ListView patientsList;
    private ArrayList<AppointmentPatientData> patientsData;
    private Button btnSubmit;
    private ProgressDialog pd;
    private AppointmentRequest appointmentRequestData;

    /**
     * Adds no arguments; onCreateView reads APPOINTMENT_PATIENTS and APPOINTMENT_REQUEST_DATA from
     * them, so the caller has to set both before the fragment is shown.
     */
    public static ReviewAppointmentFragment newInstance(){
        ReviewAppointmentFragment fragment = new ReviewAppointmentFragment();
        return fragment;
    }

    public ReviewAppointmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        reviewAppointmentFragment = (LinearLayout)
                inflater.inflate(R.layout.fragment_review_appointment, container,
                        false);

        // Unchecked cast of the Serializable stored by the caller; the list is shown in the order
        // given.
        patientsData = (ArrayList<AppointmentPatientData>) getArguments()
                .getSerializable("APPOINTMENT_PATIENTS");

        appointmentRequestData = (AppointmentRequest) getArguments().getSerializable(
                "APPOINTMENT_REQUEST_DATA");

        patientsList = (ListView) reviewAppointmentFragment.findViewById(R.id.patients_list);
        btnSubmit = (Button) reviewAppointmentFragment.findViewById(R.id.submit_appointment);
        // With no transformation method the label is shown exactly as written, not in the all-caps
        // form a Button style may apply.
        btnSubmit.setTransformationMethod(null);

        patientsList.setAdapter(new RelativesListAdapter(Utility.getApplicationContext(),
                patientsData, true));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are Objects so the request can be nested as a JSONObject rather than sent
                // as a quoted string.
                HashMap<String, Object> params = new HashMap<String, Object>();

                try {
                    String appointmentJson = AppointmentRequest.fromObjectToJson(appointmentRequestData);
                    params.put("appointmentRequest", new JSONObject(appointmentJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final Type type = new TypeToken<APIResult<Integer>>() {
                }.getType();
                // A new dialog is made on each tap and kept in the field, so both callbacks close
                // the one just shown.
                pd = new ProgressDialog(getActivity());
                Dialogs.showProgressDialog(pd);

                // Posted with the application context, with POST given as the last argument.
                ServiceController.<APIResult<Integer>>executeRequest(
                        Utility.getApplicationContext(),
                        new Constants().SubmitAppointment_URL,
                        params,
                        type,
                        new GsonResponse<APIResult<Integer>>() {
                            @Override
                            public void callbackSuccess(APIResult<Integer> reviewAppointmentResult) {
                                Dialogs.hideProgressDialog(pd);
                                // Arrays.toString wraps the ids in brackets: a ResultList of {42}
                                // shows "... [42]", and a null array shows "null". The text comes
                                // from the application, so the booking is confirmed, and its pages
                                // left, also when the phone was turned meanwhile.
                                Toast.makeText(Utility.getApplicationContext(),
                                        Utility.getApplicationContext().getString(R.string.success_your_appointment_no) + " " + Arrays.toString(reviewAppointmentResult.ResultList) ,
                                        Toast.LENGTH_SHORT).show();
                                Utility.goBackBy(2);
                            }

                            @Override
                            public void callbackFail(VolleyError error) {
                                // On failure no message is shown; the user stays on this page and
                                // can tap Submit again.
                                Dialogs.hideProgressDialog(pd);
                            }
                        }, Request.Method.POST

                );
            }
        });

        return reviewAppointmentFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be a BaseAppCompatActivity; the title is set again each
        // time this page resumes.
        ActionBar actionBar = ((BaseAppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getString(R.string.title_fragment_book_an_appointment));
    }
}
