/*
 * Lists the surveys available to the current user and opens the question page for an open survey.
 * onCreateView inflates the layout and creates the list and the progress dialog. onResume uses
 * them, so it depends on running after onCreateView. Each resume sends the authenticated request
 * again and sets the click listener. Tapping a survey whose Status is "1" passes its id and title
 * on to SurveyQuestionsFragment.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.britelio.ldma.adapters.SurveysListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.Surveys;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

public class SurveyFragment extends Fragment {
    LinearLayout mSurveyLayout;
    ListView surveysList;
    /**
     * Created once in onCreateView and reused for every reload in onResume.
     */
    ProgressDialog pd;

    public static SurveyFragment newInstance() {
        SurveyFragment fragment = new SurveyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_surveys));

        // The request runs on every resume, so coming back from a survey reloads the list.
        Dialogs.showProgressDialog(pd);
        Type responseType = new TypeToken<APIResult<Surveys>>() {}.getType();
        HashMap<String, String> params = new HashMap<String, String>();
        // Adds the stored login values to the map sent with the request.
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
        ServiceController.executeRequest(getActivity(),new Constants().SURVEY_LIST_URL, params, responseType,
            new GsonResponse<APIResult<Surveys>>() {
                @Override
                public void callbackSuccess(APIResult<Surveys> response) {
                    Dialogs.hideProgressDialog(pd);
                    // A null or empty result leaves the list as it was: empty on the first load,
                    // otherwise showing the surveys from the previous load.
                    if(response.ResultList!=null && response.ResultList.length>0){
                        SurveysListAdapter currentAdapter = new SurveysListAdapter(getActivity().getApplicationContext(),
                                Arrays.asList(response.ResultList));
                        surveysList.setAdapter(currentAdapter);
                    }
                }

                @Override
                public void callbackFail(VolleyError error) {
                    // A failure only hides the dialog; no message is shown and the list keeps its
                    // current contents.
                    Dialogs.hideProgressDialog(pd);
                }
        });

        // Set again on every resume; each call replaces the previous listener.
        surveysList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Surveys surveys = (Surveys) parent.getItemAtPosition(position);
                // Only surveys with Status "1" open; taps on any other survey do nothing.
                if(surveys.Status.equals(String.valueOf(1))){
                    Bundle b = new Bundle();
                    // The id is turned into a String by concatenation, and SurveyQuestionsFragment
                    // parses it back with Long.parseLong.
                    b.putSerializable("SURVEY_ID", surveys.id+"");
                    b.putSerializable("SURVEY_TITLE", surveys.surveyTitle);
                    Utility.StartPage(SurveyQuestionsFragment.class.getCanonicalName(), b);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mSurveyLayout = (LinearLayout) inflater.inflate(R.layout.fragment_survey, container, false);
        surveysList = (ListView) mSurveyLayout.findViewById(R.id.surveys_list);
        pd = new ProgressDialog(getActivity());
        return mSurveyLayout;
    }
}
