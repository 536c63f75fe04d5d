/*
 * Checks the Contact Us page opened from drawer row 11, which lists the active contact channels in
 * the service's order, stores them locally and opens a link or the dialer for a tapped row. A
 * second test turns the phone while the channels answer is held and expects the main screen still
 * to show once the answer arrives.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.contactsusDataSource;
import com.britelio.ldma.models.contactus;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {

    @Test
    public void activeChannelsAreListedCachedAndOpenTheirLinkOrTheDialer() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.tap("11");   // the drawer row of Contact Us
        ListView list = phone.activity().findViewById(R.id.ContactUs_list);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter in row order, so the assertion below checks their order
        // as well as which ones are present.
        for (int i = 0; i < list.getCount(); i++) names.add(((contactus) list.getItemAtPosition(i)).getName());
        // Instagram is inactive; About Us and Maps & Directions are not among the channels
        assertEquals(List.of("Call Us", "WebSite", "Facebook", "Twitter", "Youtube"), names);
        // The version check for Constants.ITEMS[7] reads false, and the local table holds the same
        // 5 channels.
        assertFalse(DataController.isItemVersionUpdated(phone.app(), Constants.ITEMS[7]));
        assertEquals(5, new contactsusDataSource(phone.app()).getAllItems().size());

        phone.tap("Website");
        phone.tap("Call Us");
        phone.tap("YouTube");
        // Intents come back in the order of the taps: website, dialer, YouTube.
        assertEquals(List.of("android.intent.action.VIEW https://www.lab.example", "android.intent.action.DIAL tel:19555",
                "android.intent.action.VIEW https://www.youtube.com/@lab.example"), phone.takeSentOut());
    }

    @Test
    public void theChannelsAnswerArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.holdAnswers();
        phone.tap("11");
        // The rotation remakes the screen while the answer is held, and releasing the answer
        // afterwards must leave the new main screen in place.
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }
}
