/*
 * Shows single-choice survey questions and records the chosen answer for each. The constructor
 * fills mAnswersList with each question's first answer. getView then draws up to six answer slots
 * per row and marks the stored answer as checked. Tapping a slot updates both the icons and the
 * map. getQuestionsAnswersList returns the map itself, so callers see every selection made after
 * it was handed out.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.SurveyQuestions;

import java.util.HashMap;
import java.util.List;

public class SurveyQuestionsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SurveyQuestions> mListItems;
    /**
     * Keys are question ids turned into strings, and values are the chosen answer ids, one entry
     * per question id.
     */
    private HashMap<String, Integer> mAnswersList;

    public SurveyQuestionsListAdapter(Context context, List<SurveyQuestions> surveyQuestionsList) {
        mContext = context;
        mListItems = surveyQuestionsList;
        mAnswersList = new HashMap<>();
        // Preselect the first answer of every question
        for (SurveyQuestions surveyQuestions : surveyQuestionsList) {
            // Every question needs at least one answer, or this index throws. Questions that share
            // an id share one entry.
            mAnswersList.put(surveyQuestions.id + "", surveyQuestions.answersList[0].id);
        }
    }

    public HashMap<String, Integer> getQuestionsAnswersList() {
        return mAnswersList;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public SurveyQuestions getItem(int i) {
        return mListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            view = new View(mContext);

            LayoutInflater inflater = LayoutInflater.from(mContext);

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.survey_questions_list_item, parent, false);

            holder.tvSurveyQuestionNumber = (TextView) view.findViewById(R.id.tv_survey_question_number);
            holder.tvSurveyQuestion = (TextView) view.findViewById(R.id.tv_survey_question);

            // The six slots match the six answer views in the layout. A question with more than
            // six answers would run past these arrays in getView's loop.
            holder.tvSurveyQuestionAnswer = new TextView[6];

            holder.answersLayout = new LinearLayout[6];

            holder.ivOptions = new ImageView[6];

            holder.tvSurveyQuestionAnswer[0] = (TextView) view.findViewById(R.id.answer1);
            holder.tvSurveyQuestionAnswer[1] = (TextView) view.findViewById(R.id.answer2);
            holder.tvSurveyQuestionAnswer[2] = (TextView) view.findViewById(R.id.answer3);
            holder.tvSurveyQuestionAnswer[3] = (TextView) view.findViewById(R.id.answer4);
            holder.tvSurveyQuestionAnswer[4] = (TextView) view.findViewById(R.id.answer5);
            holder.tvSurveyQuestionAnswer[5] = (TextView) view.findViewById(R.id.answer6);

            holder.answersLayout[0] = (LinearLayout) view.findViewById(R.id.survey_question_answer1);
            holder.answersLayout[1] = (LinearLayout) view.findViewById(R.id.survey_question_answer2);
            holder.answersLayout[2] = (LinearLayout) view.findViewById(R.id.survey_question_answer3);
            holder.answersLayout[3] = (LinearLayout) view.findViewById(R.id.survey_question_answer4);
            holder.answersLayout[4] = (LinearLayout) view.findViewById(R.id.survey_question_answer5);
            holder.answersLayout[5] = (LinearLayout) view.findViewById(R.id.survey_question_answer6);

            holder.ivOptions[0] = (ImageView) view.findViewById(R.id.iv1);
            holder.ivOptions[1] = (ImageView) view.findViewById(R.id.iv2);
            holder.ivOptions[2] = (ImageView) view.findViewById(R.id.iv3);
            holder.ivOptions[3] = (ImageView) view.findViewById(R.id.iv4);
            holder.ivOptions[4] = (ImageView) view.findViewById(R.id.iv5);
            holder.ivOptions[5] = (ImageView) view.findViewById(R.id.iv6);

            // Each slot carries the holder as its tag. That way the click listener can reach its
            // sibling views and the row number from the tapped view alone.
            holder.answersLayout[0].setTag(holder);
            holder.answersLayout[1].setTag(holder);
            holder.answersLayout[2].setTag(holder);
            holder.answersLayout[3].setTag(holder);
            holder.answersLayout[4].setTag(holder);
            holder.answersLayout[5].setTag(holder);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The click handler reads this number back to find the question, so it must stay the
        // 1-based position.
        holder.tvSurveyQuestionNumber.setText("" + (i + 1));
        holder.tvSurveyQuestion.setText(getItem(i).questionTitle);

        // Slot j is bound to answersList[j], so slot order matches answer order. Its icon shows
        // whether that answer is the one stored for the question.
        for (int j = 0, numOfAnswers = getItem(i).answersList.length; j < numOfAnswers; j++) {
            holder.answersLayout[j].setVisibility(View.VISIBLE);
            holder.tvSurveyQuestionAnswer[j].setText(getItem(i).answersList[j].answerText);
            holder.ivOptions[j].setImageResource(mAnswersList.get(getItem(i).id + "") == getItem(i).answersList[j].id
                    ? R.drawable.ic_checked : R.drawable.ic_unchecked);

            // A new listener replaces the old one on every bind, so a reused slot never keeps a
            // handler from an earlier binding.
            holder.answersLayout[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder viewHolder = (ViewHolder)v.getTag();
                    // First all six icons are unchecked, then only the tapped slot is checked.
                    // Slot index k equals the answer index because of how the slots are bound
                    // above.
                    for (int k = 0; k < viewHolder.answersLayout.length; k++) {
                        viewHolder.ivOptions[k].setImageResource(R.drawable.ic_unchecked);
                        if (viewHolder.answersLayout[k] == v) {
                            viewHolder.ivOptions[k].setImageResource(R.drawable.ic_checked);
                            // The question number shown in the row identifies its list position
                            SurveyQuestions item = getItem(Integer.parseInt(viewHolder.tvSurveyQuestionNumber.getText().toString()) - 1);
                            // For example, tapping the third slot in the row numbered 4 stores
                            // answersList[2].id under the id of the question at position 3,
                            // replacing the earlier choice.
                            mAnswersList.put(item.id + "", item.answersList[k].id);
                        }
                    }
                }
            });
        }
        // Slots past this question's answers, left from a question with more, are hidden.
        for (int j = getItem(i).answersList.length; j < holder.answersLayout.length; j++) {
            holder.answersLayout[j].setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the fixed six-slot arrays of answer text views, slot layouts and check icons.
     */
    static class ViewHolder {
        TextView tvSurveyQuestionNumber, tvSurveyQuestion;
        TextView[] tvSurveyQuestionAnswer;
        LinearLayout[] answersLayout;
        ImageView[] ivOptions;
    }
}
