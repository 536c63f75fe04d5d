/*
 * Checks the logged-in patient's appointment list for its order, kinds, dates and statuses, and
 * that a reply arriving after a rotation leaves the recreated screen working.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.logIn;
import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.mainScreen;

import static org.junit.Assert.assertTrue;

import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsFragmentTest {

    @Test
    public void myAppointmentsAreListedLatestFirstWithTheirKindDateAndStatus() throws Exception {
        Phone phone = mainScreen();
        logIn(phone, "patient1", "pass1111");
        phone.menu("home");
        phone.tap("Appointments");
        String screen = phone.screen();
        // The screen dump starts with the activity's name and its title.
        assertTrue(screen, screen.startsWith("== MainActivityWithBottomBar \"My Appointments\""));
        // Each [^#]* keeps a field within one card, since every card begins with "# " and its
        // number; the cards must come as 1005, 1004, 1002, 1001, latest first.
        assertTrue(screen, screen.matches("(?s).*\"# 1005\"[^#]*\"Appointment - Relative\"[^#]*\"20/04/2030\"[^#]*\"Pending\""
                + "[^#]*\"# 1004\"[^#]*\"Appointment\"[^#]*\"10/03/2030\"[^#]*\"Pending\""
                + "[^#]*\"# 1002\"[^#]*\"Appointment - Relative\"[^#]*\"Cancelled\""
                + "[^#]*\"# 1001\"[^#]*\"30/05/2024\"[^#]*\"Registered\"[^#]*"));
    }

    @Test
    public void theListsAnswerArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = mainScreen();
        logIn(phone, "patient1", "pass1111");
        phone.menu("home");
        // Replies are held, so the list request is still pending when the phone turns.
        phone.holdAnswers();
        phone.tap("Appointments");
        phone.rotate();
        phone.releaseAnswers();
        // Passing means the late reply to the replaced fragment neither threw nor took away the
        // main screen.
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }
}
