/*
 * Base activity that, when created, registers the application context and itself with Utility,
 * styles the support action bar, and applies LanguageUtil's layout direction. On start it paints
 * the content view's background. On resume it registers itself again as the current activity and
 * clears notifications. Subclasses may call setStatusBarTranslucent to pad the container,
 * navigation drawer and drawer layout below the action bar and status bar, while the
 * translucent-status window flag is switched on or off. How the up button behaves depends on
 * LanguageUtil.isHomeButtonOn.
 */
package com.britelio.ldma.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, so the result is then 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        int topShouldMoveBy = getTopShouldMoveBy();
        ShiftForActionBar(makeTranslucent, findViewById(R.id.container), topShouldMoveBy);
        // The drawer gets 90% of the action bar height and the drawer layout 10%, e.g. 100 px
        // gives 90 and 10 before the status bar height is added.
        ShiftForActionBar(makeTranslucent, findViewById(R.id.navigation_drawer),
                (int) (topShouldMoveBy * .9));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ShiftForActionBar(makeTranslucent, findViewById(R.id.drawer_layout), (int) (topShouldMoveBy * .1));
        }
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Views that findViewById did not find arrive as null and are skipped. Top padding is the
     * action bar share plus, on KitKat and later, the status bar height. Left, right and bottom
     * are always set to 0, and top is 0 when not translucent, so any padding from the layout is
     * overwritten.
     */
    private void ShiftForActionBar(boolean makeTranslucent, View v, int moveBy) {
        if (v == null)
            return;
        moveBy = (moveBy + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight() : 0));
        v.setPadding(0, makeTranslucent ? moveBy : 0, 0, 0);

    }

    /**
     * Resolves the theme's actionBarSize attribute and converts that complex dimension to pixels
     * for the current display metrics.
     */
    private int getTopShouldMoveBy() {
        final TypedValue tv = new TypedValue();
        getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        Utility.setApplicationContext(getApplicationContext());
        Utility.setCurrentActiveActivity(this);

        setActionBar();
        LanguageUtil.setLayoutDirections(this);

    }

    /**
     * Subclasses override this to title the action bar. It is called from this class's onCreate,
     * so an override must not rely on state that a subclass's onCreate sets afterwards.
     */
    protected String getActivityTitle() {
        return "";
    }

    private void setActionBar() {
        Bitmap actionbarimge = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.bg_header);
        // Marks the decoded header bitmap as possibly transparent so its alpha is kept when drawn
        // as the bar background.
        actionbarimge.setHasAlpha(true);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(this.getActivityTitle());

        LanguageUtil.setBackArrow(this, actionbar);
        actionbar.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), actionbarimge));

    }

    @Override
    protected void onStart() {
        super.onStart();
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundResource(R.drawable.bg_background);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // With isHomeButtonOn the default handling applies. Otherwise the home item triggers
        // onBackPressed, and every item is reported as handled by returning true.
        if(LanguageUtil.isHomeButtonOn){
            return super.onOptionsItemSelected(item);
        }else{
            if (item.getItemId() == android.R.id.home) {
                this.onBackPressed();
            }
            return true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered again because another activity, such as LanguageActivity, may have set itself
        // as current in between.
        Utility.setCurrentActiveActivity(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted whenever any activity of this base comes
        // to the foreground.
        notificationManager.cancelAll();

    }
}
