package com.britelio.ldma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashShowsThisYearsCopyrightThenTheLanguagePickerOnFirstRun() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        phone.launch();
        TextView copyRight = phone.activity().findViewById(R.id.tv_splash_copy_right);
        // Compared against the test machine's own calendar year, so the check holds in any year.
        assertTrue(copyRight.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        phone.settle(15000, true);
        assertEquals(LanguageActivity.class, phone.activity().getClass());
    }

    @Test
    public void withALanguageStoredTheSplashOpensTheMainScreenInIt() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        // A language saved before launch makes this a later run, so the picker is skipped.
        DataController.saveValue(phone.app(), "lang", "ar");
        phone.launch();
        phone.settle(15000, true);
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());
        // The Arabic title and the right-to-left direction show that the stored language was
        // applied, not just that the right screen opened.
        assertEquals("إكزامبل للتحاليل", ((MainActivityWithBottomBar) phone.activity()).getSupportActionBar().getTitle());
        assertEquals(View.LAYOUT_DIRECTION_RTL, phone.activity().getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void leavingTheSplashBeforeItEndsOpensNothingAfterIt() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        phone.launch();
        // Kept before leaving, because the phone has no current activity afterwards.
        Activity splash = phone.activity();
        phone.back();                  // the user leaves at once
        assertNull(phone.activity());
        phone.waitMs(4000);            // past the splash's three seconds
        // The splash's shadow records any activity it started; null means the delayed start never
        // fired after the splash was left.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
