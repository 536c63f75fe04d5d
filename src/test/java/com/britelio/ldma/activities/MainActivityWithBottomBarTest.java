/*
 * Tests the main screen's bottom tabs, its navigation drawer and the back button, and offers
 * helpers that other tests reuse. mainScreen opens the English main screen on a fresh phone, logIn
 * goes through the drawer's Login row, and shown reads the fragment that fills the container. The
 * tests tap by visible label, so every helper depends on the English locale set before the
 * activity opens.
 */
package com.britelio.ldma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.fragments.AboutUsFragment;
import com.britelio.ldma.fragments.BranchesFragment;
import com.britelio.ldma.fragments.EServicesFragment;
import com.britelio.ldma.fragments.FeedbackFragment;
import com.britelio.ldma.fragments.HealthTipsFragment;
import com.britelio.ldma.fragments.HomeInTabsFragment;
import com.britelio.ldma.fragments.LoginFragmentTest;
import com.britelio.ldma.fragments.SettingsFragment;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWithBottomBarTest {

    /** The main screen in English, as a user with a chosen language finds it. */
    public static Phone mainScreen() throws Exception {
        // Each call starts a new service and a new phone, so tests share no stored values.
        return mainScreen(new Phone(LabService.start(0), 30.0444, 31.2357));
    }

    public static Phone mainScreen(Phone phone) {
        // Set before the activity opens, so its labels are the English ones that tests tap by
        // text.
        LanguageUtil.setLocale(phone.app(), "en");
        phone.open(new Intent(phone.app(), MainActivityWithBottomBar.class));
        return phone;
    }

    /** Logs in from the drawer's last row. */
    public static void logIn(Phone phone, String user, String password) {
        // Opens the drawer from the action bar's home button; while logged out, Login is the
        // drawer's last row.
        phone.menu("home");
        phone.tap("Login");
        LoginFragmentTest.loggedIn(phone, user, password);
    }

    /**
     * The fragment now in R.id.container, or null if none is attached.
     */
    public static Fragment shown(Phone phone) {
        return ((FragmentActivity) phone.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean drawerOpen(Phone phone) {
        return ((MainActivityWithBottomBar) phone.activity()).mNavigationDrawerFragment.isDrawerOpen();
    }

    /** The drawer's rows as "id label", the id being the position the row opens. */
    private static List<String> drawerRows(Phone phone) {
        ListView list = ((MainActivityWithBottomBar) phone.activity()).mNavigationDrawerFragment.mDrawerListView;
        // Each row is asked of the adapter with a null convertView, so every row is a new view and
        // the list need not be laid out.
        ListAdapter a = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            android.view.View row = a.getView(i, null, list);
            rows.add(row.getId() + " " + ((TextView) row.findViewById(R.id.tv_drawer_item)).getText());
        }
        return rows;
    }

    @Test
    public void eachTabAndADrawerRowShowTheirScreen() throws Exception {
        Phone phone = mainScreen();
        // The Home tab is shown when the screen first opens.
        assertTrue(shown(phone) instanceof HomeInTabsFragment);
        phone.tap("E-Services");
        assertTrue(shown(phone) instanceof EServicesFragment);
        phone.tap("About");
        assertTrue(shown(phone) instanceof AboutUsFragment);
        phone.tap("Feedback");
        assertTrue(shown(phone) instanceof FeedbackFragment);
        phone.tap("Settings");
        assertTrue(shown(phone) instanceof SettingsFragment);
        // Branches lives in the drawer, not the tab bar, so the drawer is opened first; choosing a
        // row must also close it.
        phone.menu("home");
        phone.tap("Branches");
        assertTrue(shown(phone) instanceof BranchesFragment);
        assertFalse(drawerOpen(phone));
        phone.tap("Home");
        assertTrue(shown(phone) instanceof HomeInTabsFragment);
    }

    @Test
    public void theDrawerHasFewerRowsAndALoginRowWhenLoggedOut() throws Exception {
        Phone phone = mainScreen();
        // Logged out, ids 1, 4, 5, 7 and 12 are hidden but the other ids are not renumbered, so
        // Branches stays at 2 and the last row is 13 in both states, changing from Login to
        // Logout.
        assertEquals(List.of("2 Branches", "3 Home Visit", "6 Promotions", "8 Test List", "9 Health Tips",
                "10 News & Events", "11 Contact Us", "13 Login"), drawerRows(phone));
        logIn(phone, "patient1", "pass1111");
        assertEquals(List.of("1 My Profile", "2 Branches", "3 Home Visit", "4 Appointments", "5 Ask a Doctor",
                "6 Promotions", "7 My Results", "8 Test List", "9 Health Tips", "10 News & Events", "11 Contact Us",
                "12 Surveys", "13 Logout"), drawerRows(phone));
    }

    @Test
    public void backClosesTheDrawerPopsAScreenReturnsHomeAndAsksBeforeLeaving() throws Exception {
        Phone phone = mainScreen();
        phone.menu("home");
        assertTrue(drawerOpen(phone));
        // With the drawer open, back only closes it and puts up no exit dialog.
        phone.back();
        assertFalse(drawerOpen(phone));
        assertTrue(phone.dialogs().isEmpty());

        phone.tap("E-Services");
        // Health Tips is opened from E-Services, so it sits above E-Services in the back stack.
        phone.tap("Health Tips");
        assertTrue(shown(phone) instanceof HealthTipsFragment);
        // Popping brings back E-Services along with its title.
        phone.back();
        assertTrue(shown(phone) instanceof EServicesFragment);
        assertEquals("E-Services", ((MainActivityWithBottomBar) phone.activity()).getSupportActionBar().getTitle());
        // From a tab other than Home, back returns to Home and selects its tab rather than
        // leaving.
        phone.back();
        assertTrue(shown(phone) instanceof HomeInTabsFragment);
        assertTrue(phone.find("Home").isSelected());

        // At Home with nothing left to pop, back asks first in a single dialog: Cancel stays on
        // Home, OK finishes the activity so none is current.
        phone.back();
        assertEquals(1, phone.dialogs().size());
        phone.tap("Cancel");
        assertTrue(shown(phone) instanceof HomeInTabsFragment);
        phone.back();
        phone.tap("OK");
        assertNull(phone.activity());
    }
}
