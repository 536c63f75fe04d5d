/*
 * Shows one question and the doctor's reply, loaded by the id passed in the fragment arguments
 * under "ASK_DOCTOR_ID". onCreateView inflates the layout, binds the text views and sends a single
 * request with that id and authentication params. The success callback fills the views from the
 * first result and adds one thumbnail per question image and per reply image through addImage, and
 * each thumbnail opens a larger image dialog when tapped. The request runs once per view creation,
 * while onResume only sets the toolbar title.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AskDoctors;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AskDoctorRepliedFragment extends BaseFragment {
    TextView tvQuestionNumber;
    TextView tvQuestion;
    TextView tvSubmissionDate;
    TextView tvReply;
    TextView tvReplyDate;
    private LinearLayout question_images;
    private LinearLayout Reply_images;
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }//End onCreate Method

    @Override
    public void onResume() {
        super.onResume();

        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ask_doctor_question_replied, container, false);
        question_images = v.findViewById(R.id.question_images);
        Reply_images = v.findViewById(R.id.Reply_images);


        tvQuestionNumber = v.findViewById(R.id.tvQuestionNumber);
        tvQuestion = v.findViewById(R.id.tvQuestion);
        tvSubmissionDate = v.findViewById(R.id.tvSubmissionDate);
        tvReply = v.findViewById(R.id.tvReply);
        tvReplyDate = v.findViewById(R.id.tvReplyDate);
        // The method reference works because terms_clk takes a single View, matching
        // OnClickListener.
        v.findViewById(R.id.tvTerms).setOnClickListener(this::terms_clk);

        // Expects arguments set by the caller, such as the list fragment's tap handler, with the
        // question id as a string.
        Bundle dataBundle = getArguments();

        final String questionId = dataBundle.getString("ASK_DOCTOR_ID");


        HashMap<String, String> params = new HashMap<>();
        // This request names the id parameter "id", while the list fragment's delete request uses
        // "questionId".
        params.put("id", questionId);
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
        Type type = new TypeToken<APIResult<AskDoctors>>() {
        }.getType();

        pd = new ProgressDialog(getActivity());

        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(),
                new Constants().GET_QUESTION_URL,
                params,
                type,
                new GsonResponse<APIResult<AskDoctors>>() {
                    @Override
                    public void callbackSuccess(APIResult<AskDoctors> response) {
                        Dialogs.hideProgressDialog(pd);
                        // The dialog is hidden before this check so it never stays on screen, and
                        // getString below needs an attached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        // Only the first element of ResultList is used, since the request asks for
                        // a single question by id.
                        tvQuestionNumber.setText("#" + response.ResultList[0].id);
                        tvQuestion.setText(response.ResultList[0].question);
                        // Server dates are turned into display text by DateUtil and shown after a
                        // localized label and a space.
                        tvSubmissionDate.setText(getString(R.string.submission_date_time) + " " + DateUtil.convertDateServerToString(response.ResultList[0].questionDate));
                        tvReply.setText(response.ResultList[0].reply);
                        tvReplyDate.setText(getString(R.string.reply_date_time) + " " + DateUtil.convertDateServerToString(response.ResultList[0].replyDate));

                        // Each question image adds one view to question_images in server order,
                        // and reply images go to Reply_images in the same way.
                        for (int i = 0; i < response.ResultList[0].questionImageList.length; i++) {
                            addImage(response.ResultList[0].questionImageList[i].fileName, question_images);
                        }

                        for (int i = 0; i < response.ResultList[0].repliedQuestionImageList.length; i++) {
                            addImage(response.ResultList[0].repliedQuestionImageList[i].fileName, Reply_images);
                        }
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        Dialogs.hideProgressDialog(pd);
                    }
                }
        );

        return v;
    }

    private void addImage(final String url, LinearLayout parent_images) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        final ImageView image = new ImageView(getActivity().getApplicationContext());
        // Each thumbnail is a third of the screen width and fills the parent's height; for
        // example, on a 1080-pixel-wide screen each one is 360 pixels wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to fill the box exactly, without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 15-pixel right padding leaves a gap between thumbnails placed side by side.
        image.setPadding(0, 0, 15, 0);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap opens a dialog with the same url that the thumbnail loads.
                Dialogs.showImageDialog(getActivity(), url, false);
            }
        });


        // The view is added before loading, so it takes its place in the row while Picasso fetches
        // the image in the background and then sets it.
        parent_images.addView(image);

        Picasso.with(getActivity().getApplicationContext())
                .load(url)
                .into(image);
    }

    public void terms_clk(View v){
        Bundle dataBundle = new Bundle();
        // Opens the terms page with an empty bundle.
        Utility.StartPage(terms_privacyFragment.class.getCanonicalName(), dataBundle);
    }
    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_ask_doctor);
    }
}//End AskDoctorRepliedFragment Class
