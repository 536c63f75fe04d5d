/*
 * Builds each row of a result list from an array of result items. A row has a coloured badge with
 * the first letter of the report name, a title, and a line with the time elapsed since the item's
 * timestamp. The timestamp string is cut down to epoch seconds, turned into a Calendar and
 * compared with the current time through DateUtil.getDifference. Row views are inflated once and
 * then reused through a ViewHolder kept in the view's tag. The text shown depends on the login
 * profile stored under User_Profile: payer and doctor accounts get different text from other
 * accounts.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class resultListAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; getCount, getItem and getView all index into this
     * array.
     */
    private result_list_items[] mListItems;
    private Context mContext;
    /**
     * Badge colours, read once from the list_colors array resource and cycled by row position.
     */
    private int[] mColorsArray;

    public resultListAdapter(Context context, result_list_items[] listItems) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mColorsArray = context.getResources().getIntArray(R.array.list_colors);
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
        View rowView = convertView;
        ViewHolder holder;
        result_list_items item = (result_list_items)getItem(position);

        String title = item.getReportName();
        // A null or empty report name falls back to "NT", and its first letter becomes the badge
        // character.
        if(item.getReportName()!=null && !item.getReportName().isEmpty()){
            title = item.getReportName();
        }else{
            title = "NT";
        }

        Log.d(title,"getView ");
        // Index 0 always exists because the fallback above leaves a non-empty title.
        char firstchar = title.charAt(0);
        Log.d(""+firstchar,"getView ");

        SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy hh:mm:ss");

        String dateStr = item.getTimestamp();

        // strip the wrapper around the serialized date, leaving the epoch seconds
        String timestamp = dateStr.substring(6, item.getTimestamp().length() - 10);

        System.out.println("tttt : " + timestamp);

        // The stored value must be at least 16 characters, with only digits between index 6 and
        // the tenth character from the end, or substring or parseLong throws. Seconds are scaled
        // to milliseconds, e.g. 1500000000 becomes 1500000000000.
        Date date = new Date(Long.parseLong(timestamp) * 1000);

        System.out.println("ttttttt: " + date.getTime());

        // cal holds the item's time and calNow holds the current time. Both are passed to
        // DateUtil.getDifference for the elapsed-time text.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so a timestamp in March gives month 2 in the strings built
        // below.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        System.out.println(year+"-"+month+"-"+day);

        Calendar calNow = Calendar.getInstance();
        int yearNow = calNow.get(Calendar.YEAR);
        int monthNow = calNow.get(Calendar.MONTH);
        int dayNow = calNow.get(Calendar.DAY_OF_MONTH);

        Date dateprev = null;
        Date datenow = null;

        // calNow is set again to a fresh current time just before it is used for the difference.
        calNow.setTime(new Date());

        try {
            dateprev=formatter.parse(day+"/"+month+"/"+year);
            datenow=formatter.parse(dayNow+"/"+monthNow+"/"+yearNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            rowView = new View(mContext);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.result_list_item, parent, false);

            holder = new ViewHolder();

            holder.relativeLayout = (RelativeLayout) rowView.findViewById(R.id.item_bg);
            holder.textView = (TextView) rowView.findViewById(R.id.item_text);
            holder.item_text_date = (TextView) rowView.findViewById(R.id.item_text_date);
            holder.textView_char = (TextView) rowView.findViewById(R.id.item_image_text);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are filled only when a user is logged in. Otherwise a new row keeps its layout
        // defaults, and a recycled row keeps the previous item's text and colour.
        if(DataController.isLoggedIn(mContext)) {
            String loginInformation = DataController.getValue(mContext, "User_Profile");
            userLoginInfo loginUserInfo = userLoginInfo.fromJsonToObject(loginInformation,userLoginInfo.class);
            // Payer and doctor accounts see the item's name as the title and the report name
            // before the elapsed time. Other accounts see the report name as the title and the
            // elapsed time alone.
            if(loginUserInfo.IsPayer||loginUserInfo.IsDoctor) {
                holder.textView.setText(item.getName());
                holder.textView.setTextColor(Color.parseColor("#757576"));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // The item_bg background must be a GradientDrawable or this cast throws; its fill
                // colour is changed in place.
                GradientDrawable drawable = (GradientDrawable) holder.relativeLayout.getBackground();
                // Colours cycle by position: with five colours, position 7 uses index 7 % 5 = 2.
                drawable.setColor(mColorsArray[position % mColorsArray.length]);
                holder.textView_char.setTextColor(Color.parseColor("#ffffff"));
                holder.textView_char.setText("" + firstchar);
                holder.item_text_date.setText(item.getReportName()+ DateUtil.getDifference(calNow,cal));
            }
            else
            {
                holder.textView.setText(item.getReportName());
                holder.textView.setTextColor(Color.parseColor("#757576"));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                GradientDrawable drawable = (GradientDrawable) holder.relativeLayout.getBackground();
                drawable.setColor(mColorsArray[position % mColorsArray.length]);
                holder.textView_char.setTextColor(Color.parseColor("#ffffff"));
                holder.textView_char.setText("" + firstchar);
                holder.item_text_date.setText(DateUtil.getDifference(calNow,cal));
            }
        }
        return rowView;
    }

    /**
     * Caches a row's child views so findViewById runs only when that row is inflated.
     */
    static class ViewHolder {
        RelativeLayout relativeLayout;
        TextView textView;
        TextView textView_char;
        TextView item_text_date;

    }
}
