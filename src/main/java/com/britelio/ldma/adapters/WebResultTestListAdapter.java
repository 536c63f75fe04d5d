/*
 * Shows an array of standard services as colored rows, each with the test name in Arabic or
 * English depending on the app's current locale. The row layout is inflated only when none is
 * passed in for reuse, with its views cached in a ViewHolder on the tag. The strip color is taken
 * from list_colors by position when a row is created.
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
import com.britelio.ldma.models.StandardService;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

public class WebResultTestListAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mColorsArray;
	private StandardService[] mSubCategories;

	public WebResultTestListAdapter(Context c, StandardService[] subCategories) {
		mContext = c;
		mSubCategories = subCategories;
		// The color array is read once and must hold at least one color for the modulo in getView.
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
			// The color is set only at inflation, from the position the row was first created for.
			holder.lineColor.setBackgroundColor(mColorsArray[i % mColorsArray.length]);;
			holder.textView = (TextView) view.findViewById(R.id.item_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The locale comes from the application context, not from mContext, and is checked on
		// every bind. Only "ar" selects testArabicName, and any other locale shows
		// testEnglishName.
		if (LanguageUtil.getLocale(Utility.getApplicationContext()).equals(
				"ar")) {
			
			holder.textView.setText(((StandardService) getItem(i)).testArabicName);
		} else {
			
			holder.textView.setText(((StandardService) getItem(i)).testEnglishName);
		}

		return view;
	}

	@Override
	public int getCount() {
		return mSubCategories.length;
	}

	@Override
	public Object getItem(int i) {
		// This returns Object, so getView casts each entry back to StandardService.
		return mSubCategories[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView;
		TextView lineColor;
	}

}
