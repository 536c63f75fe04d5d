/*
 * Works out a date by adding the chosen average cycle length, in days, to a last-period date, and
 * shows it after the ovulation message. The start date defaults to today and is changed through a
 * date picker whose callback rejects future dates. The seek bar keeps the shared avg field between
 * 14 and 45 days. Both values are read only when the calculate button is pressed, so the user can
 * set them in either order.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.utils.SeekbarUtils;
import com.britelio.ldma.views.EditTextWithLeftdrawableCenter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class OvulationFragment extends BaseFragment implements
        DatePickerDialog.OnDateSetListener {
    /**
     * Progress is offset by 14, so progress 0 to 31 stands for cycle lengths of 14 to 45 days.
     */
    SeekBar avg_seekbar;
    TextView ovulation_txt_avg, tvResult;
    EditText etLastPeriodTime;
    /**
     * Holds midnight of the chosen start date. Calculation works on a clone, so pressing calculate
     * never moves it.
     */
    GregorianCalendar LastPeriodTime;
    /**
     * Cycle length in days, rewritten by the seek bar listener whenever progress changes.
     */
    int avg = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The title is set on every resume, so it is restored when the user returns to this fragment.
     */
    @Override
    public void onResume() {

        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_ovulation, container, false);
        // Keeps the keyboard hidden when the screen opens, because the date is picked through a
        // dialog, not typed.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        avg_seekbar = (SeekBar) v.findViewById(R.id.avg_seekbar);
        ovulation_txt_avg = (TextView) v.findViewById(R.id.ovulation_txt_avg);
        tvResult = (TextView) v.findViewById(R.id.body_txt_result);
        etLastPeriodTime = ((EditTextWithLeftdrawableCenter) v.findViewById(R.id.etLastPeriodTime)).etEdittext;
        Calendar calendar = Calendar.getInstance();
        etLastPeriodTime.setText(mFormatter.format(calendar.getTime()));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // The constructor is given the one-based month. The next line puts the field back to the
        // zero-based month read from the calendar, so the stored date is today at midnight.
        LastPeriodTime = new GregorianCalendar(year, month, day);
        LastPeriodTime.set(Calendar.MONTH, month - 1);
        etLastPeriodTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // The picker always opens on today, not on the date already chosen. Months here
                // are zero-based, as in Calendar.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        OvulationFragment.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                // Only the last hundred years up to the current year can be picked.
                dpd.setYearRange(now.get(Calendar.YEAR) - 100, now.get(Calendar.YEAR));
                dpd.show(getActivity().getSupportFragmentManager(), "TAG");
            }
        });
        Button btnCalculate = (Button) v.findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Cloned so that add does not shift the stored start date. For example, avg 30
                    // from day 1 of a 31-day month gives day 31 of that month.
                    GregorianCalendar cal = (GregorianCalendar) LastPeriodTime.clone();
                    cal.add(GregorianCalendar.DATE, avg);
                    SimpleDateFormat mFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    tvResult.setText(getString(R.string.ovulation_message) + " " + mFormatter.format(cal.getTime()));
                } catch (Exception ignored) {

                }
            }
        });

        // A maximum of 31 plus the offset of 14 caps the cycle at 45 days.
        avg_seekbar.setMax((45 - 14));
        SeekBar.OnSeekBarChangeListener avgSeekbarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // For example, progress 16 gives a 30-day cycle, which is shown in the label and
                // on the thumb.
                avg = progress + 14;
                ovulation_txt_avg.setText(String.format(getActivity().getResources().getString(R.string.avg_length_cycle), avg));
                SeekbarUtils.setThumbText(seekBar, avg + "");

            }
        };
        avg_seekbar.setOnSeekBarChangeListener(avgSeekbarListener);
        // Sets the default 30-day cycle. The listener is attached first, so the label and thumb
        // text follow this change.
        avg_seekbar.setProgress(((30) - 14));
        return v;
    }

    /**
     * The picked date keeps the current time of day, so choosing today is not after now and is
     * accepted. A future date shows a toast and keeps the previous date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        if (cal.after(Calendar.getInstance())) {
            Toast.makeText(getActivity(), getString(R.string.birth_date_validation_msg), Toast.LENGTH_SHORT).show();
        } else {
            SimpleDateFormat mFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            etLastPeriodTime.setText(mFormatter.format(cal.getTime()));
            // The picker's zero-based month goes straight into the constructor, giving midnight of
            // the picked day.
            LastPeriodTime = new GregorianCalendar(year, month, day);
        }

    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_ovulation);
    }

}
