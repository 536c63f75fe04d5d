/*
 * Shows a list of JSON objects as either section headers or colored rows, depending on whether an
 * object has a "type" key. The view-type methods stop a recycled row of one layout from being
 * reused for the other. getView reads each object's "name" as the row text.
 */
package com.britelio.ldma.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class myHealthListAdapter extends ArrayAdapter<JSONObject> {
    private final Activity mContext;

    private final List<JSONObject> mListItems;
    private int[] mColorsArray;

    public myHealthListAdapter(Activity context, List<JSONObject> items) {
        // The list handed to ArrayAdapter is the same reference that getCount and getItem read
        // here.
        super(context, R.layout.image_lst_item, items);
        this.mContext = context;
        this.mListItems = items;
        this.mColorsArray =  context.getResources().getIntArray(R.array.list_colors);

    }


    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public JSONObject getItem(int i) {
        return mListItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /** Headers and colored rows have different layouts, so a row is recycled only for its own type. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for headers and 0 for colored rows. Results must stay below getViewTypeCount,
        // so a third layout would need that count raised as well.
        return mListItems.get(position).has("type") ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;


        final JSONObject item = mListItems.get(position);

        View view = convertView;

        if (view == null) {

            view = new View(this.mContext);

            viewHolder = new ViewHolder();

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);

            // Header rows get no stripe, so their ViewHolder keeps lineColor null. Only the text
            // view is looked up in both layouts.
            if(item.has("type" )){
                    view = layoutInflater.inflate(R.layout.listview_item_header, parent, false);
            }else {

                view = layoutInflater.inflate(R.layout.listview_item_colored, parent, false);
                viewHolder.lineColor = (TextView) view.findViewById(R.id.lineColor);
                // The stripe color cycles through list_colors by the position at inflation:
                // position 4 with 3 colors uses index 1.
                viewHolder.lineColor.setBackgroundColor(
                        mColorsArray[position % mColorsArray.length]);
            }

            viewHolder.textView = (TextView) view.findViewById(R.id.item_text);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }




            // Applied on every bind, so header and colored rows share the same text color and
            // size.
            viewHolder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.list_item_txt_color));
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        try {


            // items without an id are left without text
            item.getString("id");

            viewHolder.textView.setText(  item.getString("name") );
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    static class ViewHolder {
        TextView lineColor;
        TextView textView;
        ImageView imageView;
    }

}
