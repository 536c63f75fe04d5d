/*
 * Stand-in for SublimePicker's SelectedDate. No registry serves the SublimePicker library, so the
 * members the app calls are written here: the app's SublimePickerFragment makes one from the
 * picked day, and BookAnAppointment, HomeVisit and UpdateViewAppointment read that day back with
 * getFirstDate(). It holds a single date (the app never picks a range).
 */
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {
    private final Calendar firstDate;

    public SelectedDate(Calendar date) {
        firstDate = date;
    }

    public Calendar getFirstDate() {
        return firstDate;
    }
}
