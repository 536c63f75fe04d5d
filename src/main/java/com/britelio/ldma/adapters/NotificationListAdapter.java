/*
 * Shows notifications in a list that supports swipe-to-dismiss with undo from ListViewAnimations.
 * The adapter holds the caller's list by reference, so changes made through notificationItems
 * change what is shown. getView shows each notification's title and body in a row with a colored
 * stripe. The two UndoAdapter methods supply the row that replaces a dismissed item and the button
 * inside it that restores the item.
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

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.britelio.ldma.R;
import com.britelio.ldma.models.Notifications;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter implements UndoAdapter {
    public List<Notifications> notificationItems;
    private Context mContext;
    private int[] mColorsArray;

    public NotificationListAdapter(Context context, List<Notifications> notifications) {
        mContext = context;
        notificationItems = notifications;
        // Stripe colors come from list_colors. An empty array would make the modulo below divide
        // by zero.
        mColorsArray = context.getResources().getIntArray(R.array.list_colors);
    }

    public int getCount() {
        return notificationItems.size();
    }

    public Object getItem(int position) {
        return notificationItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Notifications notify = (Notifications) getItem(position);
        // A missing EventTitle shows "Default Title". An empty title is kept and shown empty.
        String title = "Default Title";
        if (notify.EventTitle != null) {
            title = notify.EventTitle;
        }
        Log.d(title, "getView ");
        // The first character is logged only for a non-empty title, since charAt(0) throws on an
        // empty string.
        if (!title.isEmpty()) {
            Log.d("" + (title.charAt(0)), "getView ");
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.notification_list_item_design2, parent, false);
            holder = new ViewHolder();

            holder.lineColor = (TextView) convertView.findViewById(R.id.lineColor);
            // The stripe color is position modulo the color count, so with 5 colors position 7
            // gets colors[2]. It is set only when a row is inflated, so a recycled row keeps the
            // color it got then.
            holder.lineColor.setBackgroundColor(mColorsArray[position % mColorsArray.length]);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text);
            holder.item_text_date = (TextView) convertView.findViewById(R.id.item_text_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(title);
        holder.item_text_date.setText(notify.EventBody);
        return convertView;
    }

    @Override
    public View getUndoView(final int position, final View convertView, final ViewGroup parent) {
        // Reuses the undo row handed in and inflates undo_row only when none is given.
        return convertView == null ? LayoutInflater.from(mContext).inflate(R.layout.undo_row, parent, false) : convertView;
    }

    @Override
    public View getUndoClickView(final View view) {
        // Returns the button inside the undo row that the library listens to for restoring a
        // dismissed item.
        return view.findViewById(R.id.undo_row_undobutton);
    }

    static class ViewHolder {
        TextView lineColor;
        TextView textView;
        TextView item_text_date;
        RelativeLayout relativeLayout;
    }
}
