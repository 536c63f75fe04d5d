/*
 * Holds the app's language setting under the "lang" key in DataController, and applies it to
 * resources, layout direction and the action bar's home icon. setLocale stores and applies a
 * language. The other methods read it back through getLocale, so they need setLocale to have run
 * at least once. "ar" is the one value treated specially: it gives right-to-left layout and the
 * Arabic back arrow.
 */
package com.britelio.ldma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;

import java.util.Locale;

/**
 * Class used for setting the application culture and language
 * as well as layout directions.
 */

public class LanguageUtil {

    public static boolean isHomeButtonOn = false;
    private static Locale myLocale;

    public static void setLocale(Context context, String lang) {
        // Persisted first, so later getLocale calls return the language even if the resources
        // update does not take effect.
        DataController.saveValue(context,"lang", lang);
        myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    public static String getLocale(Context context){
        return DataController.getValue(context,"lang");
    }
    public static void setLayoutDirections(Activity context){
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Any language other than "ar" lays out left to right.
            if(getLocale(context).equals("ar"))
                context.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            else
                context.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    public static void setBackArrow(Context context, ActionBar actionBar){
        setBackArrow(context, actionBar,true);
    }

    public static void setBackArrow(Context context, ActionBar actionBar, boolean val){
        // isHomeButtonOn is true exactly when the menu icon is shown instead of a back arrow.
        isHomeButtonOn = !val;
        String locale = LanguageUtil.getLocale(context);
        // With val true the back arrow for the language is shown: ar_back for "ar", en_back
        // otherwise. With val false ic_menu is shown in both languages.
        actionBar.setHomeAsUpIndicator((locale.equals("ar")) ? (val) ? R.drawable.ar_back : R.drawable.ic_menu : (val) ? R.drawable.en_back : R.drawable.ic_menu);
    }
}
