/*
 * Stand-in for the BottomBarTab of the BottomBar fork the app was built with (no registry serves
 * that fork; written from MainActivityWithBottomBar, its only caller). A tab is a vertical view
 * with its icon above its title text; the title is also its content description, so a screen dump
 * reads the tab titles. BottomBar shows the selected tab opaque and the others faded.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

public class BottomBarTab extends LinearLayout {
    private static final float UNSELECTED_ALPHA = 0.6f;

    final int tabId;
    private final ImageView iconView;
    private final TextView titleView;

    public BottomBarTab(Context context, @IdRes int id, @StringRes int title) {
        super(context);
        tabId = id;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(6);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(24), dp(24)));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setContentDescription(titleView.getText());
        select(false);
    }

    public void setIconResId(@DrawableRes int iconResId) {
        iconView.setImageResource(iconResId);
    }

    /** Colour of the title text. */
    public void setForegroundColor(int color) {
        titleView.setTextColor(color);
    }

    void select(boolean selected) {
        setSelected(selected);
        setAlpha(selected ? 1f : UNSELECTED_ALPHA);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
