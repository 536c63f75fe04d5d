/*
 * Shows an array of test subcategories as colored rows holding each entry's serviceName. Rows are
 * inflated only when none is passed in for reuse, and their views are cached in a ViewHolder on
 * the tag. The strip color is chosen by position from list_colors when a row is first created.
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
import com.britelio.ldma.models.TestListSubCategories;

public class TestListDetailAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mColorsArray;
	private TestListSubCategories[] mSubCategories;

	public TestListDetailAdapter(Context c,
			TestListSubCategories[] subCategories) {
		mContext = c;
		mSubCategories = subCategories;
		// The color array is read once. It must not be empty because of the modulo in getView.
		this.mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;

		if (null == view) {
			view = new View(mContext);

			LayoutInflater inflater = LayoutInflater.from(mContext);

			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.listview_item_colored, parent, false);
			holder.lineColor = (TextView) view.findViewById(R.id.lineColor);
			// The strip color is set only at inflation, from the position the row was first
			// created for.
			holder.lineColor.setBackgroundColor(mColorsArray[i % mColorsArray.length]);;
			holder.textView = (TextView) view.findViewById(R.id.item_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// getItem returns Object, so the entry is cast back to its array type to read serviceName.
		holder.textView.setText(((TestListSubCategories) getItem(i)).serviceName);

		return view;
	}

	@Override
	public int getCount() {
		// The array from the constructor must be non-null, because its length is the row count.
		return mSubCategories.length;
	}

	@Override
	public Object getItem(int i) {
		return mSubCategories[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches the row's text view and color strip between binds.
	 */
	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView;
		TextView lineColor;
	}

}
