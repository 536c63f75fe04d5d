/*
 * Stand-in for SublimePicker's SublimeOptions. No registry serves the SublimePicker library, so
 * the members the app calls are written here. The fragments that open a date picker fill one and
 * hand it, as a Parcelable argument "SUBLIME_OPTIONS", to the app's SublimePickerFragment, which
 * reads back which pickers to offer: ACTIVATE_* bits OR'ed together. The picker to open on
 * and whether a range may be picked are
 * not kept: that fragment always shows its date picker first and picks one date, which is what
 * every caller asks for (DATE_PICKER, no range).
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class SublimeOptions implements Parcelable {
    public enum Picker { DATE_PICKER }

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    private int displayOptions;

    public SublimeOptions() {
    }

    public void setPickerToShow(Picker picker) {
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setCanPickDateRange(boolean canPick) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayOptions);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            SublimeOptions options = new SublimeOptions();
            options.displayOptions = in.readInt();
            return options;
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
