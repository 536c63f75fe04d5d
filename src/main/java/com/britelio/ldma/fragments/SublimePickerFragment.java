package com.britelio.ldma.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.britelio.ldma.R;

import java.util.Calendar;

/**
 * Date and time picker dialog. The arguments hold a SublimeOptions under "SUBLIME_OPTIONS"; its
 * display options say whether the date picker, the time picker or both are shown. Both start at
 * the current date and time. OK reports the picked day and time to the callback, with no
 * recurrence; Cancel, or dismissing the dialog, reports onCancelled.
 */
public class SublimePickerFragment extends DialogFragment {

    private Callback mCallback;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public SublimePickerFragment() {
        // Required empty public constructor
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mPickerLayout = inflater.inflate(R.layout.fragment_sublime_picker, container, false);
        mDatePicker = (DatePicker) mPickerLayout.findViewById(R.id.fragment_sublime_picker_date);
        mTimePicker = (TimePicker) mPickerLayout.findViewById(R.id.fragment_sublime_picker_time);
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        // Set from the app's clock rather than left to the date picker's own start value.
        Calendar now = Calendar.getInstance();
        mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Without options both pickers are shown.
        int displayOptions = SublimeOptions.ACTIVATE_DATE_PICKER | SublimeOptions.ACTIVATE_TIME_PICKER;
        SublimeOptions options = getArguments() != null
                ? (SublimeOptions) getArguments().getParcelable("SUBLIME_OPTIONS") : null;
        if (options != null) {
            displayOptions = options.getDisplayOptions();
        }
        if ((displayOptions & SublimeOptions.ACTIVATE_DATE_PICKER) == 0) {
            mDatePicker.setVisibility(View.GONE);
        }
        if ((displayOptions & SublimeOptions.ACTIVATE_TIME_PICKER) == 0) {
            mTimePicker.setVisibility(View.GONE);
        }

        Button btnOk = (Button) mPickerLayout.findViewById(R.id.fragment_sublime_picker_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar pickedDate = Calendar.getInstance();
                pickedDate.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                // getCurrentHour/getCurrentMinute, because getHour/getMinute need API 23.
                if (mCallback != null) {
                    mCallback.onDateTimeRecurrenceSet(new SelectedDate(pickedDate),
                            mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), null, null);
                }
                dismiss();
            }
        });
        Button btnCancel = (Button) mPickerLayout.findViewById(R.id.fragment_sublime_picker_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
                dismiss();
            }
        });
        return mPickerLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a tap outside the dialog.
        if (mCallback != null) {
            mCallback.onCancelled();
        }
    }

    public interface Callback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                     String recurrenceRule);
    }
}
