package com.britelio.ldma.fragments;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsFragmentTest {

    /** The phone, its user logged in through the drawer's Login row, on the main screen. */
    static Phone loggedIn(Phone phone, String user, String password) {
        LanguageUtil.setLocale(phone.app(), "en");
        phone.open(new Intent(phone.app(), MainActivityWithBottomBar.class));
        phone.menu("home");
        phone.tap("Login");
        phone.type("user_name_et", user);
        phone.type("password_et", password);
        phone.tap("btnlogin");
        return phone;
    }

    @Test
    public void myAppointmentsAreListedLatestFirstWithTheirKindDateAndStatus() throws Exception {
        Phone phone = loggedIn(new Phone(LabService.start(0), 30.0444, 31.2357), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("Appointments");
        String screen = phone.screen();
        assertTrue(screen, screen.startsWith("== MainActivityWithBottomBar \"My Appointments\""));
        assertTrue(screen, screen.matches("(?s).*\"# 1005\"[^#]*\"Appointment - Relative\"[^#]*\"20/04/2030\"[^#]*\"Pending\""
                + "[^#]*\"# 1004\"[^#]*\"Appointment\"[^#]*\"10/03/2030\"[^#]*\"Pending\""
                + "[^#]*\"# 1002\"[^#]*\"Appointment - Relative\"[^#]*\"Cancelled\""
                + "[^#]*\"# 1001\"[^#]*\"30/05/2024\"[^#]*\"Registered\"[^#]*"));
    }
}
