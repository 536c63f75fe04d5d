/*
 * Stand-in for SublimePicker's SublimeRecurrencePicker. No registry serves the SublimePicker
 * library; the app only names its nested RecurrenceOption, as a parameter type of
 * SublimePickerFragment.Callback.onDateTimeRecurrenceSet. The app never offers recurrence and its
 * picker passes null there, so the type needs no values.
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public final class SublimeRecurrencePicker {
    public enum RecurrenceOption { }

    private SublimeRecurrencePicker() {
    }
}
