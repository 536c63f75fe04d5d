/*
 * Shows any list of items as colored rows, each displaying the item's toString text. Rows are
 * inflated only when none is passed in for reuse, and their text view and color strip are kept in
 * a ViewHolder on the view's tag. The strip color is picked from the list_colors array by position
 * when a row is created.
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

import java.util.List;

public class SimpleListColorAdapter<T> extends BaseAdapter {

	private Context mContext;
	private int[] mColorsArray;
	private List<T> mListItems;

	public SimpleListColorAdapter(Context c, List<T> listItems) {
		mContext = c;
		mListItems = listItems;
		// The color array is read once. getView takes positions modulo its length, so it must hold
		// at least one color.
		this.mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder = null;

		if (null == view) {
			view = new View(mContext);

			holder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_item_colored, parent, false);
			holder.lineColor = (TextView) view.findViewById(R.id.lineColor);
			// The strip color is set only here, when the row is inflated, using the position the
			// row was first created for.
			holder.lineColor.setBackgroundColor(mColorsArray[i % mColorsArray.length]);;
			holder.textView = (TextView) view.findViewById(R.id.item_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		T item = getItem(i);
		// The item's toString decides what the row shows. A null element would throw here.
		holder.textView.setText(item.toString());

		return view;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public T getItem(int position) {
		// Positions index straight into the list held from the constructor.
		return mListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView;
		TextView lineColor;
	}

}
