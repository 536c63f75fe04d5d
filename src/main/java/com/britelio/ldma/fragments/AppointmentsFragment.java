/*
 * Shows the signed-in user's appointments in a list fetched from the server, and lets the user
 * open one or start booking a new one. Each time the fragment resumes, it sets the action-bar
 * title and shows a progress dialog. It then sends the authentication parameters to the
 * appointments endpoint, and on success fills the list view with an adapter over the returned
 * array. Tapping a row passes that Appointment as a Serializable to the update/view page through
 * Utility.StartPage, and the menu's new-appointment action opens the booking page the same way.
 * The list view is found in onCreateView, so that method must run before onResume uses it.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.AppointmentListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.Appointment;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class AppointmentsFragment extends Fragment {

    private ListView appointmentsList;
    private ProgressDialog pd;

    /**
     * Attaches no argument bundle; nothing in this fragment reads arguments.
     */
    public static AppointmentsFragment newInstance() {

        AppointmentsFragment fragment = new AppointmentsFragment();


        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater
                .inflate(R.layout.fragment_appointments, container, false);
        // Needed so the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment; without it the new-appointment action would not appear in the action bar.
        setHasOptionsMenu(true);

        //get the listView from the view
        appointmentsList = (ListView) rootView.findViewById(R.id.appointments_list);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity())
                .getSupportActionBar()
                .setTitle(getString(R.string.title_fragment_appointments));

        // A new dialog is made on every resume, so pd always refers to the one shown for the
        // current request.
        pd = new ProgressDialog(getActivity());
        HashMap<String, String> params = new HashMap<>();

        // add username and password of the current user to the post params
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);

        // create the type token to identify the response type
        Type type = new TypeToken<APIResult<Appointment>>() {
        }.getType();

        Dialogs.showProgressDialog(pd);

        // The request runs asynchronously, so the callbacks arrive after onResume has returned.
        // That is why the item listener can be attached below before any data exists, and why the
        // success path checks isAdded again.
        ServiceController.executeRequest(getActivity(),
                new Constants().APPOINTMENTS_URL, params,
                type, new GsonResponse<APIResult<Appointment>>() {
                    @Override
                    public void callbackSuccess(APIResult<Appointment> result) {
                        //hiding the progress bar
                        Dialogs.hideProgressDialog(pd);
                        // The dialog is hidden before this check, so it is dismissed even when the
                        // fragment has been detached meanwhile and the list is no longer touched.
                        if (!isAdded()) {
                            return;
                        }

                        //list of appointments
                        appointmentsList.setAdapter(new AppointmentListAdapter(getActivity().getApplicationContext(), new LinkedList<Appointment>(Arrays.asList(result.ResultList))));


                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        // On failure the list keeps whatever adapter it already had, which shows
                        // nothing on the first load.
                        Dialogs.hideProgressDialog(pd);
                    }
                });


        // Set again on every resume; each call replaces the previous listener, so only one is
        // active.
        appointmentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // pass the selected appointment to the UpdateViewAppointmentFragment
                Bundle bundle = new Bundle();
                // getItemAtPosition returns the adapter's item at that row, so the cast holds only
                // while the adapter supplies Appointment objects.
                Appointment app = (Appointment) appointmentsList.getItemAtPosition(position);
                bundle.putSerializable("APPOINTMENT_DATA", app);
                Utility.StartPage(UpdateViewAppointmentFragment.class.getCanonicalName(), bundle);

            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_appointments, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_new_appointment) {
            Bundle bundle = new Bundle();
            // An empty bundle is passed, so the booking page starts with no preselected data.
            Utility.StartPage(BookAnAppointmentFragment.class.getCanonicalName(), bundle);

        }

        // The super result is returned even after the new-appointment action is handled, so this
        // method does not report true for it.
        return super.onOptionsItemSelected(item);
    }
}
