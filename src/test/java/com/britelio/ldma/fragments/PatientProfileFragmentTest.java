/*
 * Checks the logged-in patient's profile page: viewing it, editing and saving governorate, area,
 * address, gender and birth date, resetting the place spinners, cancelling an edit, and dropping
 * answers that arrive after a rotation. The same button toggles between view and edit mode, so
 * each test taps it to enter and to leave editing. One test changes the default time zone, and it
 * is put back after every test.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.fragments.LoginFragmentTest.atLogin;
import static com.britelio.ldma.fragments.LoginFragmentTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.start.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PatientProfileFragmentTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, a changed zone would carry into later tests run in the same JVM.
        TimeZone.setDefault(zone);
    }

    private static String shown(Phone phone, int id) {
        return ((TextView) phone.activity().findViewById(id)).getText().toString();
    }

    /** The entries a spinner offers. */
    private static int entries(Phone phone, int id) {
        Adapter a = ((Spinner) phone.activity().findViewById(id)).getAdapter();
        // A spinner with no adapter yet counts as empty.
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void editedAddressAreaGenderAndBirthDateAreSavedAndShownAgain() throws Exception {
        // The expected timestamps are midnight UTC, so with a default zone east of UTC, a date
        // built from local midnight would differ by the zone's offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Cairo"));   // the lab's patients are east of UTC
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("My Profile");
        assertEquals("100101", shown(phone, R.id.tv_patient_id));
        assertEquals("Cairo", shown(phone, R.id.tv_governorate));
        assertEquals("Nasr City", shown(phone, R.id.tv_area));

        phone.tap("edit_cancel_patient_profile");
        phone.pick("spinnerGov", "Alexandria");
        phone.pick("spinnerArea", "Smouha");
        phone.type("et_address", "3 Fouad St.");
        phone.tap("other_gender");
        phone.tap("dob_field");
        phone.pick("mdtp_animator", "1990-05-14");
        phone.takeCalls();
        phone.tap("btn_save");
        String sent = phone.takeCalls().get(0);
        // 642643200000 ms is midnight UTC on 14 May 1990, the picked date; Gender 1 follows from
        // tapping other_gender, and 12 and 121 are the ids expected for Alexandria and Smouha.
        assertTrue(sent, sent.contains("/UpdatePatientProfile?") && sent.contains("\"GovernrateId\":12")
                && sent.contains("\"AreaId\":121") && sent.contains("\"Gender\":1") && sent.contains("Date(642643200000+0000)"));
        phone.tap("edit_cancel_patient_profile");   // a second edit starts from what was saved
        assertEquals("Alexandria", shown(phone, R.id.et_governorate));
        assertEquals("Smouha", shown(phone, R.id.et_area));
        phone.tap("edit_cancel_patient_profile");

        // Leaving and reopening the page reloads it, so the values below come from the saved
        // profile, and Gender 1 now shows the male icon.
        phone.back();
        phone.menu("home");
        phone.tap("My Profile");
        assertEquals("Alexandria", shown(phone, R.id.tv_governorate));
        assertEquals("Smouha", shown(phone, R.id.tv_area));
        assertEquals("3 Fouad St.", shown(phone, R.id.tv_address));
        assertEquals("14/05/1990", shown(phone, R.id.tv_patient_dob));
        assertTrue(phone.screen().contains("<ic_user_profile_patient_m>"));
    }

    @Test
    public void aResetCountryOrGovernorateLeavesNothingToPickBelowIt() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("My Profile");
        phone.tap("edit_cancel_patient_profile");
        // Resetting the country must empty both lower spinners.
        phone.pick("spinnerCountry", "Select country");
        assertEquals(0, entries(phone, R.id.spinnerGov));
        assertEquals(0, entries(phone, R.id.spinnerArea));

        phone.pick("spinnerCountry", "Egypt");
        phone.pick("spinnerGov", "Alexandria");
        phone.pick("spinnerGov", "Select governorate");
        assertEquals(0, entries(phone, R.id.spinnerArea));

        phone.pick("spinnerGov", "Alexandria");
        // Changing the country while a governorate is picked clears the area list until a
        // governorate of the new country is chosen.
        phone.pick("spinnerCountry", "Saudi Arabia");
        assertEquals(0, entries(phone, R.id.spinnerArea));
        phone.pick("spinnerGov", "Riyadh");
        phone.pick("spinnerArea", "Al Malaz");
        assertEquals("Al Malaz", shown(phone, R.id.et_area));
    }

    @Test
    public void cancellingAnEditRestoresTheGenderAndBirthDateAndSendsThemOnTheNextSave() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("My Profile");
        phone.tap("edit_cancel_patient_profile");
        phone.tap("other_gender");
        phone.tap("dob_field");
        phone.pick("mdtp_animator", "1990-05-14");
        phone.type("et_address", "3 Fouad St.");
        // Cancelling discards the gender, date and address edits: the page shows the stored birth
        // date and the female icon again.
        phone.tap("edit_cancel_patient_profile");
        assertEquals("12/04/1988", shown(phone, R.id.tv_patient_dob));
        assertTrue(phone.screen().contains("[current_gender] AppCompatImageView \"Gender\" <ic_user_profile_patient_f>"));

        phone.tap("edit_cancel_patient_profile");
        assertEquals("12 Abbas El Akkad St., Nasr City", shown(phone, R.id.et_address));
        phone.takeCalls();
        phone.tap("btn_save");
        String sent = phone.takeCalls().get(0);
        // 576806400000 ms is midnight UTC on 12 April 1988, so the save sends the stored values
        // rather than the cancelled edits.
        assertTrue(sent, sent.contains("\"Gender\":2") && sent.contains("Date(576806400000+0000)")
                && sent.contains("\"Address\":\"12 Abbas El Akkad St., Nasr City\""));
    }

    @Test
    public void answersArrivingAfterThePhoneIsTurnedAreDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        phone.menu("home");
        // The profile load's answer is held until after the rotation; the new activity must be on
        // the main screen, with the late answer not acted on.
        phone.holdAnswers();
        phone.tap("My Profile");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));

        phone.menu("home");
        phone.tap("My Profile");
        phone.tap("edit_cancel_patient_profile");
        phone.holdAnswers();
        // The save's answer is held across a rotation the same way.
        phone.tap("btn_save");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }
}
