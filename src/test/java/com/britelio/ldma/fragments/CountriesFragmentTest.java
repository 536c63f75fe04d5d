/*
 * Follows the home Branches tile to a list of countries with branches and then to a country's
 * governorates, whose branches can be dialled or opened for directions. Choosing a governorate
 * narrows the branch list below it and sets the list's title.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountriesFragmentTest {

    @Test
    public void countriesWithBranchesOpenTheirGovernoratesWhoseBranchesDialAndOpenDirections() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("Branches");   // the home tile
        ListView countries = phone.activity().findViewById(R.id.countries_list);
        // Rows are compared through their string form, so each country item must print as its
        // name.
        assertEquals("[Egypt, Saudi Arabia]", String.valueOf(List.of(countries.getItemAtPosition(0), countries.getItemAtPosition(1))));
        assertEquals(2, countries.getCount());

        phone.tap("Saudi Arabia");
        ListView govs = phone.activity().findViewById(R.id.fragment_country_govs_list);
        ListView branches = phone.activity().findViewById(R.id.fragment_country_govs_branches);
        assertEquals(2, govs.getCount());
        // Before a governorate is chosen, the list shows all 3 of the country's branches; choosing
        // Makkah narrows it to 1.
        assertEquals(3, branches.getCount());
        phone.tap("Makkah");
        assertEquals("Makkah", ((TextView) phone.activity().findViewById(R.id.fragment_country_govs_branches_title)).getText().toString());
        assertEquals(1, branches.getCount());
        phone.tap("call_image");
        phone.tap("navigation_image");
        // The dial comes first and the directions second, in the order of the taps.
        List<String> out = phone.takeSentOut();
        assertEquals("android.intent.action.DIAL tel:0125550108", out.get(0));
        assertTrue(out.get(1), out.get(1).contains("daddr=21.543300,39.172800"));
    }
}
