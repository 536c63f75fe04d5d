/*
 * Shows the fixed FAQ entries from the questions and answers string arrays as faq_list_item rows,
 * with a coloured bar on each and at most one answer visible. expandedIndex names the open row;
 * getView shows that row's answer and hides the answer on every other row.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.ldma.R;

public class FAQListAdapter extends BaseAdapter {
	private Context mContext;

	private String[] questions;
	private String[] answers;
	private int[] mColorsArray = {};
	/**
	 * Position of the row whose answer is shown; a value outside 0 to getCount() - 1 leaves every
	 * answer hidden. A change shows only after the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public int expandedIndex;


	public FAQListAdapter(Context mContext, int expandedIndex) {
		this.mContext = mContext;
		questions = mContext.getResources().getStringArray(R.array.questions);
		// answers must be at least as long as questions, since getView reads both with the same
		// position.
		answers = mContext.getResources().getStringArray(R.array.answers);
		mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
		this.expandedIndex=expandedIndex;
	}
	@Override
	public int getCount() {
		return questions.length;
	}
	@Override
	public Object getItem(int position) {
		return questions[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = new View(mContext);

			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.faq_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_faq_question);
			holder.tvAnswer = (TextView) convertView.findViewById(R.id.tv_faq_answer);
			holder.tvBarColor = (TextView) convertView.findViewById(R.id.tv_faq_bar_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvQuestion.setText(questions[position]);
		holder.tvAnswer.setText(answers[position]);
		// Colour repeats by position modulo the array length, so position 5 with four colours
		// takes index 1.
		holder.tvBarColor.setBackgroundColor(mColorsArray[position%mColorsArray.length]);
		if(expandedIndex==position){
			holder.tvAnswer.setVisibility(View.VISIBLE);
		}
		else{
			holder.tvAnswer.setVisibility(View.GONE);
		}

		return convertView;
	}
	static class ViewHolder {
		TextView tvQuestion;
		TextView tvAnswer;
		TextView tvBarColor;
	}

}
