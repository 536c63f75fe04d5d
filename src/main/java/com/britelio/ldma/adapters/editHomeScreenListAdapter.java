/*
 * Lists the home-screen entries of a user profile as colored rows, each with a checkbox icon
 * showing whether that entry is active. Row labels come from the home_items string array, loaded
 * once in the constructor. An item is labelled by its numeric userProfileIndex when that is set
 * and nonzero; otherwise its itemName is matched against fixed English keys. Both routes set the
 * same checkbox icon from the item's active flag and then pick a label.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.UserProfile;

public class editHomeScreenListAdapter<T extends UserProfile> extends BaseAdapter {

    private Context mContext;
    private String[] mItemsText = {};
    private T[] mListItems;

    private int[] mColorsArray;



    public editHomeScreenListAdapter(Context context, T[] listItems) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mColorsArray =  context.getResources().getIntArray(R.array.list_colors);
        // Indexes 1 through 10 are read below, so home_items must hold at least 11 entries. Index
        // 0 is never shown.
        mItemsText = mContext.getResources().getStringArray(R.array.home_items);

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

    /**
     * Both the checkbox and the label are set again on every call, because convertView may be a
     * row that last showed another entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        final UserProfile item = mListItems[position];

        View view = convertView;

        if (view == null) {

            view = new View(this.mContext);

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);

            viewHolder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.listview_item_colored, parent, false);

            viewHolder.lineColor = (TextView) view.findViewById(R.id.lineColor);
            // The stripe color depends on the position when the row is first inflated and cycles
            // through list_colors by modulo.
            viewHolder.lineColor.setBackgroundColor(
                    mColorsArray[position % mColorsArray.length]);

            // This image view holds the checkbox icon set below.
            viewHolder.next_imageView = (ImageView) view.findViewById(R.id.next);
            viewHolder.textView = (TextView) view.findViewById(R.id.item_text);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Color and size are reapplied on each bind, so recycled rows look the same as freshly
        // inflated ones.
        viewHolder.textView.setTextColor(Color.parseColor("#757576"));
        viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // userProfileIndex is a boxed Integer. The null check runs first so the switch never
        // unboxes null, and 0 is sent to the name-based lookup just like null.
        if(item.userProfileIndex != null && item.userProfileIndex != 0){

            // Each case uses the index directly as the home_items position. For example, index 3
            // with active false shows mItemsText[3] next to an empty checkbox, and with active
            // true next to a checked one. Values outside 1–10 match no case and leave the row's
            // icon and text unchanged.
            switch (item.userProfileIndex){
                case 1 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[1]);
                    break;

                case 2 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[2]);
                    break;

                case 3 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[3]);
                    break;

                case 4 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[4]);
                    break;

                case 5 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[5]);
                    break;

                case 6 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[6]);
                    break;


                case 7 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[7]);
                    break;

                case 8 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[8]);
                    break;

                case 9 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[9]);
                    break;

                case 10 :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[10]);
                    break;

            }

        }else{

            // With no usable index, the English itemName picks the home_items position: Branches
            // 1, Test List 2, My Health 3, Events 4, Expansions 5, Publications 6, Contact Us 7,
            // Feedback 8. Promotions reads no array entry and takes the title_activity_promotion
            // string instead. Any other name leaves the row's icon and text unchanged.
            switch (item.itemName){
                case "Expansions" :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[5]);
                    break;
                case "My Health"    :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[3]);
                    break;
                case "Publications"    :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[6]);
                    break;
                case "Promotions"    :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText( mContext.getString(R.string.title_activity_promotion) );
                    break;
                case "Events"    :
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[4]);
                    break;
                case "Contact Us":
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[7]);
                    break;
                case "Branches":
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[1]);
                    break;
                case "Feedback":
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[8]);
                    break;
                case "Test List":
                    viewHolder.next_imageView.setImageResource(!(item.active) ?
                            R.drawable.ic_checkbox_empty : R.drawable.ic_checkbox_checked);
                    viewHolder.textView.setText(mItemsText[2]);
                    break;

            }

        }

        return view;
    }

    static class ViewHolder {
        TextView lineColor;
        TextView textView;
        ImageView imageView;
        ImageView next_imageView;
    }

}
