package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.activities.PagesActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestListDetailFragmentTest {

    /** The rows of the shown test list, the load-more row included while more pages may follow. */
    static int rows(Phone phone) {
        return ((ListView) phone.activity().findViewById(R.id.test_list_detail)).getAdapter().getCount();
    }

    @Test
    public void theLabsTestListPagesSearchesAndOpensATest() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();   // the lab serves setting 0
        phone.menu("home");
        phone.tap("Test List");
        assertTrue(((MainActivityWithBottomBar) phone.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof TestListDetailFragment);
        assertEquals(31, rows(phone));   // a page of 30 and the load-more row
        phone.holdAnswers();
        phone.tap("Loading…");   // the load-more row, tapped while the next page is on its way
        assertTrue(MainActivityWithBottomBarTest.shown(phone) instanceof TestListDetailFragment);
        phone.releaseAnswers();
        assertEquals(36, rows(phone));
        phone.scroll("test_list_detail");
        assertEquals(36, rows(phone));   // the last page: no more
        phone.type("search", "blood sugar");
        assertEquals(2, rows(phone));
        phone.tap("Random Blood Sugar");
        assertEquals(PagesActivity.class, phone.activity().getClass());
        assertEquals("Random Blood Sugar", ((PagesActivity) phone.activity()).getSupportActionBar().getTitle());
        assertEquals("Glucose in the blood at any time of day, without fasting.",
                ((TextView) phone.activity().findViewById(R.id.item_detail)).getText().toString().trim());
    }

    @Test
    public void aNewSearchsFirstPageReplacesTheListEvenWhenItsEndWasReachedBeforeThePageCame() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.tap("Test List");
        assertEquals(31, rows(phone));
        phone.holdAnswers();
        phone.type("search", "blood sugar");
        phone.scroll("test_list_detail");   // the end of the old results: it asks for the next page
        phone.releaseAnswers();
        assertEquals(2, rows(phone));
    }
}
