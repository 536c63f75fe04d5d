/*
 * Drives the home-visit request form against the lab test service. It fills the form from a
 * notification and reads the request it sends, checks that resetting a higher place spinner
 * empties the lower ones, and checks that the tile and drawer row go to WhatsApp instead. It also
 * covers required-field and mobile checks, and an attachment added once the storage permission is
 * granted. Some tests hold service answers, turn the phone and then release them, checking that a
 * late answer doesn't reach the recreated screen.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.logIn;
import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.britelio.ldma.activities.PagesActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class HomeVisitFragmentTest {

    @Test
    public void aHomeVisitsNotificationOpensTheFormWhichSendsThePickedHourOfDay() throws Exception {
        Phone phone = mainScreen();
        logIn(phone, "patient1", "pass1111");
        phone.push(Map.of("title", "Home visits", "body", "Book one", "SendTypeId", "2", "SentId", "Home_Visits"));
        // The pushed notification is tapped by its title to open the form.
        phone.tap("Home visits");

        phone.type("etPatientName", "Mona Adel");
        phone.pick("spinnerCountry", "Egypt");
        phone.pick("spinnerGov", "Cairo");
        phone.pick("spinnerArea", "Maadi");
        phone.type("etMobileNumber", "1005550101");
        phone.tap("etBirthDate");
        phone.tap("mdtp_ok");
        phone.tap("etDateTime");
        phone.pick("fragment_sublime_picker_date", "2030-01-10");
        phone.pick("fragment_sublime_picker_time", "14:30");
        phone.tap("OK");
        phone.tap("iv_location_picker");
        // Calls made while the form loaded are discarded, so the first call taken after submit is
        // the request itself.
        phone.takeCalls();
        phone.tap("btnSubmit");

        String sent = phone.takeCalls().get(0);
        assertTrue(sent, sent.contains("/RequestHomeVisit?&"));
        // The visit time is sent as day, month, year, hour and minute run together: 10 Jan 2030 at
        // 14:30 becomes 100120301430.
        assertTrue(sent, sent.contains("\"VisitDate\":\"100120301430"));
        assertTrue(sent, sent.contains("\"AreaId\":\"112\""));
        // Latitude 30.0444 is expected from tapping the location picker, and AreaId 112 from
        // picking Maadi.
        assertTrue(sent, sent.contains("\"Latitude\":\"30.0444\""));
        assertTrue(phone.screen(), phone.screen().contains("Your ticket number is 5001"));
    }

    @Test
    public void noCountryOrNoGovernorateEmptiesTheChoicesBelowItAndALateAnswerIsDroppedByTheFormThatIsGone() throws Exception {
        Phone phone = mainScreen();
        // Opens the form directly in PagesActivity, which gets the fragment's class name in the
        // PAGE_NAME extra, with no login first.
        phone.open(new Intent(phone.app(), PagesActivity.class).putExtra("PAGE_NAME", HomeVisitFragment.class.getCanonicalName()));
        phone.pick("spinnerCountry", "Egypt");
        phone.pick("spinnerGov", "Cairo");
        phone.pick("spinnerArea", "Maadi");
        // Going back to the governorate placeholder must leave the area spinner with no entries at
        // all, not just with none selected.
        phone.pick("spinnerGov", "Select governorate");
        assertEquals(0, ((Spinner) phone.find("spinnerArea")).getCount());
        phone.pick("spinnerGov", "Alexandria");
        // Resetting the country must empty both the governorate and area spinners.
        phone.pick("spinnerCountry", "Select country");
        assertEquals(0, ((Spinner) phone.find("spinnerGov")).getCount());
        assertEquals(0, ((Spinner) phone.find("spinnerArea")).getCount());

        phone.type("etPatientName", "Mona Adel");
        phone.type("etMobileNumber", "1005550101");
        phone.tap("etBirthDate");
        phone.tap("mdtp_ok");
        // With answers held, the submit call stays unanswered until after the rotation, so its
        // reply reaches a form that is gone; the new form must still show its submit button.
        phone.holdAnswers();
        phone.tap("btnSubmit");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().contains("[btnSubmit]"));
    }

    @Test
    public void theHomeVisitTileAndDrawerRowOpenWhatsApp() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("Home Visit");   // the tile
        phone.menu("home");
        phone.tap("3");            // the drawer's row
        List<String> out = phone.takeSentOut();
        // Each tap must send a chooser wrapping a view intent for a WhatsApp send link with a
        // numeric phone.
        assertEquals(2, out.size());
        for (String whatsApp : out)
            assertTrue(whatsApp, whatsApp.matches("chooser .* of android.intent.action.VIEW https://api.whatsapp.com/send\\?phone=\\d+"));
    }

    @Test
    public void missingFieldsAndAShortMobileAreMarkedAndTheStoragePermissionAnswerReachesTheForm() throws Exception {
        // The phone is built directly on a fresh lab service and a fixed location, so the storage
        // permission can be denied before the main screen starts.
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        shadowOf(phone.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.open(new Intent(phone.app(), PagesActivity.class).putExtra("PAGE_NAME", HomeVisitFragment.class.getCanonicalName()));
        phone.tap("btnSubmit");
        String s = phone.screen();
        // Submitting an empty form marks each of the three required fields with the same message.
        for (String field : new String[]{"Patient name", "Mobile number", "Date of birth"})
            assertTrue(s, s.contains("\"(" + field + ")\" error: \"Please fill in this field\""));
        phone.pick("spinnerCountry", "Egypt");
        phone.type("etMobileNumber", "10055501");
        phone.tap("btnSubmit");
        // Eight digits fail the rule of exactly ten.
        assertTrue(phone.screen().contains("\"10055501\" error: \"The mobile number must be digits only, with a length of 10\""));

        // With storage denied, the camera button asks for it; the request's code and permissions
        // are then answered as granted through the activity, so the form gets the result as it
        // would from the system.
        phone.tap("imOpenCamera");
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.activity()).getLastRequestedPermission();
        shadowOf(phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        phone.tap("Choose from Library");
        assertEquals(1, ((ViewGroup) phone.find("attachment_images")).getChildCount());
        phone.type("etPatientName", "Karim Samir");
        phone.type("etMobileNumber", "1225550102");
        phone.tap("etBirthDate");
        phone.tap("mdtp_ok");
        // Discards earlier calls so get(0) is the submitted request.
        phone.takeCalls();
        phone.tap("btnSubmit");
        String sent = phone.takeCalls().get(0);
        // The one picked image is sent as a one-element Attachments array with a matching
        // one-element png extension list.
        assertTrue(sent, sent.matches(".*\"Attachments\":\\[\"[^\"]+\"\\],\"AttachmentsExtention\":\\[\"png\"\\].*"));
        assertTrue(phone.screen(), phone.screen().contains("Your ticket number is 5001"));
    }
}
