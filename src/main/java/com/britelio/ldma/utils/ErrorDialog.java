package com.britelio.ldma.utils;

import android.app.Activity;
import android.view.View;

import com.britelio.ldma.R;

public class ErrorDialog {

    /**
     * Tells the user that a screen's data could not be loaded: an alert with the given text, or
     * the common one when none is given. Nothing is shown once the screen has left its activity.
     */
    public static void show(Activity context, View view, String... errorString){
        if (context == null)
            return;
        Dialogs.showErrorDialog(context, errorString.length > 0 ? errorString[0] : context.getString(R.string.error_dialog_load_failed));
    }
}
