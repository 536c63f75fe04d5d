package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.activities.PagesActivity;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class TestListDetailFragmentTest {

    /** The rows of the shown test list, the load-more row included while more pages may follow. */
    static int rows(Phone phone) {
        return ((ListView) phone.activity().findViewById(R.id.test_list_detail)).getAdapter().getCount();
    }

    @Test
    public void theLabsTestListPagesSearchesAndOpensATest() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        LanguageUtil.setLocale(phone.app(), "en");
        phone.open(new Intent(phone.app(), MainActivityWithBottomBar.class));   // the lab serves setting 0
        phone.menu("home");
        phone.tap("Test List");
        assertTrue(((MainActivityWithBottomBar) phone.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof TestListDetailFragment);
        assertEquals(31, rows(phone));   // a page of 30 and the load-more row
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
}
