/*
 * Stand-in for the OnTabSelectListener of the BottomBar fork the app was built with. No registry
 * serves that fork (published roughike BottomBar 2.x has no onBarSelected), so it is written here
 * from its one caller, MainActivityWithBottomBar. BottomBar calls both methods when a tab is tapped.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    /** Called with the id the tapped tab was created with. */
    void onTabSelected(@IdRes int tabId);

    /** Called with the tapped tab's position in the list given to BottomBar.setItems. */
    void onBarSelected(int position);
}
