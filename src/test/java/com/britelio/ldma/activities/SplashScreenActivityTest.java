package com.britelio.ldma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.britelio.ldma.R;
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
        phone.open(new android.content.Intent(phone.app(), SplashScreenActivity.class));
        TextView copyRight = phone.activity().findViewById(R.id.tv_splash_copy_right);
        assertTrue(copyRight.getText().toString().contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        phone.settle(15000, true);
        assertEquals(LanguageActivity.class, phone.activity().getClass());
    }
}
