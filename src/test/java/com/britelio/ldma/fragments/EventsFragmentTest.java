/*
 * Checks the News & Events pages: events with a date, a calendar entry, a map link and a detail
 * page, and expansions that open their web links. Three tests turn the phone while an answer is
 * held, so the page that asked is gone when the answer arrives, and they expect the remade page to
 * show its own data or its own load-failed message. The last test leaves behind a database set one
 * version above the app's before start-up and expects events still to show.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.database.LdmContract;
import com.britelio.ldma.database.LdmDbHelper;
import com.britelio.ldma.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import labservice.LabService;

@RunWith(RobolectricTestRunner.class)
public class EventsFragmentTest {

    @Test
    public void newsAndEventsListEventsWithCalendarLocationAndDetailAndExpansionsWithTheirLinks() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("News & Events");
        phone.tap("Events");
        // The first event's date is shown as day, short month name and year.
        assertNotNull(phone.find("14 Mar 2026"));
        ListView list = phone.activity().findViewById(R.id.events_list);   // a row made for the first event, recycled for one with no date yet
        // Row 0's view is passed back as the recycled view for row 3, which has no date, so its
        // date field must be emptied rather than keep row 0's date.
        android.view.View seminar = list.getAdapter().getView(3, list.getAdapter().getView(0, null, list), list);
        assertEquals("Thyroid tests seminar", ((TextView) seminar.findViewById(R.id.event_title)).getText().toString());
        assertEquals("", ((TextView) seminar.findViewById(R.id.event_date)).getText().toString());
        phone.tap("event_calendar");
        phone.tap("event_location");
        // The calendar insert carries the event's start as epoch milliseconds, the map intent
        // names the maps app's component, and both intents come back in the order of the taps.
        assertEquals(List.of("android.intent.action.INSERT content://com.android.calendar/events beginTime=1773475200000",
                "android.intent.action.VIEW http://maps.google.com/maps?daddr=30.048000,31.233000"
                        + " component=com.google.android.apps.maps/com.google.android.maps.MapsActivity"), phone.takeSentOut());

        phone.tap("Free diabetes screening day");
        // The detail page puts the event title in the action bar and the event's text in the
        // detail view.
        assertEquals("Free diabetes screening day", ((AppCompatActivity) phone.activity()).getSupportActionBar().getTitle());
        assertEquals("A free fasting sugar and HbA1c test for everyone over 35, with a doctor to explain the results. Come fasting for 8 hours.",
                ((TextView) phone.activity().findViewById(R.id.fragment_events_detail_text)).getText().toString());
        // The two Backs return from the detail page and then from Events to the choice between
        // Events and Expansions.
        phone.back();
        phone.back();
        phone.tap("Expansions");
        phone.tap("New branch in New Cairo");
        assertEquals(List.of("android.intent.action.VIEW http://www.lab.example/branches/new-cairo"), phone.takeSentOut());
    }

    @Test
    public void answersArrivingAfterThePhoneIsTurnedAreDroppedByTheScreensThatAreGone() throws Exception {
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.tap("News & Events");
        phone.holdAnswers();
        phone.tap("Events");
        phone.rotate();
        phone.releaseAnswers();
        // The event is found, so the remade page loaded it itself.
        assertNotNull(phone.find("Free diabetes screening day"));   // loaded by the page made anew
        phone.back();
        phone.holdAnswers();
        phone.tap("Expansions");
        phone.rotate();
        phone.releaseAnswers();
        assertNotNull(phone.find("New branch in New Cairo"));
    }

    @Test
    public void aFailedAnswerArrivingAfterThePhoneIsTurnedIsDroppedByTheScreenThatIsGone() throws Exception {
        // Appending /gone to the service address makes the page's requests fail, so the page
        // reports the load-failed message.
        Phone phone = new Phone(LabService.start(0) + "/gone", 30.0444, 31.2357);
        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.tap("News & Events");
        phone.holdAnswers();
        phone.tap("Events");
        phone.rotate();
        phone.releaseAnswers();
        assertNotNull(phone.find(phone.app().getString(R.string.error_dialog_load_failed)));   // said by the page made anew
    }

    @Test
    public void eventsShowWhenTheAppIsInstalledOverTheDatabaseOfANewerVersion() throws Exception {
        Phone phone = new Phone(LabService.start(0), 30.0444, 31.2357);
        // the database a newer version of the app left behind: its tables, one version ahead
        File path = phone.app().getDatabasePath(LdmDbHelper.DATABASE_NAME);
        // The database folder may not exist before the app first runs, so it is made before the
        // file is opened.
        path.getParentFile().mkdirs();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Every public SQL_CREATE_ constant of LdmContract is read by reflection and run, so the
        // file holds all of the app's tables.
        for (Field f : LdmContract.class.getFields())
            if (f.getName().startsWith("SQL_CREATE_")) newer.execSQL((String) f.get(null));
        // A version above DATABASE_VERSION makes the app open a database newer than its own, so
        // events showing means the app still reads it.
        newer.setVersion(LdmDbHelper.DATABASE_VERSION + 1);
        newer.close();

        MainActivityWithBottomBarTest.mainScreen(phone);
        phone.tap("News & Events");
        phone.tap("Events");
        assertNotNull(phone.find("14 Mar 2026"));
    }
}
