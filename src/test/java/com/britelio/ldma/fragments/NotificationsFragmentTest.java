/*
 * Logs in, then checks the unread count on the notifications bell and that read notifications stay
 * listed. It also checks that opening a notification shows the page for its kind and fetches a
 * result by its AccNum. opens leaves the phone back on the list after each tap.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.fragments.LoginFragmentTest.atLogin;
import static com.britelio.ldma.fragments.LoginFragmentTest.loggedIn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /** Taps a notification of the list; true when it opened a page showing that fragment. */
    private static boolean opens(Phone phone, String title, Class<?> page) {
        phone.tap(title);
        // The page is identified by the fragment in the container, not by the activity.
        boolean shown = page.isInstance(((FragmentActivity) phone.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.container));
        phone.back();
        return shown;
    }

    @Test
    public void theBellCountsTheUnreadAndOpeningOneMarksItReadAndOpensItsResultReplyOrPage() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        assertTrue(phone.screen().contains("[action_notification] \"Notifications\" (4)"));
        phone.menu("action_notification");
        assertNotNull(phone.find("Fasting tests"));   // read ones are listed too

        phone.takeCalls();
        assertTrue(opens(phone, "Your results are ready", WebViewPagerFragment.class));
        // Opening the results notification must fetch results with AccNum 251120101.
        assertTrue(phone.takeCalls().stream().anyMatch(c -> c.contains("/RequestUserResultsByAccNum?") && c.contains("&AccNum=251120101&")));
        assertTrue(opens(phone, "Your doctor replied", AskDoctorRepliedFragment.class));
        assertTrue(opens(phone, "Home visits", HomeVisitFragment.class));
        phone.back();
        // Back leaves the list; after the three opens, the bell shows 2 unread instead of 4.
        assertTrue(phone.screen().contains("[action_notification] \"Notifications\" (2)"));
    }
}
