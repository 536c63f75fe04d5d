/*
 * Drives the patient's new-appointment flow end to end on a simulated phone backed by a lab
 * service started for each test. Every test reaches the booking page through bookingPage, which
 * logs in as patient1 and opens Appointments and then the new-appointment action, so each test
 * starts from the same page state. The tests cover who the booking is for, the checks on
 * relatives, branch choice from the phone's location or from its permission answer, the picked
 * date and time, and the request sent on submit. They also cover answers that arrive after the
 * page has been rotated or left.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.logIn;
import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class BookAnAppointmentFragmentTest {

    /**
     * Logs in first because the new-appointment action is reached from the logged-in Appointments
     * page, and returns the same phone so calls can be chained.
     */
    private static Phone bookingPage(Phone phone) {
        logIn(mainScreen(phone), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("Appointments");
        phone.menu("action_new_appointment");
        return phone;
    }

    @Test
    public void bookingForMeAndAValidatedRelativeAtThePickedTimeAddsBothToMyList() throws Exception {
        // The coordinates given to the phone decide the nearest branch, which the details section
        // preselects as Downtown.
        Phone phone = bookingPage(new Phone(LabService.start(0), 30.0444, 31.2357));
        phone.tap("img_self");
        phone.type("et_relative_id", "patient2");
        // The review shows the prefix and the number joined, so "+20" and "1225550102" appear
        // there as "+201225550102".
        phone.type("tvPrefix", "+20");
        phone.type("etMobileNumber", "1225550102");
        phone.tap("btn_add_relative");
        phone.tap("Appointment details");
        assertTrue(phone.screen().contains("[spinnerLocation] AppCompatSpinner = \"Downtown\""));  // the nearest
        phone.tap("etDateTime");
        // The date is picked as yyyy-MM-dd and the time as HH:mm, but the field shows dd-MM-yyyy
        // HH:mm, so 2030-01-05 at 14:30 is shown as 05-01-2030 14:30.
        phone.pick("fragment_sublime_picker_date", "2030-01-05");
        phone.pick("fragment_sublime_picker_time", "14:30");
        phone.tap("OK");
        assertTrue(phone.screen().contains("\"05-01-2030 14:30\""));
        phone.type("etComments", "Fasting");
        phone.menu("action_proceed");

        String review = phone.screen();
        // The (?s) flag lets .* cross line breaks, so the pattern fixes only the order: the user
        // then Self, the relative then Relative, then the joined mobile number.
        assertTrue(review, review.matches("(?s).*\"patient1\".*\"Self\".*\"patient2\".*\"Relative\".*\"\\+201225550102\".*"));
        // Drains the calls made so far, so index 0 of the next drain is the submit request itself.
        phone.takeCalls();
        phone.tap("submit_appointment");
        String sent = phone.takeCalls().get(0);
        assertTrue(sent, sent.contains("/SubmitAppointment?& {\"appointmentRequest\":"));
        assertTrue(sent, sent.contains("\"BranchId\":1,"));
        assertTrue(sent, sent.contains("\"patients\":[\"patient1\",\"patient2\"]"));
        // One appointment number comes back for each patient, matching the two entries of the
        // patients array.
        assertEquals("Your appointment was booked successfully. Appointment no. [1006, 1007]", ShadowToast.getTextOfLatestToast());
        String list = phone.screen();
        // Each [^#]* stops at the next "#", which keeps a row's label, date and status inside that
        // row; the pattern also requires 1007, the relative's booking, to be listed above 1006.
        assertTrue(list, list.matches("(?s)== MainActivityWithBottomBar \"My Appointments\".*\"# 1007\"[^#]*\"Appointment - Relative\"[^#]*"
                + "\"05/01/2030\"[^#]*\"Pending\"[^#]*\"# 1006\"[^#]*\"Appointment\"[^#]*\"05/01/2030\".*"));
    }

    @Test
    public void whoItIsForAndEachRelativeAreCheckedAndAnEarlyTimeMovesToADayAhead() throws Exception {
        Phone phone = bookingPage(new Phone(LabService.start(0), 30.0444, 31.2357));
        // Proceeding with neither self nor relatives chosen is refused with a dialog that OK
        // dismisses.
        phone.menu("action_proceed");
        assertTrue(phone.screen().contains("Please choose who the appointment is for"));
        phone.tap("OK");

        phone.tap("For relatives");
        phone.tap("btn_add_relative");
        String s = phone.screen();
        assertTrue(s, s.contains("(Relative ID)\" error: \"Please enter the relative's ID\""));
        assertTrue(s, s.contains("Please enter the relative's mobile number or email"));
        phone.tap("OK");
        phone.type("et_relative_id", "patient1");
        // Either an email or a mobile number satisfies the contact check, and here an email is
        // given.
        phone.type("et_email", "mona.adel@mail.example");
        phone.tap("btn_add_relative");
        // The own-ID case is shown as an error on the field, while the unknown-ID case below is
        // shown as a dialog that needs OK.
        assertTrue(phone.screen().contains("error: \"You can't enter your own ID\""));
        phone.type("et_relative_id", "patient2");   // not patient2's mail
        phone.tap("btn_add_relative");
        assertTrue(phone.screen().contains("There is no user with the entered ID"));
        phone.tap("OK");
        // Turning relatives on with none added makes proceed refuse with its own message.
        phone.tap("img_relative");
        phone.menu("action_proceed");
        assertTrue(phone.screen().contains("Please add at least one relative"));
        phone.tap("OK");

        phone.tap("For myself");
        phone.tap("img_self");
        // img_relative toggles, so this second tap clears it and leaves only the self booking.
        phone.tap("img_relative");    // unchecked: now for me alone
        phone.tap("Appointment details");
        phone.tap("etDateTime");
        // Only a time is picked, so the date stays today; 00:00 today is earlier than a day from
        // now, and the field must show tomorrow's date, which is computed here from the current
        // clock in the same format.
        phone.pick("fragment_sublime_picker_time", "00:00");   // today, long before a day from now
        phone.tap("OK");
        Calendar dayAhead = Calendar.getInstance();
        dayAhead.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(phone.screen().contains("\"" + new SimpleDateFormat("dd-MM-yyyy").format(dayAhead.getTime())));
        phone.menu("action_proceed");
        // The submit button appears only once proceed has moved on to the review.
        assertTrue(phone.screen().contains("[submit_appointment]"));
    }

    @Test
    public void withTheLocationOffNoBranchIsChosenAndProceedingIsRefused() throws Exception {
        // NaN coordinates give the phone no position, so no branch is preselected and the spinner
        // keeps its prompt.
        Phone phone = bookingPage(new Phone(LabService.start(0), Double.NaN, Double.NaN));
        phone.tap("img_self");
        phone.tap("Appointment details");
        phone.menu("action_proceed");
        String s = phone.screen();
        assertTrue(s, s.contains("[spinnerLocation] AppCompatSpinner = \"Select a branch\""));
        assertTrue(s, s.contains("\"Select a branch\" error: \"This field is required\""));
        assertFalse(s, s.contains("[submit_appointment]"));
        // Picking a branch by hand clears the required-field error, and proceed then reaches the
        // review.
        phone.pick("spinnerLocation", "Smouha");
        phone.menu("action_proceed");
        assertTrue(phone.screen().contains("[submit_appointment]"));
    }

    @Test
    public void theLocationPermissionAnswerReachesTheBookingPageThroughItsActivity() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Both location permissions are denied before the page opens, so the page asks for them,
        // and answerPermission answers for the user.
        shadowOf(phone.app()).denyPermissions(location);
        bookingPage(phone);
        // After the denial no branch is preselected, so proceed fails on the required field.
        answerPermission(phone, PackageManager.PERMISSION_DENIED);   // no branches: none is chosen
        phone.tap("img_self");
        phone.tap("Appointment details");
        phone.menu("action_proceed");
        String s = phone.screen();
        assertTrue(s, s.contains("error: \"This field is required\""));
        assertFalse(s, s.contains("[submit_appointment]"));

        // Leaving and opening a new booking page makes it ask again; this time the permissions are
        // granted, and the nearest branch, Downtown, is chosen.
        phone.back();
        phone.menu("action_new_appointment");
        shadowOf(phone.app()).grantPermissions(location);
        answerPermission(phone, PackageManager.PERMISSION_GRANTED);
        phone.tap("Appointment details");
        assertTrue(phone.screen().contains("[spinnerLocation] AppCompatSpinner = \"Downtown\""));
    }

    @Test
    public void answersArrivingAfterTheBookingPageIsGoneAreDroppedAndASubmittedBookingStillEndsOnTheList() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        logIn(mainScreen(phone), "patient1", "pass1111");
        phone.menu("home");
        phone.tap("Appointments");
        // Answers are held from here until releaseAnswers, and the rotation in between remakes the
        // page, so the branches answer arrives after the page that asked for it is gone.
        phone.holdAnswers();
        phone.menu("action_new_appointment");   // its branches load
        phone.rotate();
        phone.releaseAnswers();

        phone.tap("For relatives");
        phone.type("et_relative_id", "patient3");   // with patient2's mobile: refused
        phone.type("etMobileNumber", "1225550102");
        phone.holdAnswers();
        // The relative check is sent while answers are held, and Back leaves the page before the
        // answer comes; the appointments list must still be showing once it arrives.
        phone.tap("btn_add_relative");          // checked with no progress shown
        phone.back();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar \"My Appointments\""));

        phone.menu("action_new_appointment");
        phone.tap("img_self");
        // Proceed goes straight on with only self chosen and uses the preselected nearest branch,
        // although the details section was never opened.
        phone.menu("action_proceed");           // the nearest branch, shown in the closed details
        phone.takeCalls();
        phone.holdAnswers();
        // The submit answer is held across a rotation, yet the booking still lands on My
        // Appointments as # 1006, and the sent request carries BranchId 1.
        phone.tap("submit_appointment");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar \"My Appointments\""));
        assertTrue(phone.screen(), phone.screen().contains("\"# 1006\""));
        String sent = phone.takeCalls().get(0);
        assertTrue(sent, sent.contains("/SubmitAppointment?& {\"appointmentRequest\":") && sent.contains("\"BranchId\":1,"));
    }

    /** The user answers the permission dialog the page asked for through its activity. */
    private static void answerPermission(Phone phone, int answer) {
        // Reads the shadow's record of the last permission request, so the request code and
        // permission names passed back are the ones the page used; the request code is expected to
        // be 2.
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.activity()).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        // The answer is handed to the activity rather than to the fragment, so the test covers the
        // activity passing it on to the booking page.
        phone.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{answer});
        // Lets the work started by the answer finish before the next step reads the screen.
        phone.settle();
    }
}
