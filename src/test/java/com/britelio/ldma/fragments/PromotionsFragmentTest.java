/*
 * Tests the promotions list and detail screens against the lab test service. It covers the
 * detail's text, link and image sharing, each promotion opening its own PDF in the in-app viewer
 * with sharing, an error dialog when the list can't load, and a late list answer after a rotation.
 * shownPdf is also used by the health tips and publications tests to read the downloaded file
 * behind the page on screen.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class PromotionsFragmentTest {

    /** The text of the PDF the page on screen shows (WebViewFragment), as downloaded. */
    static String shownPdf(Phone phone) throws Exception {
        WebViewFragment page = (WebViewFragment) ((AppCompatActivity) phone.activity())
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // Reads the file the fragment saved, so checks see the downloaded content as text rather
        // than what the viewer draws.
        return Files.readString(page.file.toPath());
    }

    @Test
    public void promotionsOpenTheirDetailLinkImagesAndEachItsOwnPdf() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("Promotions");
        phone.tap("Full check-up package");
        assertTrue(((TextView) phone.activity().findViewById(R.id.promotion_text)).getText().toString().contains("40% off"));
        phone.tap("iv_link");
        assertEquals(List.of("android.intent.action.VIEW http://www.lab.example/offers/checkup"), phone.takeSentOut());

        GridView grid = phone.activity().findViewById(R.id.promotion_images);
        // Clicks the second image, position 1, so the shared link must name offer-checkup-1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        phone.tap("Share");
        assertTrue(phone.takeSentOut().get(0).matches("chooser .* of android.intent.action.SEND type=text/plain TEXT=http://.*/files/content/offer-checkup-1.png"));

        // The toast count is taken before opening the PDF and must not grow, so opening it shows
        // no toast.
        int toasts = ShadowToast.shownToastCount();
        phone.tap("promotion_item");
        assertTrue(shownPdf(phone).contains("full check-up package"));
        assertEquals(1, ((PDFView) phone.find("fragment_web_view_pdf_view")).getPageCount());   // the viewer opened it
        assertEquals(toasts, ShadowToast.shownToastCount());
        phone.menu("fragment_web_view_pdf_share");
        // The PDF is shared as a content URI under the app's provider authority, not as a file
        // path.
        assertTrue(phone.takeSentOut().get(0).matches("chooser .* of android.intent.action.SEND type=application/pdf STREAM=content://com.alfa.ldma/files/promotions_1_0.pdf"));
        phone.back();
        // Two backs: one leaves the PDF and one the detail, returning to the list.
        phone.back();
        phone.tap("Vitamin D and B12");
        phone.tap("promotion_item");
        assertTrue(shownPdf(phone).contains("vitamin D and B12"));
    }

    @Test
    public void aListThatFailsToLoadSaysSo() throws Exception {
        // Appending /gone to the service address makes the list request fail.
        Phone phone = new Phone(LabService.start(0) + "/gone", 30.0444, 31.2357);
        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.tap("Promotions");
        assertNotNull(phone.find(phone.app().getString(R.string.error_dialog_load_failed)));
    }

    @Test
    public void theListsAnswerArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.holdAnswers();
        phone.tap("Promotions");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }
}
