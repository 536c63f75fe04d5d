/*
 * Lists Events as events_list_item rows with a title, an image, a date and two actions. Each bind
 * sets the title in the stored language, loads the image through Picasso with a placeholder, and
 * sets click listeners that capture the row position. One listener opens the Maps app at the
 * event's point, the other opens a calendar insert screen prefilled with the start time. The
 * language code is read once from DataController in the constructor.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.Events;
import com.britelio.ldma.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The empty list here is replaced by the constructor's list, which the adapter reads from
     * directly.
     */
    private List<Events> mTitles = new ArrayList<Events>();
    String lang;

    public EventsListAdapter(Context mContext, List<Events> titles) {
        this.mContext = mContext;
        this.mTitles = titles;
        lang= DataController.getValue(mContext,"lang");
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            convertView = new View(mContext);

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.events_list_item, parent, false);

            holder = new ViewHolder();
            holder.tvEventTitle = (TextView) convertView.findViewById(R.id.event_title);
            holder.tvEventDate = (TextView) convertView.findViewById(R.id.event_date);
            holder.ivEventImage = (ImageView) convertView.findViewById(R.id.event_image);
            holder.ivLocation = (ImageView) convertView.findViewById(R.id.event_location);
            holder.ivCalendar = (ImageView) convertView.findViewById(R.id.event_calendar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(lang!=null) {
            if (lang.equals("ar")) {
                // The Arabic header is used when lang is "ar" and ARheader is set; otherwise
                // header is shown, including when lang is null.
                if (mTitles.get(position).ARheader != null) {
                    holder.tvEventTitle.setText(mTitles.get(position).ARheader);
                } else {
                    holder.tvEventTitle.setText(mTitles.get(position).header);
                }

            } else {
                holder.tvEventTitle.setText(mTitles.get(position).header);
            }
        }
        else{
            holder.tvEventTitle.setText(mTitles.get(position).header);
        }
        // Picasso shows event_placeholder if loading fails; with no path the placeholder is set
        // directly, so a recycled row does not keep a previous event's image.
        if (((Events) getItem(position)).imagePath != null) {
            Picasso.with(mContext).load(((Events) getItem(position)).imagePath)
                    .error(R.drawable.event_placeholder).into(holder.ivEventImage);
        } else {
            holder.ivEventImage.setImageResource(R.drawable.event_placeholder);
        }
        // Listeners are replaced on every bind, so the final position captured here is always the
        // row's current one.
        holder.ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events event = (Events) getItem(position);
                // Ypoint is passed as latitude and Xpoint as longitude.
                openLocation(event.Ypoint, event.Xpoint);
            }
        });
        holder.ivCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                Events event = (Events) getItem(position);
                // A null or empty date opens the insert screen with no start time.
                if (event.date != null && event.date.length() > 0) {
                    // Keeps the characters from index 6 up to ten before the end, parses them as
                    // seconds and multiplies by 1000 to get the milliseconds the calendar extra
                    // expects; a string too short or not numeric here throws.
                    String startDate = event.date.substring(6, event.date.length() - 10);
                    Date date = new Date(Long.parseLong(startDate) * 1000L);
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());
                }
                mContext.startActivity(intent);
            }
        });

        String itemDate = mTitles.get(position).date;
        // When the date is null, the label is emptied, so a recycled row shows no other event's date.
        if(itemDate!=null)
            holder.tvEventDate.setText(DateUtil.convertDateServerToString(itemDate));
        else
            holder.tvEventDate.setText("");
        return convertView;
    }

    /**
     * Builds a Google Maps directions URL to the given point and launches the Maps app's activity
     * by class name.
     */
    private void openLocation(double latitude, double longitude) {
        if (Double.toString(latitude) != null && Double.toString(longitude) != null) {
            // Locale.ENGLISH keeps ASCII digits and a dot decimal separator whatever the device
            // locale; %f prints six decimals, so 25.2 becomes 25.200000.
            String url = String.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=%f,%f", latitude, longitude);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(url));
            // Naming the class makes this an explicit intent, so startActivity throws
            // ActivityNotFoundException when that app is not installed.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

            mContext.startActivity(intent);

        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.event_loc_error),Toast.LENGTH_SHORT).show();
        }
    }
    static class ViewHolder {
        TextView tvEventTitle;
        TextView tvEventDate;
        ImageView ivEventImage;
        ImageView ivLocation;
        ImageView ivCalendar;
    }
}
