/*
 * Lists vital signs as rows showing each entry's id, name and value. The row layout is inflated
 * only when no view is passed in for reuse, and its three text views are kept in a ViewHolder on
 * the view's tag. Every bind reads the entry at the given position from the list passed to the
 * constructor.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.VitalSigns;

import java.util.List;

public class VitalSignDetailListAdapter extends BaseAdapter {

	private Context mContext;
	private List<VitalSigns> mListItems;

	public VitalSignDetailListAdapter(Context context,
			List<VitalSigns> vitalSignsList) {
		mContext = context;
		mListItems = vitalSignsList;
	}

	@Override
	public int getCount() {
		// The row count follows the list size, so the list must be non-null.
		return mListItems.size();
	}

	@Override
	public VitalSigns getItem(int i) {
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
			view = inflater.inflate(R.layout.vital_sign_item, parent, false);

			holder.tvVitalNumber = (TextView) view
					.findViewById(R.id.tv_vital_sign_id);
			holder.tvVitalTitle = (TextView) view
					.findViewById(R.id.tv_vital_sign_title);
			holder.tvVitalDetail = (TextView) view
					.findViewById(R.id.tv_vital_sign_detail);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The int id is turned into a string first, because TextView.setText(int) would look the
		// number up as a string resource.
		holder.tvVitalNumber.setText(Integer.toString(getItem(i).vitalSignsId));
		holder.tvVitalTitle.setText(getItem(i).vitalSignsName);
		// The value is shown as it is stored, with no formatting.
		holder.tvVitalDetail.setText(getItem(i).vitalSignsValue);

		return view;
	}

	/**
	 * Holds the row's id, title and detail text views.
	 */
	static class ViewHolder {
		TextView tvVitalNumber;
		TextView tvVitalTitle;
		TextView tvVitalDetail;
	}
}
