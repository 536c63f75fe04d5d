/*
 * Computes the weeks elapsed since a last-period date and a due date 280 days after it, and shows
 * both in one formatted message. The date defaults to today and is changed through a date picker
 * whose callback rejects future dates. The calculate button reads the stored lastPeriodDate at the
 * time it is pressed.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PregnancyDueDateFragment extends BaseFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * Fragment-manager tag under which the picker dialog is shown.
     */
    static final String DATEPICKER_TAG = "datepicker";
    SimpleDateFormat dateFormatter;
    DatePickerDialog datePickerDialog;
    EditText etLastPeriodDate;
    /**
     * Midnight of the chosen day, replaced by onDateSet and cloned before any arithmetic.
     */
    GregorianCalendar lastPeriodDate;
    TextView tvExpectedPregnancyDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_pregnancy_due_date, container, false);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        etLastPeriodDate = ((EditTextWithLeftdrawableCenter) v.findViewById(R.id.etLastPeriodDate)).etEdittext;
        Calendar calendar = Calendar.getInstance();
        etLastPeriodDate.setText(dateFormatter.format(calendar.getTime()));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Kept zero-based and passed unchanged, so no month correction is needed.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        lastPeriodDate = new GregorianCalendar(year, month, day);
        tvExpectedPregnancyDate = (TextView) v.findViewById(R.id.tvExpected);
        etLastPeriodDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyDueDateFragment.this.setLastPeriodDate();
            }
        });
        Button mCalculateButton = (Button) v.findViewById(R.id.calculate_pregnancy);
        mCalculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PregnancyDueDateFragment.this.calculatePregnancyDueDate();
            }
        });
        return v;
    }

    private void calculatePregnancyDueDate() {

        Calendar cal = Calendar.getInstance();
        // Cloned so that adding 280 days below leaves the stored date untouched.
        GregorianCalendar lastPeriodCopy = (GregorianCalendar) lastPeriodDate.clone();
        // Time from that midnight to now. With the default of today, this is only part of a day,
        // so zero weeks are reported.
        long diffMS = cal.getTimeInMillis() - lastPeriodCopy.getTimeInMillis();
        // weeks elapsed since the last period
        int result = (int) TimeUnit.MILLISECONDS.toDays(diffMS) / 7;
        // 280 days, which is 40 weeks. Whole weeks come from integer division, so 20 days elapsed
        // shows as 2 weeks.
        lastPeriodCopy.add(GregorianCalendar.DATE, 280);
        SimpleDateFormat dueDateFormatter = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
        String dueDate = dueDateFormatter.format(lastPeriodCopy.getTime());
        // The pregnancy_format string receives the week count first and the due date second.
        tvExpectedPregnancyDate.setText(String.format(getString(R.string.pregnancy_format), result, dueDate));
    }

    private void setLastPeriodDate() {

        Calendar now = Calendar.getInstance();
        // The dialog opens on today, with this fragment receiving onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setYearRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR));
        datePickerDialog.show(getActivity().getSupportFragmentManager(), DATEPICKER_TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        // A picked day later than now shows a toast and keeps the old date. Today is accepted
        // because the current time of day is kept.
        if (cal.after(Calendar.getInstance())) {
            Toast.makeText(getActivity(), getString(R.string.last_period_date_validation_msg), Toast.LENGTH_SHORT).show();
        } else {

            etLastPeriodDate.setText(dateFormatter.format(cal.getTime()));
            // The picker's zero-based month goes straight in, giving midnight of the picked day.
            lastPeriodDate = new GregorianCalendar(year, month, day);
        }

    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_pregnancy);
    }
}
