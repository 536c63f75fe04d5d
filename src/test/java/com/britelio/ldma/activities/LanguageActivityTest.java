/*
 * Runs a first start through the splash and the language picker with Arabic chosen, then switches
 * to English from Settings. After each choice the test checks four effects together: the stored
 * "lang" value, the action bar title, the window's layout direction and, after the switch, that a
 * new activity instance replaced the old one.
 */
package com.britelio.ldma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.view.View;

import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * Casts the current activity, so this throws a ClassCastException if the top screen is not the
     * main screen.
     */
    private static String title(Phone phone) {
        return String.valueOf(((MainActivityWithBottomBar) phone.activity()).getSupportActionBar().getTitle());
    }

    private static int direction(Phone phone) {
        return phone.activity().getWindow().getDecorView().getLayoutDirection();
    }

    @Test
    public void arabicChosenAtFirstRunShowsTheMainScreenRightToLeftAndSettingsSwitchBackToEnglish() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        phone.open(new Intent(phone.app(), SplashScreenActivity.class));
        // Lets the splash's pending work run out first, because the picker's buttons exist only
        // once the splash has moved on.
        phone.settle(15000, true);
        phone.tap("btn_lang_ar");
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());
        assertEquals("ar", DataController.getValue(phone.app(), "lang"));
        assertEquals("إكزامبل للتحاليل", title(phone));
        assertEquals(View.LAYOUT_DIRECTION_RTL, direction(phone));

        // The Settings tab is found by its Arabic label, since the interface is now in Arabic.
        phone.tap("الإعدادات");
        // Kept so the next assertion can show that the language change built a new screen rather
        // than reusing this one.
        Object arabicScreen = phone.activity();
        phone.tap("English");
        assertNotSame(arabicScreen, phone.activity());
        assertEquals("en", DataController.getValue(phone.app(), "lang"));
        assertEquals("Example Diagnostics", title(phone));
        assertEquals(View.LAYOUT_DIRECTION_LTR, direction(phone));
        // An English drawer label shows that text beyond the title was reloaded too.
        assertNotNull(phone.find("Branches"));
    }
}
