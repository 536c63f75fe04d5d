package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class HealthTipsFragmentTest {

    @Test
    public void aHealthTipOpensItsPdfOrItsLink() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        LanguageUtil.setLocale(phone.app(), "en");
        phone.open(new Intent(phone.app(), MainActivityWithBottomBar.class));
        phone.tap("E-Services");
        phone.tap("Health Tips");
        phone.tap("Drink enough water");
        assertTrue(PromotionsFragmentTest.shownPdf(phone).contains("drink enough water"));
        phone.back();
        phone.tap("Fasting before a blood test");
        assertEquals(List.of("android.intent.action.VIEW https://www.lab.example/tips/fasting"), phone.takeSentOut());
    }
}
