/*
 * Checks which E-Services tiles appear and that each one opens its page. opens taps a tile, checks
 * that the page now shown is of the expected class, and goes back so the next tile can be tapped
 * on the same grid. Logged out, only Test List and Health Tips are offered; after login, My
 * Appointments and Ask a Doctor come first.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EServicesFragmentTest {

    private static void opens(Phone phone, String item, Class<?> screen) {
        phone.tap(item);
        // The item name is the assertion message, so a failure names the tile.
        assertTrue(item, screen.isInstance(MainActivityWithBottomBarTest.shown(phone)));
        phone.back();
    }

    @Test
    public void appointmentsAndAskADoctorAreOfferedOnlyWhenLoggedIn() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("E-Services");
        assertEquals(List.of("Test List", "Health Tips"), HomeInTabsFragmentTest.tiles(phone, R.id.eServicesGridView));
        opens(phone, "Test List", TestListDetailFragment.class);
        opens(phone, "Health Tips", HealthTipsFragment.class);

        phone.tap("Home");
        MainActivityWithBottomBarTest.logIn(phone, "patient1", "pass1111");
        // E-Services is opened again after login, and the grid is read afresh.
        phone.tap("E-Services");
        assertEquals(List.of("My Appointments", "Ask a Doctor", "Test List", "Health Tips"),
                HomeInTabsFragmentTest.tiles(phone, R.id.eServicesGridView));
        opens(phone, "My Appointments", AppointmentsFragment.class);
        opens(phone, "Ask a Doctor", AskDoctorFragment.class);
        opens(phone, "Health Tips", HealthTipsFragment.class);
    }
}
