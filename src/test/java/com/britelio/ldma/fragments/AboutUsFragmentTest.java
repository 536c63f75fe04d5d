/*
 * Opens About from the main screen and checks that it shows, as a link, the URL of the "About Us"
 * entry in the lab service's contacts data, under the title About.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    @Test
    public void aboutShowsTheLabsAboutUsEntryWithItsLink() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("About");
        String about = null;
        // The expected text is read from the service's own data; if no entry is named About Us,
        // about stays null and the next check fails.
        for (JsonElement e : LabService.data("places").getAsJsonArray("contacts"))
            if ("About Us".equals(e.getAsJsonObject().get("Name").getAsString())) about = e.getAsJsonObject().get("URL").getAsString();
        TextView text = phone.activity().findViewById(R.id.fragment_about_us_text);
        assertEquals(about, text.getText().toString());
        // The text must carry a URLSpan, so it is a tappable link and not plain text.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        // The link target is pinned here, so both the data and the span are checked.
        assertEquals("https://www.lab.example/about", links[0].getURL());
        assertEquals("About", ((AppCompatActivity) phone.activity()).getSupportActionBar().getTitle());
    }
}
