/*
 * Checks the home tab of the main screen: the stored slide list, the link a slide tap sends out,
 * the grid's tile titles before and after login, and which screen each tile opens. tiles reads
 * titles straight from the grid's adapter. opens taps a tile, checks the screen shown and goes
 * back, so each call leaves the phone on home for the next one.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.AllImages;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeInTabsFragmentTest {

    /** The titles of a grid's tiles, in order. */
    static List<String> tiles(Phone phone, int gridId) {
        GridView grid = phone.activity().findViewById(gridId);
        ListAdapter a = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++)
            titles.add(((TextView) a.getView(i, null, grid).findViewById(R.id.tvItemTitle)).getText().toString());
        return titles;
    }

    private static void opens(Phone phone, String tile, Class<?> screen) {
        phone.tap(tile);
        assertTrue(tile, screen.isInstance(MainActivityWithBottomBarTest.shown(phone)));
        // Going back returns to the home grid so the next tile can be found by its title.
        phone.back();
    }

    @Test
    public void homeShowsTheServicesSlidesAndItsTilesOpenTheirScreens() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        AllImages[] slides = AllImages.fromJsonToObject(DataController.getValue(phone.app(), "IMAGE_URLS"), AllImages[].class);
        assertEquals(3, slides.length);
        assertTrue(slides[0].imageSlideUrl.endsWith("/files/images/slide1.png"));
        phone.tap("daimajia_slider_image");
        List<String> out = phone.takeSentOut();
        assertEquals(1, out.size());
        // Which slide is showing when tapped isn't fixed, so the single sent intent only has to
        // match one of the three slide links.
        assertTrue(out.get(0), Set.of("android.intent.action.VIEW http://www.lab.example/home-visits",
                "android.intent.action.VIEW http://www.lab.example/offers",
                "android.intent.action.VIEW https://www.lab.example/branches").contains(out.get(0)));

        assertEquals(List.of("Branches", "Promotions", "Home Visit", "News & Events", "Contact Us"), tiles(phone, R.id.homeGridView));
        opens(phone, "Branches", CountriesFragment.class);
        opens(phone, "Promotions", PromotionsFragment.class);
        opens(phone, "News & Events", NewsEventsFragment.class);
        opens(phone, "Contact Us", ContactUsFragment.class);
        phone.tap("Home Visit");
        // Home Visit opens no screen in the app; it sends out an intent whose text carries a
        // WhatsApp send link.
        assertTrue(phone.takeSentOut().get(0).contains("https://api.whatsapp.com/send?phone="));

        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        // Logging in adds My Results as the fourth tile, moving News & Events and Contact Us one
        // place down.
        assertEquals(List.of("Branches", "Promotions", "Home Visit", "My Results", "News & Events", "Contact Us"), tiles(phone, R.id.homeGridView));
        opens(phone, "My Results", ResultListFragment.class);
        opens(phone, "News & Events", NewsEventsFragment.class);

        // the Home tile's cell, recycled for the next position, shows that position's tile
        GridView grid = phone.activity().findViewById(R.id.homeGridView);
        // Passing child 0 as the convertView makes the adapter reuse that cell for position 1;
        // both the title and the image's source drawable must follow the new position.
        android.view.View cell = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertEquals("Promotions", ((TextView) cell.findViewById(R.id.tvItemTitle)).getText().toString());
        assertEquals(R.drawable.ic_home_promotions, org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageView) cell.findViewById(R.id.ivItemImage)).getDrawable()).getCreatedFromResId());
    }
}
