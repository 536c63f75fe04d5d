package com.britelio.ldma.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field inside EditTextWithLeftdrawableCenter (its layouts name it by this class). The
 * callers use only the platform field's behaviour, setError included, so it adds nothing.
 */
public class EditTextErrorFixed extends AppCompatEditText {

    public EditTextErrorFixed(Context context) {
        super(context);
    }

    public EditTextErrorFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextErrorFixed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
