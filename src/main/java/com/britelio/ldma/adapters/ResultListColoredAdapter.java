/*
 * Binds an array of grouped result entries to list rows, each showing a visit-date sentence, a
 * service number and, for doctor, payer or center users, the patient's number and name, beside a
 * colored strip. getView inflates the row layout only when no recycled view is passed in, and
 * keeps the child views in a ViewHolder stored as the view's tag, so later calls only rebind data.
 * Strip colors come from the list_colors resource array, which the constructor reads once, and
 * repeat by position.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.GroupedResultList;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.DateUtil;

import java.text.SimpleDateFormat;

public class ResultListColoredAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mColorsArray;
	private GroupedResultList[] mGroupedListItems;

	public ResultListColoredAdapter(Context c, GroupedResultList[] groupedListItems) {
		mContext = c;
		mGroupedListItems = groupedListItems;
		// The color array is read once here. It must not be empty, because getView takes the
		// position modulo its length.
		mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;

		// A null convertView means the list has no row to reuse, so a new row is inflated and its
		// children are looked up once. Otherwise the cached holder is taken from the tag.
		if (null == view) {
			view = new View(mContext);

			view = LayoutInflater.from(mContext).inflate(
					R.layout.resultlist_item_colored, parent, false);
			holder = new ViewHolder();
			holder.relativeLayout = (RelativeLayout) view
					.findViewById(R.id.lineColor);
			holder.textView = (TextView) view.findViewById(R.id.item_text);
			holder.textView_number = (TextView) view
					.findViewById(R.id.item_number);
			holder.tvPatientNo = (TextView)view.findViewById(R.id.item_patient_no);
			holder.tvPatientName = (TextView)view.findViewById(R.id.item_patient_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		GroupedResultList item = (GroupedResultList) getItem(i);
		
		// Colors repeat by position. With four colors, rows 0 to 5 get colors 0, 1, 2, 3, 0, 1.
		holder.relativeLayout.setBackgroundColor(mColorsArray[i % mColorsArray.length]);
		// The sentence is result_item_text, then the server visit time turned into "dd MMM yyyy"
		// form by DateUtil, then result_item_text2.
		holder.textView
				.setText(mContext.getString(R.string.result_item_text)
						+ DateUtil.convertDateServerToString(
								item.visitTime,
								new SimpleDateFormat("dd MMM yyyy"))
						+ mContext.getString(R.string.result_item_text2));
		holder.textView_number.setText(Integer
				.toString(item.serviceNumber));
		
		// Patient details are only shown to doctors, payers and centers
		if(CommonApi.getCurrentLoggedInUser(mContext) != null && (CommonApi.getCurrentLoggedInUser(mContext).IsDoctor || CommonApi.getCurrentLoggedInUser(mContext).IsPayer || CommonApi.getCurrentLoggedInUser(mContext).IsCenter)) {
			holder.tvPatientNo.setVisibility(View.VISIBLE);
			holder.tvPatientName.setVisibility(View.VISIBLE);
			holder.tvPatientNo.setText("Patient No: "+item.patientNo);
			holder.tvPatientName.setText("Patient: "+item.patientName);
		}
		
		return view;
	}

	@Override
	public int getCount() {
		return mGroupedListItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mGroupedListItems[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	/**
	 * Holds the row's child views so each bind skips the findViewById lookups.
	 */
	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView, textView_number, tvPatientNo, tvPatientName;
	}

}
