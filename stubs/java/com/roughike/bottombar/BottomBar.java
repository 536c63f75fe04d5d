/*
 * Stand-in for the BottomBar of the BottomBar fork the app was built with. No registry serves
 * that fork (published roughike BottomBar 2.x has no setItems or BottomBarTab(Context,int,int)),
 * so it is written here from its one caller, MainActivityWithBottomBar, which inflates it from its
 * layout (id bottomBar). It is a horizontal row of equally wide BottomBarTabs. Tapping a tab
 * selects it and reports it to the OnTabSelectListener, by id and by position.
 * selectTabAtPosition only moves the selection and reports nothing: the activity's Back handling
 * calls it and then shows home itself.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Dark unless the layout gives a background, so the light tab titles stay readable.
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        }
    }

    /** Replaces the bar's tabs with these, in this order; the first one starts selected. */
    public void setItems(List<BottomBarTab> items) {
        removeAllViews();
        tabs.clear();
        tabs.addAll(items);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            BottomBarTab tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelected(tabs.get(position).tabId);
                        onTabSelectListener.onBarSelected(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (!tabs.isEmpty()) {
            selectTabAtPosition(0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    /** Shows the tab at this position as the selected one, without telling the listener. */
    public void selectTabAtPosition(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).select(i == position);
        }
    }
}
