/*
 * Checks, on a Robolectric-simulated phone, which notifications incoming push messages produce and
 * which screen tapping one opens. Each test gets a Phone from the LoginFragmentTest helpers and
 * pushes maps of title, body, SendTypeId and SentId. It then taps a notification by its title and
 * inspects either the fragment in R.id.container or the rendered screen text. The second test
 * holds server answers across a rotation.
 */
package com.britelio.ldma.gcm;

import static com.britelio.ldma.fragments.LoginFragmentTest.atLogin;
import static com.britelio.ldma.fragments.LoginFragmentTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.fragments.AskDoctorRepliedFragment;
import com.britelio.ldma.fragments.PromotionsFragment;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * Tells which screen a tap opened by the class of the fragment now in the activity's
     * container; an empty container makes getClass throw a NullPointerException.
     */
    private static Class<?> page(Phone phone) {
        return ((FragmentActivity) phone.activity()).getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void aPushBecomesANotificationThatOpensWhatItPointsToOnlyWhenLoggedIn() throws Exception {
        Phone phone = atLogin();
        // Pushed while still at the login screen, so the assertion below expects no notification
        // at all.
        phone.push(Map.of("title", "New offer", "SendTypeId", "2", "SentId", "Promotions"));
        assertTrue(phone.notifications().isEmpty());   // nobody logged in: dropped

        loggedIn(phone, "patient1", "pass1111");
        // Two pushes of different kinds: SendTypeId 1 with SentId 1 is expected to open the
        // doctor's reply, and SendTypeId 2 with SentId Promotions the promotions list.
        phone.push(Map.of("title", "The doctor replied", "body", "Read it", "SendTypeId", "1", "SentId", "1"));
        phone.push(Map.of("title", "New offer", "body", "A lower price", "SendTypeId", "2", "SentId", "Promotions"));
        assertEquals(2, phone.notifications().size());
        phone.tap("New offer");   // each notification opens its own message, not the first one's
        assertEquals(PromotionsFragment.class, page(phone));
        // Pushed again before tapping, so the tap reads a fresh notification with this title.
        phone.push(Map.of("title", "The doctor replied", "body", "Read it", "SendTypeId", "1", "SentId", "1"));
        phone.tap("The doctor replied");
        assertEquals(AskDoctorRepliedFragment.class, page(phone));
    }

    @Test
    public void aResultPushOpensItsPdfAndItsAnswerArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = loggedIn(atLogin(), "patient1", "pass1111");
        // SendTypeId 0 with a numeric SentId names a result, which the tap should open as a PDF.
        phone.push(Map.of("title", "Result ready", "body", "Your result", "SendTypeId", "0", "SentId", "500001"));
        // Answers are held so the PDF request is still pending when the activity is rotated;
        // releasing them afterwards checks that the late answer still leaves the PDF on the live
        // screen.
        phone.holdAnswers();
        phone.tap("Result ready");
        phone.rotate();
        phone.releaseAnswers();
        // The screen text is the failure message, so a miss shows what was rendered instead.
        assertTrue(phone.screen(), phone.screen().contains("[fragment_web_view_pdf_view] PDFView <1 pages>"));
    }
}
