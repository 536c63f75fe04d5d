/*
 * Lists patients or relatives with id, mobile number and email. A review mode also relabels the id
 * field and shows a badge for each row's patientType. The list is held by reference in a public
 * field, so the caller's changes show up through getCount and getView.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.models.AppointmentPatientData;

import java.util.List;

public class RelativesListAdapter extends BaseAdapter {
    public List<AppointmentPatientData> relativeDataList;
    private Context mContext;
    boolean isReview;

    public RelativesListAdapter(Context context, List<AppointmentPatientData> relatives) {
        // The two-argument form turns review mode off.
        this(context, relatives, false);
    }

    public RelativesListAdapter(Context context, List<AppointmentPatientData> relatives, boolean isReview) {
        mContext = context;
        this.relativeDataList = relatives;
        this.isReview = isReview;
    }

    public int getCount() {
        return relativeDataList.size();
    }

    public AppointmentPatientData getItem(int position) {
        return relativeDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.relatives_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvIdLabel = (TextView) v.findViewById(R.id.id_label);
            holder.tvRelativeId = (TextView) v.findViewById(R.id.relative_id);
            holder.tvRelativeMobileNo = (TextView) v.findViewById(R.id.relative_mobile_no);
            holder.tvRelativeEmail = (TextView) v.findViewById(R.id.relative_email);
            holder.tvPatientType = (TextView) v.findViewById(R.id.tv_patient_type);
            v.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // Outside review mode the id label and badge are left untouched, so they keep the layout's
        // defaults.
        if (isReview) {
            holder.tvIdLabel.setText(mContext.getString(R.string.patient_id));
            holder.tvPatientType.setVisibility(View.VISIBLE);
            // patientType 0 shows the self badge and 1 the relative badge. Any other value makes
            // the badge visible but keeps the text and color from the row's earlier bind.
            if (getItem(position).patientType == 0) {
                holder.tvPatientType.setText(mContext.getString(R.string.self_label));
                holder.tvPatientType.setBackgroundColor(ContextCompat.getColor(mContext, R.color.relative_label_color));
            } else if (getItem(position).patientType == 1) {
                holder.tvPatientType.setText(mContext.getString(R.string.relative_label));
                holder.tvPatientType.setBackgroundColor(ContextCompat.getColor(mContext, R.color.label_color));
            }
        }
        // Id, mobile number and email are set on every bind, so recycled rows never show another
        // item's values.
        holder.tvRelativeId.setText(this.getItem(position).patientId);
        holder.tvRelativeMobileNo.setText(this.getItem(position).mobileNumber);
        holder.tvRelativeEmail.setText(this.getItem(position).email);
        return v;
    }

    class ViewHolder {
        TextView tvIdLabel;
        TextView tvPatientType;
        TextView tvRelativeId;
        TextView tvRelativeMobileNo;
        TextView tvRelativeEmail;
    }
}
