/*
 * Binds a list of Appointment records to rows of appointment_list_item, one row per list entry.
 * getView inflates a row the first time, caches its child views in a ViewHolder stored as the
 * row's tag, and on every call refills the number, title, formatted date and status label from
 * getItem. The status strings are read once in the constructor and indexed by each appointment's
 * registrationStatus. deleteItem edits the same list the caller passed in, so caller and adapter
 * share it.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.models.Appointment;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.AutoResizeTextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppointmentListAdapter extends BaseAdapter {
    private Context mContext;

    private List<Appointment> mListItems;
    /**
     * Status labels from R.array.registration_statuses; getView indexes this array with
     * registrationStatus, so every status value must be a valid index into it.
     */
    private final String[] registrationStatusText;

    public AppointmentListAdapter(Context mContext, List<Appointment> listItems) {
        this.mContext = mContext;
        this.mListItems = listItems;
        registrationStatusText = mContext.getResources().getStringArray(R.array.registration_statuses);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Appointment getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an appointment after deleteItem
        // shifts later entries down.
        return position;
    }

    /**
     * Removes the entry in place from the list given to the constructor and does not call
     * notifyDataSetChanged itself; an out-of-range position on a non-empty list throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        if (mListItems != null && mListItems.size() > 0)
            mListItems.remove(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new View(mContext);

            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_list_item, parent, false);

            holder = new ViewHolder();
            // The layout's tv_question_number view must be an AutoResizeTextView, since the next
            // line casts it to set a minimum text size of 6.
            holder.tvAppointmentNumber = (TextView) convertView.findViewById(R.id.tv_question_number);
            ((AutoResizeTextView) holder.tvAppointmentNumber).setMinTextSize(6);
            holder.tvAppointment = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tvAppointmentDate = (TextView) convertView.findViewById(R.id.tv_question_date);
            holder.tvAppointmentStatus = (TextView) convertView.findViewById(R.id.tv_question_label);
            holder.nextArrow = (ImageView) convertView.findViewById(R.id.next_arrow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvAppointmentNumber.setText("# " + String.valueOf(getItem(position).id));
        // Type 1 gets the relative suffix, giving the appointment string, " - ", then the relative
        // string; any other type shows the plain appointment string.
        if (getItem(position).appointmentType == 1) {
            String appointment = mContext.getString(R.string.appointment);
            appointment += (" - " + mContext.getString(R.string.relative));
            holder.tvAppointment.setText(appointment);
        } else {
            holder.tvAppointment.setText(mContext.getString(R.string.appointment));
        }
        String appointmentDate = getItem(position).appointmentDate;
        String pattern = "dd/MM/yyyy";
        // DateUtil turns the server date string into day/month/year, so the 5th of March 2021 is
        // shown as 05/03/2021.
        String format = DateUtil.convertDateServerToString(appointmentDate, new SimpleDateFormat(pattern));
        holder.tvAppointmentDate.setText(format);
        holder.tvAppointmentStatus.setText(registrationStatusText[getItem(position).registrationStatus]);
        // Background colour follows the status: 0 uses the cancel colour, 1 the pending colour,
        // and any other value the registered colour.
        if (getItem(position).registrationStatus == 0) {
            holder.tvAppointmentStatus.setBackgroundColor(ContextCompat.getColor(Utility.getApplicationContext(), R.color.appointment_cancel_color));
        } else if (getItem(position).registrationStatus == 1) {
            holder.tvAppointmentStatus.setBackgroundColor(ContextCompat.getColor(Utility.getApplicationContext(), R.color.appointment_pending_color));
        } else {
            holder.tvAppointmentStatus.setBackgroundColor(ContextCompat.getColor(Utility.getApplicationContext(), R.color.registered_label_color));
        }
        holder.nextArrow.setImageResource(R.drawable.ic_next);
        return convertView;
    }

    static class ViewHolder {
        TextView tvAppointmentNumber;
        TextView tvAppointment;
        TextView tvAppointmentDate;
        TextView tvAppointmentStatus;
        ImageView nextArrow;
    }
}
