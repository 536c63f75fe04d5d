/*
 * Drives the Ask a Doctor screens as patient1: the question list with status icons, deleting by
 * long press, asking with photos, editing an open question, viewing a replied one with its terms,
 * and rotations while replies are pending. myQuestions logs in through the drawer and opens the
 * list, where the service holds one new and one replied question. Each Take Photo or Choose from
 * Library answer adds one image to question_images, and the counts checked below depend on that.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.AskDoctors;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskDoctorFragmentTest {

    /** patient1 logs in and opens Ask a Doctor from the drawer: a replied question (1) and a new one (2). */
    private static Phone myQuestions() throws Exception {
        // Logs in by typing into the login form rather than through logIn, then reopens the drawer
        // to reach Ask a Doctor.
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.tap("Login");
        phone.type("user_name_et", "patient1");
        phone.type("password_et", "pass1111");
        phone.tap("btnlogin");
        phone.menu("home");
        phone.tap("Ask a Doctor");
        return phone;
    }

    private static ListView list(Phone phone) {
        return phone.activity().findViewById(R.id.ask_doctor_list);
    }

    /**
     * Throws a ClassCastException if the id is not a TextView.
     */
    private static String text(Phone phone, int id) {
        return ((TextView) phone.activity().findViewById(id)).getText().toString();
    }

    @Test
    public void myQuestionsShowTheirStatusAndADeletedOneIsGone() throws Exception {
        Phone phone = myQuestions();
        // Two questions: the first row carries the new icon and the second the reply icon,
        // compared by the drawable's resource id.
        assertEquals(2, list(phone).getCount());
        ImageView status = list(phone).getChildAt(0).findViewById(R.id.tv_question_label);
        assertEquals(R.drawable.new_icon_doctor, shadowOf(status.getDrawable()).getCreatedFromResId());
        status = list(phone).getChildAt(1).findViewById(R.id.tv_question_label);
        assertEquals(R.drawable.reply_icon_doctor, shadowOf(status.getDrawable()).getCreatedFromResId());

        // A long press asks for confirmation; Cancel keeps the question.
        phone.hold("red rash");
        phone.tap("Cancel");
        assertEquals(2, list(phone).getCount());
        phone.hold("red rash");
        phone.tap("OK");
        // OK removes it from the list at once.
        assertEquals(1, list(phone).getCount());
        phone.back();
        phone.menu("home");
        phone.tap("Ask a Doctor");   // loaded afresh: the service no longer has it
        assertEquals(1, list(phone).getCount());
        // Only question 1, the replied one, remains.
        assertEquals(1, ((AskDoctors) list(phone).getItemAtPosition(0)).id);
    }

    @Test
    public void aQuestionIsAskedWithPhotosAndAnOpenOneIsEditedWithAPhotoRemovedAndOneAdded() throws Exception {
        Phone phone = myQuestions();
        phone.menu("action_add_question");
        phone.tap("btnSubmitAskQuestion");   // empty: refused, nothing sent
        // The refusal is shown as the field's error, not as a toast.
        assertEquals("Please fill missed data", ((TextView) phone.find("etEdittext")).getError().toString());
        phone.type("etQuestion", "Is a vitamin D level of 18 ng/mL low?");
        phone.tap("imOpenCamera");
        phone.tap("Take Photo");
        phone.tap("imOpenCamera");
        phone.tap("Choose from Library");
        phone.tap("btnSubmitAskQuestion");
        assertEquals("Your question has been sent successfully", ShadowToast.getTextOfLatestToast());
        phone.waitMs(1500);   // the page goes back by itself
        // The new question joins the two already listed.
        assertEquals(3, list(phone).getCount());

        phone.tap("vitamin D");   // a new question opens in the editor, as the service holds it
        assertEquals("Is a vitamin D level of 18 ng/mL low?", text(phone, R.id.etEdittext));
        // Both photos came back from the service with the question.
        assertEquals(2, ((ViewGroup) phone.activity().findViewById(R.id.question_images)).getChildCount());
        // Confirming the long press on a photo removes it, and one new photo is then added.
        phone.hold("question_images#1");
        phone.tap("OK");
        phone.tap("imOpenCamera");
        phone.tap("Take Photo");
        phone.type("etQuestion", "Is a vitamin D level of 18 ng/mL low? I take no supplements.");
        phone.tap("btnSubmitAskQuestion");
        phone.waitMs(1500);
        // An edit adds no question, so the count stays at three.
        assertEquals(3, list(phone).getCount());

        phone.tap("vitamin D");
        assertEquals("Is a vitamin D level of 18 ng/mL low? I take no supplements.", text(phone, R.id.etEdittext));
        // One photo removed and one added leaves two.
        assertEquals(2, ((ViewGroup) phone.activity().findViewById(R.id.question_images)).getChildCount());
    }

    @Test
    public void aRepliedQuestionShowsTheReplyItsImagesAndThePrivacyTerms() throws Exception {
        Phone phone = myQuestions();
        phone.tap("fasting blood sugar");
        assertEquals("#1", text(phone, R.id.tvQuestionNumber));
        assertTrue(text(phone, R.id.tvReply).startsWith("A fasting sugar between 100 and 125 mg/dL"));
        // The reply date reads as day, short month and year.
        assertEquals("Replied on: 21 Oct 2024", text(phone, R.id.tvReplyDate));
        assertEquals(1, ((ViewGroup) phone.activity().findViewById(R.id.question_images)).getChildCount());
        // Tapping a reply image opens a single dialog, which back closes.
        phone.tap("Reply_images#1");
        assertEquals(1, phone.dialogs().size());
        assertNotNull(phone.find("OK"));
        phone.back();

        phone.tap("tvTerms");
        // The terms open in another activity, named by its PAGE_NAME extra.
        assertEquals(terms_privacyFragment.class.getCanonicalName(), phone.activity().getIntent().getStringExtra("PAGE_NAME"));
        assertTrue(text(phone, R.id.privacy_policy_tv).startsWith("Your questions, images and results are seen only by you"));
    }

    @Test
    public void noMoreThanFivePhotosGoWithAQuestion() throws Exception {
        Phone phone = myQuestions();
        phone.menu("action_add_question");
        // Five photos fill the limit.
        for (int i = 0; i < 5; i++) {
            phone.tap("imOpenCamera");
            phone.tap("Take Photo");
        }
        phone.tap("imOpenCamera");
        // The sixth try opens no picker, shows the limit message from the string resource and
        // leaves five photos.
        assertEquals(0, phone.dialogs().size());
        assertEquals(phone.app().getString(R.string.ask_doctor_question_images_validation_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) phone.activity().findViewById(R.id.question_images)).getChildCount());
    }

    @Test
    public void answersArrivingAfterThePhoneIsTurnedAreDroppedByTheScreensThatAreGone() throws Exception {
        // Each step below holds the replies, turns the phone, then releases them, so every reply
        // reaches a fragment the rotation has replaced; the checks then read the new screen.
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        phone.menu("home");
        phone.holdAnswers();
        phone.tap("Ask a Doctor");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));

        phone.menu("home");
        phone.tap("Ask a Doctor");
        phone.holdAnswers();
        phone.tap("fasting blood sugar");   // the replied question, made anew by the turn
        phone.rotate();
        phone.releaseAnswers();
        // The recreated detail still shows the question's number once the late reply lands.
        assertEquals("#1", text(phone, R.id.tvQuestionNumber));
        phone.holdAnswers();
        phone.tap("tvTerms");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(text(phone, R.id.privacy_policy_tv).startsWith("Your questions, images and results are seen only by you"));
        // Two backs leave the terms and the detail and return to the list.
        phone.back();
        phone.back();

        phone.holdAnswers();
        phone.tap("red rash");   // the open question in the editor
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(text(phone, R.id.etEdittext).startsWith("I have had a red rash"));
        phone.type("etQuestion", "I have had a red rash on my forearm for two weeks now.");
        phone.holdAnswers();
        // The send's reply also arrives only after a rotation.
        phone.tap("btnSubmitAskQuestion");
        phone.rotate();
        phone.releaseAnswers();
        phone.waitMs(1500);   // sent: the page goes back by itself
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());
        // The edited text is now on the list's first question.
        assertEquals("I have had a red rash on my forearm for two weeks now.", ((AskDoctors) list(phone).getItemAtPosition(0)).question);
    }

    @Test
    public void aPhotoDeletedFromThePhoneBeforeTheQuestionIsSentIsLeftOut() throws Exception {
        // A photo whose file is gone by send time is dropped without failing the question.
        Phone phone = myQuestions();
        phone.menu("action_add_question");
        phone.type("etQuestion", "Is a vitamin D level of 18 ng/mL low?");
        phone.tap("imOpenCamera");
        phone.tap("Take Photo");
        phone.tap("imOpenCamera");
        phone.tap("Choose from Library");
        // the user deletes the gallery's picture (a PNG) in another app
        for (File f : new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles())
            if (f.getName().endsWith(".png")) assertTrue(f.delete());
        // The send still succeeds with one picture missing.
        phone.tap("btnSubmitAskQuestion");
        assertEquals("Your question has been sent successfully", ShadowToast.getTextOfLatestToast());
        phone.waitMs(1500);
        phone.tap("vitamin D");
        // Only the camera photo reached the service.
        assertEquals(1, ((ViewGroup) phone.activity().findViewById(R.id.question_images)).getChildCount());
    }
}
