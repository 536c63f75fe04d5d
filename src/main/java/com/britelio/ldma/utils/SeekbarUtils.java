package com.britelio.ldma.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;

/**
 * Seek bar helpers for the health calculators.
 */
public class SeekbarUtils {

    /**
     * Replaces the seek bar's thumb with a round badge that shows the given text, e.g. the value
     * the bar stands for. The badge grows to fit longer text.
     */
    public static void setThumbText(SeekBar seekBar, String text) {
        Resources resources = seekBar.getResources();
        float density = resources.getDisplayMetrics().density;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);

        int height = Math.round(32 * density);
        int width = Math.max(height, Math.round(textPaint.measureText(text) + 12 * density));

        Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(ContextCompat.getColor(seekBar.getContext(), R.color.colorPrimary));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = height / 2f;
        canvas.drawRoundRect(0, 0, width, height, radius, radius, badgePaint);
        // The baseline is moved down by half the text's height so the text sits in the middle.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, width / 2f, baseline, textPaint);

        seekBar.setThumb(new BitmapDrawable(resources, bitmap));
    }
}
