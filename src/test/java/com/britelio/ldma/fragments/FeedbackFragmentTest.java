/*
 * Checks the feedback tab, which turns the form and the attached photos into an email to the lab's
 * feedback address, sent through a chooser. The second test turns the phone while the lab's info
 * is held, and the third points the phone at a failing address and expects no mail to go out.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.britelio.ldma.R;

import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Test
    public void feedbackOfAChosenTypeWithPhotosGoesOutAsAMailToTheLab() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("Feedback");   // the tab
        phone.type("etName", "Mona Ali");
        phone.type("etEmail", "mona@mail.example");
        phone.type("tvPrefix", "+20");
        phone.type("etMobileNumber", "1005550199");
        phone.pick("spinnerFeedbackType", "Complaint");
        phone.type("etFeedback", "Long wait at Downtown");
        // Each option in the attach dialog adds one picture, so these two taps give two images
        // below the form.
        phone.tap("imOpenCamera");
        phone.tap("Take Photo");
        phone.tap("imOpenCamera");
        phone.tap("Choose from Library");
        assertEquals(2, ((ViewGroup) phone.activity().findViewById(R.id.feedback_images)).getChildCount());
        // Drains the camera and gallery intents, so the next drain holds only the mail.
        phone.takeSentOut();   // the camera's and the gallery's
        phone.tap("btnSendFeedback");
        List<String> out = phone.takeSentOut();
        assertEquals(1, out.size());
        String mail = out.get(0);
        // Both images go out as streams, in the order they were attached.
        assertTrue(mail, mail.contains("STREAM=[content://media/external/images/media/1, content://media/external/images/media/2]"));
        assertTrue(mail, mail.startsWith("chooser \"Send Email\" of android.intent.action.SEND_MULTIPLE type=message/rfc822"));
        assertTrue(mail, mail.contains("EMAIL=feedback@lab.example"));
        // The body lists the fields in form order, with the prefix and the number joined by a
        // space.
        assertTrue(mail, mail.contains("Name: Mona Ali\nEmail: mona@mail.example\nMobile No: +20 1005550199\nType: Complaint\nFeedback: Long wait at Downtown"));
    }

    @Test
    public void theLabsInfoArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.holdAnswers();
        phone.tap("Feedback");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }

    @Test
    public void feedbackIsNotSentWhileTheLabsAddressHasNotLoaded() throws Exception {
        Phone phone = new Phone(LabService.start(0) + "/gone", 30.0444, 31.2357);
        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.tap("Feedback");   // the lab's info fails to load
        // OK dismisses the load-failed dialog.
        phone.tap("OK");
        phone.type("etFeedback", "Long wait at Downtown");
        phone.tap("btnSendFeedback");
        // Without the lab's address nothing is sent, and the load-failed message is on screen
        // again after the send tap.
        assertEquals(List.of(), phone.takeSentOut());
        assertNotNull(phone.find(phone.app().getString(R.string.error_dialog_load_failed)));
    }
}
