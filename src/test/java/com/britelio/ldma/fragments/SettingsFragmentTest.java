/*
 * Drives the settings screen through a simulated phone. It checks which rows a patient and a
 * doctor get, that toggling home-screen items is stored and changes the single-home grid, and that
 * a chosen notification level is still shown on reopening. It also checks that list and grid
 * adapters rebind a recycled row to the new entry. The helpers read the settings list's JSON item
 * ids, map an ImageView's drawable back to its resource name through Robolectric's shadow, and
 * open the single-home screen and return from it to read its tiles.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Collects the "id" string of each adapter item, so tests compare the list's structure of
     * section headers and entries rather than the text shown; getString throws if an item has no
     * "id".
     */
    private static List<String> rows(Phone phone) throws Exception {
        ListView list = phone.activity().findViewById(R.id.settings_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(((JSONObject) list.getItemAtPosition(i)).getString("id"));
        return ids;
    }

    /** The drawable an image shows, by resource name. */
    private static String image(Phone phone, View v) {
        // Robolectric's shadow records the resource id a drawable was created from, and
        // phone.idName turns it into a name such as "ic_checkbox_checked"; the cast fails for a
        // view that is not an ImageView.
        return phone.idName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
    }

    private static String image(Phone phone, int id) {
        return image(phone, phone.activity().findViewById(id));
    }

    /** The home items of the single-home screen, opened as the app opens it (Utility.StartPage). */
    private static List<String> homeItems(Phone phone) {
        // Opens the single-home screen the same way the app's start-page call does and lets
        // pending work settle before the grid's tile titles are read.
        Utility.StartPage(HomeFragment.class.getCanonicalName(), null);
        phone.settle();
        List<String> items = HomeInTabsFragmentTest.tiles(phone, R.id.homeGridView);
        // Going back leaves the caller on the screen it started from, so its next taps still reach
        // settings rows.
        phone.back();
        return items;
    }

    @Test
    public void aPatientEditsTheHomeItemsAndSeesNoNotificationLevel() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        phone.tap("Settings");
        // A patient gets only the language and home sections: each header id followed by its
        // entries ("lang" then "en", "ar"; "home_edit" then "edit_home"), with no notification
        // rows.
        assertEquals(List.of("lang", "en", "ar", "home_edit", "edit_home"), rows(phone));
        phone.tap("Edit home screen items");
        phone.tap("Branches");
        // Publications is toggled twice, so it ends where it started and only the Branches toggle
        // changes the stored set.
        phone.tap("Publications");
        phone.tap("Publications");
        // Any toggle marks the profile as edited, kept by DataController as the string "true".
        assertEquals("true", DataController.getValue(phone.app(), "USER_PROFILE_CHANGED"));
        phone.back();
        phone.tap("Edit home screen items");
        ListView items = phone.activity().findViewById(R.id.edite_profile_list);
        // Reopening draws the stored choices: the first row still has the checked box and the
        // fifth the empty one.
        assertEquals("ic_checkbox_checked", image(phone, items.getChildAt(0).findViewById(R.id.next)));
        assertEquals("ic_checkbox_empty", image(phone, items.getChildAt(4).findViewById(R.id.next)));
        assertEquals(List.of("My Results", "Branches"), homeItems(phone));
    }

    @Test
    public void aRowMadeForOneEntryAndRecycledForAnotherShowsTheNewEntry() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("Settings");
        ListView list = phone.activity().findViewById(R.id.settings_list);
        // Position 3 is bound into the view that currently shows position 2, so a stale row must
        // be fully rebound: the "Home Screen" header text replaces the old entry and its image is
        // cleared.
        View header = list.getAdapter().getView(3, list.getChildAt(2), list);   // the row of "عربي"
        assertEquals("Home Screen", ((TextView) header.findViewById(R.id.item_text)).getText().toString());
        assertNull(((ImageView) header.findViewById(R.id.item_image)).getDrawable());
        // The reverse case: the header's view is reused for position 1, which must gain the entry
        // text, a visible next icon and the pressed radio drawable.
        View english = list.getAdapter().getView(1, list.getChildAt(0), list);   // the row of the "Language" header
        assertEquals("English", ((TextView) english.findViewById(R.id.item_text)).getText().toString());
        assertEquals(View.VISIBLE, english.findViewById(R.id.next).getVisibility());
        assertEquals("ic_rbtn_presed", image(phone, english.findViewById(R.id.next)));

        Utility.StartPage(HomeFragment.class.getCanonicalName(), null);   // the single-home screen's tiles
        phone.settle();
        GridView grid = phone.activity().findViewById(R.id.homeGridView);
        // The home grid's adapter gets the same check: position 1 bound into position 0's view
        // must match a view built with no convertView, in both title and image.
        View tile = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        View fresh = grid.getAdapter().getView(1, null, grid);
        assertEquals(((TextView) fresh.findViewById(R.id.tvItemTitle)).getText().toString(),
                ((TextView) tile.findViewById(R.id.tvItemTitle)).getText().toString());
        assertEquals(image(phone, fresh.findViewById(R.id.ivItemImage)), image(phone, tile.findViewById(R.id.ivItemImage)));
    }

    @Test
    public void aDoctorChoosesTheNotificationLevelTheServiceKeeps() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        MainActivityWithBottomBarTest.logIn(phone, "doctor1", "pass4444");
        phone.tap("Settings");
        // A doctor additionally gets the notification section, as a header followed by its single
        // entry.
        assertEquals(List.of("lang", "en", "ar", "home_edit", "edit_home", "notification_setting", "notification_settings"), rows(phone));
        phone.tap("Notification settings");
        // On opening, rb2 carries the checked icon for the level the service holds.
        assertEquals("ic_checked", image(phone, R.id.rb2));
        phone.tap("Do not receive notifications");
        assertEquals("ic_checked", image(phone, R.id.rb3));
        phone.back();
        // Reopening shows rb3 checked and rb2 unchecked, so the new level was kept and not only
        // drawn on the old page.
        phone.tap("Notification settings");
        assertEquals("ic_checked", image(phone, R.id.rb3));
        assertEquals("ic_unchecked", image(phone, R.id.rb2));
    }

    @Test
    public void homeItemsFollowTheServiceUntilTheUserEditsThemAndAgainAfterALogin() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        // Before any edit the flag is absent, so the grid follows the list the service sends.
        assertNull(DataController.getValue(phone.app(), "USER_PROFILE_CHANGED"));
        List<String> served = List.of("My Results", "Branches", "Test List", "News & Events", "Publications", "Promotions",
                "About", "Home Visit", "Feedback", "Contact Us");
        assertEquals(served, homeItems(phone));
        phone.tap("Settings");
        phone.tap("Edit home screen items");
        phone.tap("Branches");
        phone.back();
        List<String> edited = new ArrayList<>(served);
        // Removing Branches from the served list keeps the order of the others, which the edited
        // grid must match exactly.
        edited.remove("Branches");
        assertEquals(edited, homeItems(phone));
        phone.tap("Home");
        // After a login the grid follows the service again in spite of the guest's edit, shown by
        // "My Health", which the guest's list lacks.
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        assertTrue(homeItems(phone).contains("My Health"));
    }
}
