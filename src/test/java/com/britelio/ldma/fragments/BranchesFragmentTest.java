/*
 * Checks the branches page reached from the home drawer. The page lists the branches and marks
 * them on a map in order of nearness to the phone, stores them locally, and opens the dialer or
 * map directions from rows and marker info windows. openBranches sets both location providers on
 * or off before the main screen starts, so each test fixes whether location is available.
 * drawerRow moves to another drawer page so a test can come back to branches with Back. Other
 * tests cover a rotated page dropping a late answer, leaving with a quick second Back, and the
 * prompt shown when location is off.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.branchesDataSource;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class BranchesFragmentTest {

    private Phone openBranches(boolean locationOn) throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        // Both providers are set the same way, so the page sees location as entirely on or
        // entirely off.
        LocationManager lm = (LocationManager) phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.menu("home");
        phone.tap("2");   // the drawer row of Branches
        return phone;
    }

    /** Opens the drawer over the page, as a swipe from the screen's edge does, and taps one of its rows. */
    private static void drawerRow(Phone phone, String row) {
        ((DrawerLayout) phone.activity().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer was opened with animation off, so it is fully open and its row can be tapped
        // straight away.
        phone.tap(row);
    }

    @Test
    public void nearestBranchesFillListAndMapAreCachedAndRowsDialAndOpenDirections() throws Exception {
        Phone phone = openBranches(true);
        ListView list = phone.activity().findViewById(R.id.branches_list);
        // There are 8 branches in all; with the phone near Downtown, Downtown comes first and
        // Jeddah sixth, at index 5.
        assertEquals(8, list.getCount());
        assertEquals("Downtown", ((branches) list.getItemAtPosition(0)).getName());
        assertEquals("Jeddah", ((branches) list.getItemAtPosition(5)).getName());
        BranchesFragment f = (BranchesFragment) ((FragmentActivity) phone.activity())
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // The markers follow the list's order, so marker 0 is Downtown, like row 0.
        assertEquals("Downtown", f.markers.get(0).getTitle());
        // Once the branches have loaded, the version check for Constants.ITEMS[9] reads false, and
        // the local table holds the same 8 rows.
        assertFalse(DataController.isItemVersionUpdated(phone.app(), Constants.ITEMS[9]));
        assertEquals(8, new branchesDataSource(phone.app()).getAllItems().size());

        // Three of these four taps send an intent: the dial, then two sets of directions, from the
        // row's navigation icon and from the info window; the location icon sends none.
        phone.tap("call_image");
        phone.tap("navigation_image");
        phone.tap("location_image");
        phone.tap("Downtown");   // the marker's info window, above the list
        List<String> out = phone.takeSentOut();
        assertEquals("android.intent.action.DIAL tel:0225550101", out.get(0));
        // Directions carry the branch's coordinates to six decimals, and startsWith allows more
        // text after the address.
        String directions = "android.intent.action.VIEW http://maps.google.com/maps?daddr=30.045900,31.224300";
        assertTrue(out.get(1), out.get(1).startsWith(directions));
        assertTrue(out.get(2), out.get(2).startsWith(directions));
        assertEquals(3, out.size());

        // Showing marker 5's info window makes Jeddah tappable, and its directions use Jeddah's
        // coordinates.
        f.markers.get(5).showInfoWindow();   // as the map does when the user taps that marker
        phone.tap("Jeddah");
        out = phone.takeSentOut();
        assertTrue(out.get(0), out.get(0).startsWith("android.intent.action.VIEW http://maps.google.com/maps?daddr=21.543300,39.172800"));
    }

    @Test
    public void backFromAnotherPageShowsTheMapAgainAndASecondQuickBackLeavesThePage() throws Exception {
        Phone phone = openBranches(true);
        drawerRow(phone, "Health Tips");
        phone.back();                        // the branches page is made anew
        // Of these two taps only the info window sends an intent, as in the first test, which
        // shows that the remade page's map has its markers again.
        phone.tap("location_image");
        phone.tap("Downtown");               // the marker's info window, on the new page's map
        List<String> out = phone.takeSentOut();
        assertEquals(1, out.size());
        assertTrue(out.get(0), out.get(0).startsWith("android.intent.action.VIEW http://maps.google.com/maps?daddr=30.045900,31.224300"));

        drawerRow(phone, "Health Tips");
        phone.activity().onBackPressed();    // Back twice, the second before the page is half a second old
        phone.back();
        // The second Back leaves the branches page for the main activity's home screen.
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar \"Example Diagnostics\""));
    }

    @Test
    public void theBranchesAnswerArrivingAfterThePhoneIsTurnedIsDroppedByThePageThatIsGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.holdAnswers();
        // The drawer row is tapped while answers are held, and the rotation remakes the page
        // before its answer is released; the main screen must still be showing afterwards.
        phone.tap("2");
        phone.rotate();
        phone.releaseAnswers();
        assertTrue(phone.screen(), phone.screen().startsWith("== MainActivityWithBottomBar"));
    }

    @Test
    public void locationOffAsksToOpenSettingsAndCancelStillLoadsFromZeroZero() throws Exception {
        Phone phone = openBranches(false);
        // With both providers off, the page opens a dialog offering the location settings.
        assertTrue(phone.screen().contains("Location services are turned off"));
        phone.back();                        // closed without an answer: asked again on return
        drawerRow(phone, "Health Tips");
        phone.back();
        assertTrue(phone.screen().contains("Location services are turned off"));
        phone.tap("Settings");
        // Settings sends the phone's location-settings intent.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", phone.takeSentOut().get(0));

        // back from the phone's settings, still off: the page asks again
        assertTrue(phone.screen().contains("Location services are turned off"));
        // Cancel gives up on location, yet the list still loads with the coordinates taken as
        // zero, so Sidi Gaber, not Downtown, comes first.
        phone.tap("Cancel");
        ListView list = phone.activity().findViewById(R.id.branches_list);
        assertEquals(8, list.getCount());
        assertEquals("Sidi Gaber", ((branches) list.getItemAtPosition(0)).getName());
    }
}
