/*
 * Logs the test patient in, logs out from the drawer, and checks the service call, the stored
 * state and the screen that follow.
 */
package com.britelio.ldma.activities;

import static com.britelio.ldma.fragments.LoginFragmentTest.atLogin;
import static com.britelio.ldma.fragments.LoginFragmentTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.fragments.HomeInTabsFragment;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWithBottomBarLogoutTest {

    @Test
    public void logOutRemovesTheTokenClearsTheProfileAndShowsHome() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        phone.menu("home");
        // Drains the calls made so far, so the list read after the tap starts with the logout's
        // own requests.
        phone.takeCalls();
        phone.tap("Logout");

        List<String> calls = phone.takeCalls();
        // The list is the failure message, so a miss prints every call; the trailing "&" stops a
        // longer name such as patient10 from matching.
        assertTrue(calls.toString(), calls.get(0).contains("/RemoveUserToken?") && calls.get(0).contains("userName=patient1&"));
        assertFalse(DataController.isLoggedIn(phone.app()));
        // Logging out clears the result version marker along with the profile.
        assertNull(DataController.getValue(phone.app(), "CURRENT_LOADED_RESULT_VERSION"));
        MainActivityWithBottomBar main = (MainActivityWithBottomBar) phone.activity();
        assertEquals(HomeInTabsFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        // The screen dump must no longer hold the notification action once logged out.
        assertFalse(phone.screen().contains("action_notification"));
        // Reopening the drawer shows the Login row again in place of Logout.
        phone.menu("home");
        assertNotNull(phone.find("Login"));
    }
}
