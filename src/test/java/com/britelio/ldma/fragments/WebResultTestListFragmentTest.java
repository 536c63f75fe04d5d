/*
 * Checks the web test list opened from E-Services when the stored test setting is 1. Its first
 * page is 30 tests plus the load-more row, it searches names and keywords in English and Arabic,
 * and it opens a test's detail page. A new search's first page must replace the list even if the
 * end of the old results asked for more before it came. Row counts come from the rows helper
 * shared with TestListDetailFragmentTest.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.fragments.TestListDetailFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.activities.PagesActivity;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebResultTestListFragmentTest {

    @Test
    public void theWebTestListSearchesNamesAndKeywordsInBothLanguagesAndOpensATest() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        // With setting 1 stored, Test List opens WebResultTestListFragment rather than the lab's
        // own list.
        DataController.saveTestSettings(phone.app(), 1);   // as the home screen stores a lab's setting 1
        phone.tap("E-Services");
        phone.tap("Test List");
        assertTrue(((MainActivityWithBottomBar) phone.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof WebResultTestListFragment);
        // 31 rows are a page of 30 and the load-more row.
        assertEquals(31, rows(phone));
        phone.type("search", "diabetes");   // a keyword
        assertEquals(3, rows(phone));
        phone.type("search", "سكر");         // Arabic names and keywords, sent encoded
        assertEquals(3, rows(phone));
        phone.tap("Glycated Haemoglobin (HbA1c)");
        assertEquals(PagesActivity.class, phone.activity().getClass());
        assertEquals("Glycated Haemoglobin (HbA1c)", ((PagesActivity) phone.activity()).getSupportActionBar().getTitle());
        assertEquals("The average blood sugar of the last three months. No fasting needed.",
                ((TextView) phone.activity().findViewById(R.id.item_detail)).getText().toString().trim());
    }

    @Test
    public void aNewSearchsFirstPageReplacesTheListEvenWhenItsEndWasReachedBeforeThePageCame() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        DataController.saveTestSettings(phone.app(), 1);
        phone.tap("E-Services");
        phone.tap("Test List");
        phone.holdAnswers();
        // Answers are held, so the search's first page and the next-page request for the old
        // results are both pending at release.
        phone.type("search", "diabetes");
        phone.scroll("test_list_detail");   // the end of the old results: it asks for the next page
        phone.releaseAnswers();
        // Only the new search's rows remain, so a late page of the old results does not get added
        // to it.
        assertEquals(3, rows(phone));
    }
}
