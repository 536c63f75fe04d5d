package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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

    private static List<String> rows(Phone phone) throws Exception {
        ListView list = phone.activity().findViewById(R.id.settings_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(((JSONObject) list.getItemAtPosition(i)).getString("id"));
        return ids;
    }

    /** The drawable an image shows, by resource name. */
    private static String image(Phone phone, View v) {
        return phone.idName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId());
    }

    private static String image(Phone phone, int id) {
        return image(phone, phone.activity().findViewById(id));
    }

    /** The home items of the single-home screen, opened as the app opens it (Utility.StartPage). */
    private static List<String> homeItems(Phone phone) {
        Utility.StartPage(HomeFragment.class.getCanonicalName(), null);
        phone.settle();
        List<String> items = HomeInTabsFragmentTest.tiles(phone, R.id.homeGridView);
        phone.back();
        return items;
    }

    @Test
    public void aPatientEditsTheHomeItemsAndSeesNoNotificationLevel() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        phone.tap("Settings");
        assertEquals(List.of("lang", "en", "ar", "home_edit", "edit_home"), rows(phone));
        phone.tap("Edit home screen items");
        phone.tap("Branches");
        phone.tap("Publications");
        phone.tap("Publications");
        assertEquals("true", DataController.getValue(phone.app(), "USER_PROFILE_CHANGED"));
        phone.back();
        phone.tap("Edit home screen items");
        ListView items = phone.activity().findViewById(R.id.edite_profile_list);
        assertEquals("ic_checkbox_checked", image(phone, items.getChildAt(0).findViewById(R.id.next)));
        assertEquals("ic_checkbox_empty", image(phone, items.getChildAt(4).findViewById(R.id.next)));
        assertEquals(List.of("My Results", "Branches"), homeItems(phone));
    }

    @Test
    public void aDoctorChoosesTheNotificationLevelTheServiceKeeps() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        MainActivityWithBottomBarTest.logIn(phone, "doctor1", "pass4444");
        phone.tap("Settings");
        assertEquals(List.of("lang", "en", "ar", "home_edit", "edit_home", "notification_setting", "notification_settings"), rows(phone));
        phone.tap("Notification settings");
        assertEquals("ic_checked", image(phone, R.id.rb2));
        phone.tap("Do not receive notifications");
        assertEquals("ic_checked", image(phone, R.id.rb3));
        phone.back();
        phone.tap("Notification settings");
        assertEquals("ic_checked", image(phone, R.id.rb3));
        assertEquals("ic_unchecked", image(phone, R.id.rb2));
    }

    @Test
    public void homeItemsFollowTheServiceUntilTheUserEditsThemAndAgainAfterALogin() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        assertNull(DataController.getValue(phone.app(), "USER_PROFILE_CHANGED"));
        List<String> served = List.of("My Results", "Branches", "Test List", "News & Events", "Publications", "Promotions",
                "About", "Home Visit", "Feedback", "Contact Us");
        assertEquals(served, homeItems(phone));
        phone.tap("Settings");
        phone.tap("Edit home screen items");
        phone.tap("Branches");
        phone.back();
        List<String> edited = new ArrayList<>(served);
        edited.remove("Branches");
        assertEquals(edited, homeItems(phone));
        phone.tap("Home");
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        assertTrue(homeItems(phone).contains("My Health"));
    }
}
