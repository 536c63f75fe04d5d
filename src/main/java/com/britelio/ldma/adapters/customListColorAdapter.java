/*
 * Shows an array of named items as colored list rows. Each row shows either the item's default
 * name or its Arabic name, depending on a language setting read once. The constructor loads the
 * stripe colors and the "lang" value from DataController; getView inflates or reuses a row and
 * sets its text.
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
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.NameGetter;

public class customListColorAdapter<T extends NameGetter> extends BaseAdapter {
    private Context mContext;

    private T[] mListItems;

    private int[] mColorsArray;

    /**
     * Language code read once in the constructor, so a later language change only shows up in a
     * newly built adapter.
     */
    String lang;


    public customListColorAdapter(Context context, T[] listItems) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mColorsArray =  context.getResources().getIntArray(R.array.list_colors);
        lang = DataController.getValue(mContext, "lang");
    }



    @Override
    public int getCount() {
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

            viewHolder = new ViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);

            view = layoutInflater.inflate(R.layout.listview_item_colored, parent, false);

            viewHolder.lineColor = (TextView) view.findViewById(R.id.lineColor);
            // The color is chosen from the position when the row is inflated and cycles through
            // list_colors: position 7 with 5 colors gives index 2.
            viewHolder.lineColor.setBackgroundColor(
                    mColorsArray[position % mColorsArray.length]);

            viewHolder.textView = (TextView) view.findViewById(R.id.item_text);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }



        // Arabic text is used only when lang is "ar" and the item actually has an Arabic name. A
        // null lang or a missing Arabic name falls back to getName.
        if(lang != null){
            if(lang.equals("ar") && item.getARName() != null){
                viewHolder.textView.setText(item.getARName());

            }else{
                viewHolder.textView.setText(item.getName());
            }

        }else{
            viewHolder.textView.setText(item.getName());
        }



        return view;
    }

    static class ViewHolder {
        TextView lineColor;
        TextView textView;
        RelativeLayout relativeLayout;
    }

}
