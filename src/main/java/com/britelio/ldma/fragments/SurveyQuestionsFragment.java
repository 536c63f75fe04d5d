/*
 * Loads one survey's questions by the SURVEY_ID argument and lets the user answer and submit them.
 * If the returned survey has Status "1", its questions go into an answerable adapter. Otherwise
 * they go into a read-only closed adapter and the footer is hidden. The submit button does nothing
 * unless the answerable adapter exists. When it does, the button builds a SurveyAnswer from the
 * adapter's question-to-answer map, POSTs it as JSON and goes back one page on success. The
 * SURVEY_ID and SURVEY_TITLE arguments come from SurveyFragment.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SurveyClosedQuestionsListAdapter;
import com.britelio.ldma.adapters.SurveyQuestionsListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.SurveyAnswer;
import com.britelio.ldma.models.Surveys;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionsFragment extends BaseFragment {
    ListView surveyQuestionsList;
    ProgressDialog pd;
    LinearLayout llFooter;
    /**
     * Kept as the argument String so the submit handler can parse it into the answer's surveyId.
     */
    String surveyId;
    /**
     * After a successful load, at most one of these two is non-null, depending on the survey's
     * Status. The submit handler checks only the first one.
     */
    SurveyQuestionsListAdapter surveyQuestionsListAdapter = null;
    SurveyClosedQuestionsListAdapter surveyClosedQuestionsListAdapter = null;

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
    protected String getActivityTitle() {
        // Sets the title itself when it is non-empty. onResume also passes the returned value to
        // setTitle, so a missing title reaches setTitle as null.
        String title = getArguments().getString("SURVEY_TITLE");
        if (title != null && !title.isEmpty())
            ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        return title;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_survey_questions, container, false);

        pd = new ProgressDialog(getActivity());
        llFooter = (LinearLayout) contentView.findViewById(R.id.llFooter);

        // The success callback uses surveyQuestionsList, which is assigned further down in this
        // method. This relies on the response arriving after onCreateView has returned.
        Dialogs.showProgressDialog(pd);
        Type responseType = new TypeToken<APIResult<Surveys>>() {}.getType();
        HashMap<String, String> params = new HashMap<String, String>();
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
        // The survey id is sent as the "surveyId" request parameter.
        surveyId = getArguments().getString("SURVEY_ID");
        params.put("surveyId", surveyId);
                              ServiceController.executeRequest(getActivity(),new Constants().GET_SURVEY_DETAILS_URL, params, responseType,
                                      new GsonResponse<APIResult<Surveys>>() {
                                          @Override
                                          public void callbackSuccess(APIResult<Surveys> response) {
                                              Dialogs.hideProgressDialog(pd);
                                              if (!isAdded()) {
                                                  return;
                                              }
                                              // A survey that comes back with no result shows
                                              // nothing, as on a failure.
                                              if (response.ResultList == null || response.ResultList.length == 0) {
                                                  return;
                                              }
                                              // Status "1" marks an open survey whose questions
                                              // can be answered; any other value shows the
                                              // questions read-only.
                                              if(response.ResultList[0].Status.equalsIgnoreCase("1")) {
                                                  surveyQuestionsListAdapter = new SurveyQuestionsListAdapter(getActivity().getApplicationContext(),
                                                          Arrays.asList(response.ResultList[0].questionList));
                                                  surveyQuestionsList.setAdapter(surveyQuestionsListAdapter);
                                              }else{
                                                  // Hides the footer that holds the submit button, so
                                                  // a closed survey cannot be submitted.
                                                  llFooter.setVisibility(View.GONE);
                                                  surveyClosedQuestionsListAdapter = new SurveyClosedQuestionsListAdapter
                                                          (getActivity().getApplicationContext(),Arrays.asList(
                                                                                                             response.ResultList[0].questionList));
                                                  surveyQuestionsList.setAdapter(surveyClosedQuestionsListAdapter);

                                              }
                                          }
                                          
                                          @Override
                                          public void callbackFail(VolleyError error) {
                                              Dialogs.hideProgressDialog(pd);
                                          }
                                      });
        surveyQuestionsList = (ListView) contentView.findViewById(R.id.survey_questions_list);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btn_survey_submit);
        // Removes the button's text transformation so its label shows as written in the resource.
        btnSubmit.setTransformationMethod(null);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until an open survey has loaded, so taps on a closed, failed or
                // still-loading survey do nothing.
                if(surveyQuestionsListAdapter != null){
                    Dialogs.showProgressDialog(pd);
                    Type responseType = new TypeToken<APIResult<Surveys>>() {}.getType();
                    HashMap<String, String> params = new HashMap<String, String>();
                    CommonApi.addAuthenticationParams(getActivity(), params);

                    SurveyAnswer surveyAnswerObject = new SurveyAnswer();

                    // The credentials come from the map filled by addAuthenticationParams.
                    // Long.parseLong throws NumberFormatException if "userType" is missing or not
                    // numeric.
                    surveyAnswerObject.authCode = CommonApi.getMD5AuthCode();
                    surveyAnswerObject.userPassword = params.get("userPassword");
                    surveyAnswerObject.userName = params.get("userName");
                    surveyAnswerObject.userType = Long.parseLong(params.get("userType"));
                    surveyAnswerObject.surveyId = Long.parseLong(surveyId);
                    // Both arrays are sized from the answers map, and the loop fills them at the
                    // same index. For example, {12→40, 15→51} gives questionIds [12, 15] and
                    // answerIds [40, 51], in the map's iteration order.
                    surveyAnswerObject.answerIds = new long[surveyQuestionsListAdapter.getQuestionsAnswersList().size()];
                    surveyAnswerObject.questionIds = new long[surveyQuestionsListAdapter.getQuestionsAnswersList().size()];
                    int iQuestion = 0;
                    for(Map.Entry entry : surveyQuestionsListAdapter.getQuestionsAnswersList().entrySet()) {
                        // Concatenating with "" turns a key or value of any type into a String
                        // before parsing; a non-numeric one throws NumberFormatException.
                        surveyAnswerObject.questionIds[iQuestion] = Long.parseLong(""+entry.getKey());
                        surveyAnswerObject.answerIds[iQuestion] = Long.parseLong(""+entry.getValue());
                        iQuestion++;
                    }

                    // The request body holds a single "surveyanswer" entry. If the JSON conversion
                    // fails, the map stays empty and the request is still sent.
                    HashMap<String, Object> paramsObject = new HashMap<String, Object>();
                    try {
                        String answerJson = SurveyAnswer.fromObjectToJson(surveyAnswerObject);
                        paramsObject.put("surveyanswer", new JSONObject(answerJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Dialogs.showProgressDialog(pd);
                    // This call names POST explicitly as the last argument; the load request above
                    // leaves the method out.
                    ServiceController.executeRequest(getActivity(),new Constants().SubmitSurveyAnswer_URL, paramsObject, responseType,
                            new GsonResponse<APIResult<Surveys>>() {
                                @Override
                                public void callbackSuccess(APIResult<Surveys> response) {
                                    Dialogs.hideProgressDialog(pd);
                                    // On success the page closes and returns to the survey list,
                                    // which reloads in its onResume.
                                    Utility.goBackBy(1);
                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    // On failure only the dialog is hidden; the page stays open
                                    // with the user's answers.
                                    Dialogs.hideProgressDialog(pd);
                                }
                            },Request.Method.POST);
                }
            }
        });

        return contentView;
    }
}
