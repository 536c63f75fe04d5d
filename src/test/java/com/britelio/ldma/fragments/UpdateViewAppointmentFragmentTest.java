/*
 * Exercises the appointment page for patient1. It shows, edits and saves appointment 1004 and then
 * cancels it. It sends answers to pages that were recreated or left. It validates relative
 * appointment 1005. myAppointments logs in and opens Appointments. Checks read phone.screen()'s
 * text dump of the views, the service calls recorded by takeCalls and the latest toast.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.logIn;
import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;


@RunWith(RobolectricTestRunner.class)
public class UpdateViewAppointmentFragmentTest {

    private static Phone myAppointments() throws Exception {
        Phone phone = mainScreen();
        logIn(phone, "patient1", "pass1111");
        phone.menu("home");
        phone.tap("Appointments");
        return phone;
    }

    @Test
    public void anAppointmentIsShownThenSavedKeepingItsDateThenCancelled() throws Exception {
        Phone phone = myAppointments();
        phone.tap("# 1004");
        // Formats the fixed visit instant in the default time zone, so the expected text matches
        // wherever the test runs.
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(1899358200000L));
        String s = phone.screen();
        // The dump lists views as "[id] Class = "text"", so fields are matched as substrings;
        // passing s as the message shows the whole dump on failure.
        assertTrue(s, s.contains("[spinnerLocation] AppCompatSpinner = \"Maadi\""));
        assertTrue(s, s.contains("EditTextErrorFixed \"Credit card\""));
        assertTrue(s, s.contains("\"" + date + "\""));
        phone.pick("spinnerLocation", "Nasr City");
        phone.type("etComments", "Vitamin D and B12");
        // Draining the recorded calls first leaves the update request as the first call taken
        // after the save.
        phone.takeCalls();
        phone.tap("btn_save");
        String sent = phone.takeCalls().get(0);
        assertTrue(sent, sent.contains("/UpdateAppointment?& {\"appointmentRequest\":"));
        // The request carries the appointment id, branch 2 for the newly picked branch and payment
        // method 1, in that order within the JSON.
        assertTrue(sent, sent.matches(".*\"AppointementId\":1004.*\"BranchId\":2,.*\"paymentMethodId\":1,.*"));
        // The visit date goes out as the escaped "\/Date(ms+0000)\/" form with the same
        // milliseconds, so saving kept the date unchanged.
        assertTrue(sent, sent.contains("\"visitDate\":\"\\/Date(1899358200000+0000)\\/\""));
        assertEquals("Your appointment was updated successfully", ShadowToast.getTextOfLatestToast());

        phone.tap("# 1004");
        s = phone.screen();
        assertTrue(s, s.contains("[spinnerLocation] AppCompatSpinner = \"Nasr City\""));
        assertTrue(s, s.contains("\"Vitamin D and B12\""));
        assertTrue(s, s.contains("[spinnerPaymentMethod] AppCompatSpinner = \"Credit card\""));
        assertTrue(s, s.contains("\"" + date + "\""));
        phone.tap("btn_cancel");
        phone.tap("OK");
        // "Cancelled" must follow "# 1004" before the next "#", so it belongs to that
        // appointment's row.
        assertTrue(phone.screen(), phone.screen().matches("(?s).*\"# 1004\"[^#]*\"Cancelled\".*"));
        phone.tap("# 1004");
        // A cancelled appointment opens without a save button.
        assertFalse(phone.screen().contains("btn_save"));   // a cancelled one is only shown
    }

    @Test
    public void answersArrivingAfterTheAppointmentPageIsGoneAreDroppedByIt() throws Exception {
        Phone phone = myAppointments();
        // Held answers let the details arrive only after the rotation recreated the page; the new
        // page must still work.
        phone.holdAnswers();
        phone.tap("# 1004");                 // its branches and details load
        phone.rotate();
        phone.releaseAnswers();
        phone.type("etComments", "Vitamin D and B12");
        phone.holdAnswers();
        phone.tap("btn_save");
        phone.rotate();
        phone.releaseAnswers();
        // After a save whose answer reaches the gone page, the recreated page is still there with
        // its save button.
        assertTrue(phone.screen(), phone.screen().contains("[btn_save]"));

        phone.back();
        phone.tap("# 1005");
        phone.holdAnswers();
        // Leaving before the relative check is answered sends that answer to a closed page, and
        // the same again for the cancel confirmation below.
        phone.tap("btn_save");               // the relative is checked with no progress shown
        phone.back();
        phone.releaseAnswers();
        phone.tap("# 1005");
        phone.tap("btn_cancel");
        phone.holdAnswers();
        phone.tap("OK");
        phone.back();
        phone.releaseAnswers();
        // The app ends on the appointments list, with no late answer having moved or broken it.
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar \"My Appointments\""));
    }

    @Test
    public void aRelativesAppointmentNeedsAnotherPatientsIdAndTheirMobileOrEmail() throws Exception {
        Phone phone = myAppointments();
        phone.tap("# 1005");
        assertTrue(phone.screen().contains("\"patient2\""));
        // An empty relative ID is refused on the field itself before any call.
        phone.type("et_patient_id", "");
        phone.tap("btn_save");
        assertTrue(phone.screen().contains("error: \"Please enter the relative's ID\""));
        // The patient's own ID is refused as a relative.
        phone.type("et_patient_id", "patient1");
        phone.tap("btn_save");
        assertTrue(phone.screen().contains("error: \"You can't enter your own ID\""));
        // patient3's ID against patient2's contact details finds no matching user, shown as a
        // dialog.
        phone.type("et_patient_id", "patient3");    // with patient2's mobile and mail
        phone.tap("btn_save");
        assertTrue(phone.screen().contains("There is no user with the entered ID"));
        phone.tap("OK");
        // With both mobile and email empty, one of them is required.
        phone.type("etMobileNumber", "");
        phone.type("et_email", "");
        phone.tap("btn_save");
        assertTrue(phone.screen().contains("Please enter the relative's mobile number or email"));
        phone.tap("OK");
        // An email alone suffices, and reopening shows the relative switched to patient3.
        phone.type("et_email", "huda.saleh@mail.example");
        phone.tap("btn_save");
        assertEquals("Your appointment was updated successfully", ShadowToast.getTextOfLatestToast());
        phone.tap("# 1005");
        assertTrue(phone.screen().contains("\"patient3\""));
    }
}
