/*
 * Shows a list of AskDoctors questions as ask_doctor_list_item rows, each with a coloured side
 * stripe, the question text, its date as dd/MM/yyyy and an optional status icon. Row views are
 * inflated once and reused through a ViewHolder tag, while text, date and icon are set again on
 * every getView call from the list passed to the constructor. deleteItem edits that same list in
 * place.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.AskDoctors;
import com.britelio.ldma.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class AskDoctorListAdapter extends BaseAdapter {
	private Context mContext;

	private List<AskDoctors> mListItems;

	private int[] mColorsArray = {};

	public AskDoctorListAdapter(Context mContext, List<AskDoctors> listItems) {
		this.mContext = mContext;
		this.mListItems = listItems;
		// list_colors must not be empty, because getView takes the position modulo its length.
		mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
	}
	@Override
	public int getCount() {
		return mListItems.size();
	}
	@Override
	public AskDoctors getItem(int position) {
		return mListItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Removes in place and does not call notifyDataSetChanged; an invalid position on a non-empty
	 * list throws IndexOutOfBoundsException.
	 */
	public void deleteItem(int position){
		if( mListItems!=null && mListItems.size()>0)
			mListItems.remove(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = new View(mContext);

			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.ask_doctor_list_item, parent, false);

			holder = new ViewHolder();
			holder.lineColor = (TextView) convertView.findViewById(R.id.lineColor);
			// Stripe colour cycles through list_colors by position: with three colours, position 4
			// takes index 4 % 3 = 1.
			holder.lineColor.setBackgroundColor(mColorsArray[position%mColorsArray.length]);
			holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
			holder.tvQuestionDate = (TextView) convertView.findViewById(R.id.tv_question_date);
			holder.tvQuestionStatusLabel = (ImageView) convertView.findViewById(R.id.tv_question_label);
			holder.nextArrow=(ImageView)convertView.findViewById(R.id.next_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvQuestion.setText(getItem(position).question);

		String questionDate = getItem(position).questionDate;
		String pattern = "dd/MM/yyyy";
		String format = DateUtil.convertDateServerToString(questionDate, new SimpleDateFormat(pattern));
		holder.tvQuestionDate.setText(format);

		// Label 1 shows the new icon, 3 the reply icon, and any other value hides the image with
		// GONE, so the row keeps no space for it and a recycled row drops an earlier icon.
		if (getItem(position).questionStatusLabel == 1) {
			holder.tvQuestionStatusLabel.setVisibility(View.VISIBLE);
			holder.tvQuestionStatusLabel.setImageResource(R.drawable.new_icon_doctor);
		} else if (getItem(position).questionStatusLabel == 3) {
			holder.tvQuestionStatusLabel.setVisibility(View.VISIBLE);
			holder.tvQuestionStatusLabel.setImageResource(R.drawable.reply_icon_doctor);
		} else {
			holder.tvQuestionStatusLabel.setVisibility(View.GONE);
		}
		holder.nextArrow.setImageResource(R.drawable.ic_next);
		return convertView;
	}
	static class ViewHolder {
		TextView lineColor;
		TextView tvQuestion;
		TextView tvQuestionDate;
		ImageView tvQuestionStatusLabel;
		ImageView nextArrow;
	}
}
