/*
 * Shows a fixed array of contact entries as colored list rows, turning each entry's English name
 * into the matching localized string resource. getView inflates a row with a colored stripe and a
 * text view, caches both in a ViewHolder tag for reuse, and sets the label on every bind.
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
import com.britelio.ldma.models.NameGetter;

public class contactusListAdapter<T extends NameGetter> extends BaseAdapter {
    private Context mContext;

    private T[] mListItems;

    private int[] mColorsArray;



    public contactusListAdapter(Context context, T[] listItems) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mColorsArray =  context.getResources().getIntArray(R.array.list_colors);
    }



    @Override
    public int getCount() {
        // The row count is the length of the array given at construction. The adapter never
        // replaces that array.
        return mListItems.length;
    }

    @Override
    public Object getItem(int i) {
        return mListItems[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final T item = mListItems[position];

        ViewHolder viewHolder;

        View view = convertView;

        if (view == null) {

            view = new View(this.mContext);

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);

            viewHolder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.listview_item_colored, parent, false);

            viewHolder.lineColor = (TextView) view.findViewById(R.id.lineColor);
            // The stripe color is picked only when a row is first inflated, using its position at
            // that moment. With 5 colors, position 7 uses index 7 % 5 = 2, and a recycled row
            // keeps that color.
            viewHolder.lineColor.setBackgroundColor(
                    mColorsArray[position % mColorsArray.length]);

            viewHolder.textView = (TextView) view.findViewById(R.id.item_text);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // The name is used as a key to a string resource, so it must match a case label exactly,
        // including case and spacing. A name matching none of the eight labels sets no text on the
        // row.
        switch (item.getName()){

            case "Call Us"  : viewHolder.textView.setText( mContext.getResources().getString(R.string.Call_Us) );  break;
            case "Maps & Directions" :  viewHolder.textView.setText(  mContext.getResources().getString(R.string.Maps_Directions) );  break;
            case "WebSite" :
                viewHolder.textView.setText( mContext.getResources().getString(R.string.WebSite) );
                break;
            case "Facebook" : viewHolder.textView.setText( mContext.getResources().getString(R.string.Facebook) );  break;
            case "Youtube" : viewHolder.textView.setText( mContext.getResources().getString(R.string.Youtube) );  break;
            case "Twitter" : viewHolder.textView.setText( mContext.getResources().getString(R.string.Twitter) );  break;
            case "About Us" : viewHolder.textView.setText( mContext.getResources().getString(R.string.About_Us) );  break;
            case "Instagram" : viewHolder.textView.setText( mContext.getResources().getString(R.string.Instagram) );  break;

        }

        return view;
    }

    static class ViewHolder {
        TextView lineColor;
        TextView textView;
        ImageView imageView;
    }

}
