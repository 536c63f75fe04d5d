/*
 * Generic list adapter over an array of NameGetter items, rendering each as a
 * listview_item_colored row with a coloured stripe and the item's name. The display language is
 * read once from DataController under "lang" at construction; when it is "ar" the Arabic name is
 * shown if present. update swaps in a new array and asks the attached view to redraw.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.NameGetter;

public class CustomListAdapter<T extends NameGetter> extends BaseAdapter {

    private Context mContext;

    private T[] mListItems;
    private int[] mColorsArray = {};
    /**
     * Null when no language value is stored; then every row falls back to getName.
     */
    String lang;

    public CustomListAdapter(Context context, T[] listItems) {
        this.mContext = context;
        this.mListItems = listItems;
        mColorsArray = mContext.getResources().getIntArray(R.array.list_colors);
        lang = DataController.getValue(mContext, "lang");
    }

    @Override
    public int getCount() {
        return mListItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mListItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String value = mListItems[position].getName();

        // Substitutes a value for a null or empty name only for the logging below, which reads its
        // first character.
        if (value == null || value.isEmpty()) {
            value="NT";
        }
        // Both log calls use the name, or its first character, as the log tag.
        Log.d("" + value, "getView ");
        Log.d("" + value.charAt(0), "getView ");
        if (convertView == null) {
            convertView = new View(mContext);

            LayoutInflater inflater = LayoutInflater.from(mContext);

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.listview_item_colored, parent, false);
            holder.lineColor = (TextView) convertView.findViewById(R.id.lineColor);
            // Colour index is position modulo the list_colors length, e.g. position 7 with five
            // colours uses index 2; an empty array would throw ArithmeticException.
            holder.lineColor.setBackgroundColor(mColorsArray[position%mColorsArray.length]);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(lang!=null) {
            // The Arabic name is used only when lang is "ar" and getARName is non-null; every
            // other case shows getName.
            if (lang.equals("ar")) {
                if (mListItems[position].getARName() != null) {
                    holder.textView.setText(mListItems[position].getARName());
                } else {
                    holder.textView.setText(mListItems[position].getName());
                }

            } else {
                holder.textView.setText(mListItems[position].getName());
            }
        }
        else{
            holder.textView.setText(mListItems[position].getName());
        }
        return convertView;
    }
    static class ViewHolder {
        TextView textView,textView_char;
        TextView lineColor;
        RelativeLayout relativeLayout;
    }

    /**
     * Replaces the whole array; notifyDataSetChanged makes the attached view query getCount and
     * getView again.
     */
    public void update(T[] listItems){
        this.mListItems = listItems;
        notifyDataSetChanged();
    }
}
