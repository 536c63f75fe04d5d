/*
 * Lists surveys as rows showing the title, a status label and a colored bar. Each survey's Status
 * string is parsed to a number. The values 1 and 2 pick the label's background color, and the same
 * number indexes Constants.SURVEY_STATUS for the label text. Rows are reused through a ViewHolder
 * on the view's tag, and bar colors repeat through the list_colors array by position.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.models.Surveys;
import com.britelio.ldma.utils.Constants;

import java.util.List;

public class SurveysListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Surveys> mListItems;
    private int[] mColorsArray;

    public SurveysListAdapter(Context context, List<Surveys> surveysList) {
        mContext = context;
        mListItems = surveysList;
        // list_colors must hold at least one color, since getView takes the position modulo its
        // length.
        this.mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Surveys getItem(int i) {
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
            view = inflater.inflate(R.layout.surveys_list_item, parent, false);

            holder.tvSurveyTitle = (TextView) view.findViewById(R.id.tv_survey_title);
            holder.tvSurveyStatus = (TextView) view.findViewById(R.id.tv_survey_label);
            holder.tvBarColor = (TextView) view.findViewById(R.id.tv_survey_bar_color);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvSurveyTitle.setText(getItem(i).surveyTitle);

        // Status is a string and is parsed on each use. A non-numeric value throws
        // NumberFormatException.
        if (Integer.valueOf(getItem(i).Status) == 1) {
            // Status 1 uses label_color and 2 uses closed_survey_label_color. Any other value sets
            // no background in this call.
            holder.tvSurveyStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.label_color));
        } else if (Integer.valueOf(getItem(i).Status) == 2) {
            holder.tvSurveyStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.closed_survey_label_color));
        }

        // The parsed status is also an array index, so it must fall within SURVEY_STATUS. For
        // example, "2" shows SURVEY_STATUS[2].
        holder.tvSurveyStatus.setText(Constants.SURVEY_STATUS[Integer.valueOf(getItem(i).Status)]);
        // With three colors, rows 0 to 4 get colors 0, 1, 2, 0, 1.
        holder.tvBarColor.setBackgroundColor(mColorsArray[i % mColorsArray.length]);

        return view;
    }

    static class ViewHolder {
        TextView tvSurveyTitle;
        TextView tvSurveyStatus;
        TextView tvBarColor;
    }
}
