/*
 * Tests the publications screen under News & Events. Only active entries are listed; newsletters
 * and books open their PDFs, while scientific news shows its text. After a rotation with held
 * answers, each list must be loaded by the recreated screen rather than the one that is gone.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicationsFragmentTest {

    @Test
    public void activePublicationsOpenNewslettersScientificNewsAndBooks() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("News & Events");
        phone.tap("Publications");
        assertEquals(5, ((ListView) phone.activity().findViewById(R.id.publications_list)).getCount());   // the inactive one left out
        phone.tap("News Letter");
        phone.tap("Newsletter, winter 2026");
        assertTrue(PromotionsFragmentTest.shownPdf(phone).contains("Newsletter, winter 2026"));
        phone.back();
        // Two backs return from the item, through its section list, to the publications list.
        phone.back();
        phone.tap("Scientific News");
        phone.tap("Vitamin D deficiency is common in winter");
        assertTrue(((TextView) phone.activity().findViewById(R.id.fragment_scientific_news_detail_text)).getText().toString()
                .startsWith("Half of the samples"));
        phone.back();
        phone.back();
        phone.tap("Books");
        // Books open their PDF the same way newsletters do.
        phone.tap("Understanding your lab tests");
        assertTrue(PromotionsFragmentTest.shownPdf(phone).contains("understanding your lab tests"));
    }

    @Test
    public void answersArrivingAfterThePhoneIsTurnedAreDroppedByTheScreensThatAreGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("News & Events");
        phone.holdAnswers();
        phone.tap("Publications");
        phone.rotate();
        phone.releaseAnswers();
        assertEquals(5, ((ListView) phone.activity().findViewById(R.id.publications_list)).getCount());   // loaded by the page made anew
        // Each of the four sections is opened with its answer held across a rotation; then an item
        // expected in it must appear, and back returns to the publications list for the next
        // section.
        for (String[] page : new String[][]{{"News Letter", "Newsletter, winter 2026"},
                {"Scientific News", "Vitamin D deficiency is common in winter"},
                {"Press Release", "The lab renews its accreditation"}, {"Brochures", "Living with diabetes"}}) {
            phone.holdAnswers();
            phone.tap(page[0]);
            phone.rotate();
            phone.releaseAnswers();
            assertNotNull(page[0], phone.find(page[1]));   // loaded by the page made anew
            phone.back();
        }
    }
}
