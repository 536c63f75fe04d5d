/*
 * Walks from the main screen through E-Services to Health Tips and checks that one tip opens its
 * PDF inside the app, while another sends a view intent for its web link instead.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthTipsFragmentTest {

    @Test
    public void aHealthTipOpensItsPdfOrItsLink() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("E-Services");
        phone.tap("Health Tips");
        phone.tap("Drink enough water");
        assertTrue(PromotionsFragmentTest.shownPdf(phone).contains("drink enough water"));
        // Going back returns to the tips list, so the second tip can be tapped by its title.
        phone.back();
        phone.tap("Fasting before a blood test");
        assertEquals(List.of("android.intent.action.VIEW https://www.lab.example/tips/fasting"), phone.takeSentOut());
    }
}
