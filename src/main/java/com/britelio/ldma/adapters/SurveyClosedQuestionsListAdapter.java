/*
 * Shows closed survey questions as rows, each with its 1-based number, its title and a bar chart
 * that has one bar per answer. Each bar's height is the answer's Percentage divided by ten. Rows
 * are reused through a ViewHolder kept on the view's tag, so the chart is cleared and refilled on
 * every bind. getQuestionsAnswersList returns the map the constructor created.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.SurveyQuestions;

import java.util.HashMap;
import java.util.List;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;

public class SurveyClosedQuestionsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SurveyQuestions> mListItems;
    private HashMap<String, Integer> mAnswersList;

    public SurveyClosedQuestionsListAdapter(Context context, List<SurveyQuestions> surveyQuestionsList) {
        mContext = context;
        mListItems = surveyQuestionsList;
        // The map starts empty, and this class never adds entries to it.
        mAnswersList = new HashMap<>();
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
            view = inflater.inflate(R.layout.survey_closed_questions_list_item, parent, false);

            holder.tvSurveyQuestionNumber = (TextView) view.findViewById(R.id.tv_survey_question_number);
            holder.tvSurveyQuestion = (TextView) view.findViewById(R.id.tv_survey_question);
            holder.mBarChart = (BarChart) view.findViewById(R.id.barchart);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Position 0 shows "1". The empty-string concatenation turns the int into text, so setText
        // does not treat it as a resource id.
        holder.tvSurveyQuestionNumber.setText("" + (i + 1));
        holder.tvSurveyQuestion.setText(getItem(i).questionTitle);

        // A reused row's chart still holds the previous question's bars, so it is cleared before
        // new ones are added.
        holder.mBarChart.clearChart();

        // Each bar is labeled with its answer index ("0", "1", …) and gets Percentage / 10. For
        // example, a Percentage of 75 gives a bar value of 7.5. Every bar uses the same fixed ARGB
        // color.
        for (int j = 0, numOfAnswers = getItem(i).answersList.length; j < numOfAnswers; j++) {
            holder.mBarChart.addBar(new BarModel("" + j, getItem(i).answersList[j].Percentage / 10.0F, 0xFF1BA4E6));
        }

        // The animation restarts on every bind, including when a row is reused.
        holder.mBarChart.startAnimation();

        return view;
    }

    /**
     * Caches the number, title and chart views of a row.
     */
    static class ViewHolder {
        TextView tvSurveyQuestionNumber, tvSurveyQuestion;
        BarChart mBarChart;
    }
}
