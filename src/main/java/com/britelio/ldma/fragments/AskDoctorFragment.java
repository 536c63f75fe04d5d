/*
 * Shows a list of questions put to a doctor, loaded from the server, and sends each tap to the
 * page for editing or for reading the reply. onCreateView builds the list and sets up its tap and
 * long-press handlers. onResume requests the list with authentication params and puts in a new
 * adapter each time the fragment resumes, so coming back from an edit page reloads the data. A
 * long press asks for confirmation, sends a delete request for that row's id, and on success
 * removes the row from the adapter. The options menu adds an entry that opens the editor with no
 * question id.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.AskDoctorListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AskDoctors;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

public class AskDoctorFragment extends Fragment {
    ListView askDoctorList;
    LinearLayout mAskDoctorLayout;
    /**
     * Shared progress dialog: created in onCreateView, shown in onResume and hidden in every
     * request callback.
     */
    ProgressDialog pd;

    public static AskDoctorFragment newInstance() {
        return new AskDoctorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }//End onCreate Method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAskDoctorLayout = (LinearLayout) inflater.inflate(R.layout.fragment_ask_doctor, container, false);
        // Needed so the fragment's onCreateOptionsMenu is called and the add-question item shows
        // up.
        setHasOptionsMenu(true);

        // Built here because onCreateView runs before onResume, so pd already exists when onResume
        // shows it.
        pd = new ProgressDialog(getActivity());

        askDoctorList = mAskDoctorLayout.findViewById(R.id.ask_doctor_list);
        askDoctorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
           {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // The tapped row's model comes from the adapter that onResume installed.
                   AskDoctors item = (AskDoctors) parent.getItemAtPosition(position);

                   Bundle dataBundle = new Bundle();
                   // The id is sent as a string (for example 42 becomes "42"), and
                   // AskDoctorRepliedFragment reads it back with getString under the same key.
                   dataBundle.putString("ASK_DOCTOR_ID", item.id + "");
 // Questions below status 3 open in the editor, the rest in the replied view
 if(item.questionStatusLabel<3) {
     // For example, status label 2 opens the editor, while 3 or higher takes the else branch.
     Utility.StartPage(AskDoctorAddEditFragment.class.getCanonicalName(), dataBundle);
 }else{
     Utility.StartPage(AskDoctorRepliedFragment.class.getCanonicalName(), dataBundle);
 }
               }

           }
        );

        // Returning true consumes the long press, so the normal tap handler above does not also
        // fire for the same touch.
        askDoctorList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle(getString(R.string.ask_doctor_delete_title))
                        .setMessage(getString(R.string.ask_doctor_delete_msg))
                        .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                HashMap<String, String> params = new HashMap<>();
                                CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
                                // The id is read again from the adapter at the position captured
                                // when the long press happened, and sent as "questionId".
                                params.put("questionId", String.valueOf(((AskDoctors) askDoctorList.getAdapter().getItem(position)).id));
                                Type type = new TypeToken<APIResult<AskDoctors>>() {
                                }.getType();
                                ServiceController.executeRequest(getActivity(), new Constants().DELETE_QUESTION_URL, params, type, new GsonResponse<APIResult<AskDoctors>>() {
                                    @Override
                                    public void callbackSuccess(APIResult<AskDoctors> response) {
                                        // On success, the row at that same position is removed
                                        // locally and the list is redrawn, so the list does not
                                        // need to be fetched again.
                                        Dialogs.hideProgressDialog(pd);

                                        ((AskDoctorListAdapter) (askDoctorList.getAdapter())).deleteItem(position);
                                        ((AskDoctorListAdapter) (askDoctorList.getAdapter())).notifyDataSetChanged();
                                    }

                                    @Override
                                    public void callbackFail(VolleyError error) {
                                        Dialogs.hideProgressDialog(pd);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(getActivity().getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create();
                builder.show();

                // Consumes the event whether or not the user later confirms the deletion.
                return true;
            }
        });

        return mAskDoctorLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_ask_doctor));

        // Runs on every resume, so the list is fetched again after returning from the editor or
        // the replied page.
        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
        Type type = new TypeToken<APIResult<AskDoctors>>() {
        }.getType();

        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(),
                new Constants().ASK_DOCTORS_URL,
                params,
                type,
                new GsonResponse<APIResult<AskDoctors>>() {
                    @Override
                    public void callbackSuccess(APIResult<AskDoctors> response) {
                        Dialogs.hideProgressDialog(pd);
                        // The dialog is hidden first so it is dismissed either way; if the
                        // fragment has left its activity, getActivity would be null and the list
                        // view unusable, so the response is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // The result array is copied into a LinkedList because Arrays.asList alone
                        // gives a fixed-size view, and rows must be removable later on delete.
                        AskDoctorListAdapter listAdapter =
                                new AskDoctorListAdapter(getActivity().getApplicationContext(),
                                        new LinkedList<>(Arrays.asList(response.ResultList)));
                        askDoctorList.setAdapter(listAdapter);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        Dialogs.hideProgressDialog(pd);
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the menu that contains action_add_question, which is handled below.
        inflater.inflate(R.menu.menu_ask_doctor, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_question) {
            // An empty bundle carries no ASK_DOCTOR_ID, unlike taps on an existing row, so the
            // editor opens for a new question.
            Bundle dataBundle = new Bundle();
            Utility.StartPage(AskDoctorAddEditFragment.class.getCanonicalName(), dataBundle);
        }
        // Other items fall through to the default handling, and the return value is whatever super
        // gives.
        return super.onOptionsItemSelected(item);
    }

}//End AskDoctorFragment Class
