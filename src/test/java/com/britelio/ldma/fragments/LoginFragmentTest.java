/*
 * Tests the login screen reached from the drawer. An empty password is warned about without
 * calling the service, a wrong one is refused and leaves the user logged out, and the right one
 * returns to the main screen with the profile stored and the drawer showing profile and logout
 * rows. Other fragment tests share atLogin and loggedIn, calling them in that order.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.CommonApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** A phone on the main screen in English, on the login screen reached from the drawer's last row. */
    public static Phone atLogin() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.tap("Login");
        return phone;
    }

    /** A phone whose user logged in through the login screen, back on the main screen. */
    public static Phone loggedIn(Phone phone, String user, String password) {
        phone.type("user_name_et", user);
        phone.type("password_et", password);
        // Returns right after the tap without checking the outcome; callers assert which screen
        // follows.
        phone.tap("btnlogin");
        return phone;
    }

    @Test
    public void anEmptyPasswordIsWarnedAWrongOneRefusedAndTheRightOneStoresTheProfile() throws Exception {
        Phone phone = atLogin();
        phone.type("user_name_et", "patient1");
        // Earlier calls are discarded so the empty check below sees only what this tap made.
        phone.takeCalls();
        phone.tap("btnlogin");
        assertTrue(phone.screen().contains(phone.app().getString(R.string.login_warning)));
        assertTrue(phone.takeCalls().isEmpty());
        // Closes the warning dialog so the form can be used again.
        phone.tap("OK");

        phone.type("password_et", "pass");
        phone.tap("btnlogin");
        assertTrue(phone.screen().contains(phone.app().getString(R.string.login_error)));
        assertFalse(DataController.isLoggedIn(phone.app()));
        phone.tap("OK");

        loggedIn(phone, "patient1", "pass1111");
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());
        assertEquals("Mona Adel Farouk", CommonApi.getCurrentLoggedInUser(phone.app()).FullName);
        phone.menu("home");
        assertNotNull(phone.find("My Profile"));
        assertNotNull(phone.find("Logout"));
    }

    @Test
    public void loginAnswersArrivingAfterThePhoneIsTurnedAreDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = atLogin();
        phone.type("user_name_et", "patient1");
        phone.type("password_et", "pass");
        // The reply to the wrong password is held until after the rotation, when the login
        // screen's fragment is gone; the phone must still show the main screen.
        phone.holdAnswers();
        phone.tap("btnlogin");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));

        phone.menu("home");
        phone.tap("Login");
        phone.type("user_name_et", "patient1");
        phone.type("password_et", "pass1111");
        phone.holdAnswers();
        phone.tap("btnlogin");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
        // Even the correct login's late answer isn't acted on, so the user stays logged out.
        assertFalse(DataController.isLoggedIn(phone.app()));
    }
}
