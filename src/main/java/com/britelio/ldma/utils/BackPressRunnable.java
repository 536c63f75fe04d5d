/*
 * A Runnable that presses back on the activity returned by
 * MainActivityWithBottomBar.getInstance().
 */
package com.britelio.ldma.utils;

import com.britelio.ldma.activities.MainActivityWithBottomBar;

class BackPressRunnable implements Runnable{

    @Override
    public void run() {
        MainActivityWithBottomBar.getInstance().onBackPressed();
    }
}
