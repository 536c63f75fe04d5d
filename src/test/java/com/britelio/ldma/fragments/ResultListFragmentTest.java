/*
 * Tests the results list: the user's visits newest first, paged thirty at a time as the list
 * scrolls, a doctor's search by dates and patient name, a bad date range that keeps the list, and
 * the same rules for the list under an image slider. listCalls reduces each captured results call
 * to its filter and page parameters so tests can compare them, and search drives the search
 * dialog. Late answers after a rotation must not reach the slider screen that is gone.
 */
package com.britelio.ldma.fragments;

import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.logIn;
import static com.britelio.ldma.activities.MainActivityWithBottomBarTest.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.models.GroupedResultList;
import com.britelio.ldma.start.Phone;
import com.britelio.ldma.utils.DateUtil;
import com.britelio.ldma.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ResultListFragmentTest {

    /** The user's results, opened from the drawer's "My Results" row. */
    static Phone myResults(String user, String password) throws Exception {
        Phone phone = mainScreen();
        logIn(phone, user, password);
        phone.menu("home");
        phone.tap("My Results");
        return phone;
    }

    /** The results list under an image slider, opened as the app opens a page (Utility.StartPage). */
    private static void sliderResults(Phone phone) {
        // Opened with null as the second argument; settle lets the page finish opening before the
        // list is read.
        Utility.StartPage(ResultListWithSliderFragment.class.getCanonicalName(), null);
        phone.settle();
    }

    private static ListView list(Phone phone) {
        return phone.activity().findViewById(R.id.result_list);
    }

    /** The day of the visit in row i. */
    private static String day(Phone phone, int i) {
        // Formats the row's server visit time, giving text such as 10 Jan 2024.
        return DateUtil.convertDateServerToString(((GroupedResultList) list(phone).getItemAtPosition(i)).visitTime);
    }

    /** The service calls for result lists since the last look, by their date, name and page parameters. */
    private static List<String> listCalls(Phone phone) {
        // Each replaceAll keeps only its captured parameter, so a call holding
        // dateFrom=&dateTo=&patientName=&pageIndex=2 reduces to exactly that; a call lacking a
        // parameter keeps its whole text in that part and can't equal an expected string. Tests
        // also call this just to drop the calls made so far.
        return phone.takeCalls().stream().filter(c -> c.contains("/RequestUserResults?"))
                .map(c -> c.replaceAll(".*?(dateFrom=[^&]*).*", "$1") + c.replaceAll(".*?(&dateTo=[^&]*).*", "$1")
                        + c.replaceAll(".*?(&patientName=[^&]*).*", "$1") + c.replaceAll(".*?(&pageIndex=\\d+).*", "$1"))
                .collect(Collectors.toList());
    }

    /** Searches from the start date (yyyy-MM-dd) to today, the end the dialog offers, with a patient name if given. */
    private static void search(Phone phone, String from, String name) {
        phone.menu("action_search");
        // A null start leaves the date picker untouched, so the search goes out with whatever
        // start field the dialog holds.
        if (from != null) {
            phone.tap("(From date)");
            phone.pick("android:datePicker", from);
            phone.tap("OK");
        }
        if (name != null) phone.type("paient_et", name);
        phone.tap("btnsearch");
    }

    @Test
    public void myResultsShowTheVisitsNewestFirstThirtyAPageAndPageOnAsTheListScrolls() throws Exception {
        Phone phone = myResults("patient1", "pass1111");
        assertEquals("My Results", ((AppCompatActivity) phone.activity()).getSupportActionBar().getTitle());
        assertEquals(31, list(phone).getCount());             // 30 visits and the "loading" row
        assertEquals("Results of the visit on 20 Nov 2025", ((android.widget.TextView) phone.find("item_text")).getText().toString());
        assertEquals("1", ((android.widget.TextView) phone.find("item_number")).getText().toString());
        assertEquals(View.GONE, phone.activity().findViewById(R.id.item_patient_name).getVisibility());
        // Drops the first page's calls so only the scroll's call is counted below.
        listCalls(phone);
        ListView rows = list(phone);                          // a tap on the "loading" row opens nothing
        rows.performItemClick(null, 30, rows.getItemIdAtPosition(30));
        assertTrue(MainActivityWithBottomBarTest.shown(phone) instanceof ResultListFragment);

        phone.scroll("result_list");
        assertEquals(35, list(phone).getCount());             // the short last page ends the list
        assertEquals("10 Jan 2024", day(phone, 34));
        // Only page 2 was asked for, with every filter empty.
        assertEquals(List.of("dateFrom=&dateTo=&patientName=&pageIndex=2"), listCalls(phone));
        phone.scroll("result_list");
        // Once the list has ended, scrolling again asks for nothing.
        assertEquals(List.of(), listCalls(phone));
    }

    @Test
    public void aDoctorSearchesByDatesAndPatientNameAndASearchWithNoDateBringsTheWholeListBack() throws Exception {
        Phone phone = myResults("doctor1", "pass4444");
        assertEquals(11, list(phone).getCount());             // the visits of the patients the doctor referred
        // A doctor's rows show the patient's name, which the patient's own list hides.
        assertEquals("Patient: Mona Adel Farouk", ((android.widget.TextView) phone.find("item_patient_name")).getText().toString());

        search(phone, "2025-03-01", "karim");
        assertEquals(3, list(phone).getCount());
        for (int i = 0; i < 3; i++)
            assertEquals("Karim Samir Nabil", ((GroupedResultList) list(phone).getItemAtPosition(i)).patientName);
        assertEquals("25 Jul 2025", day(phone, 1));
        // A valid search leaves no dialog open.
        assertTrue(phone.dialogs().isEmpty());
        search(phone, "2025-03-01", "Karim Samir");           // a name with a space reaches the service whole
        assertEquals(3, list(phone).getCount());

        listCalls(phone);
        // A search with no date and no name goes back to the unfiltered first page.
        search(phone, null, null);
        assertEquals(11, list(phone).getCount());
        assertEquals("20 Nov 2025", day(phone, 0));
        assertEquals(List.of("dateFrom=&dateTo=&patientName=&pageIndex=1"), listCalls(phone));
    }

    @Test
    public void aBadRangeKeepsTheListAFullFilteredPageAsksForTheNextWithTheSameDatesAndNoDateStartsOverFromPageOne() throws Exception {
        Phone phone = myResults("patient1", "pass1111");
        search(phone, "2099-01-01", null);                    // start after the end (today)
        assertEquals("Invalid range of dates. Start date should be less than End Date", ShadowToast.getTextOfLatestToast());
        // The rejected search leaves the 30 rows and the loading row as they were.
        assertEquals(31, list(phone).getCount());
        phone.back();                                          // closes the dialog the bad range left open

        listCalls(phone);
        search(phone, "2024-04-19", null);                    // exactly 30 visits from that day on
        // A full page of 30 still adds the loading row; only the empty page that comes next ends
        // the list.
        assertEquals(31, list(phone).getCount());
        phone.scroll("result_list");
        assertEquals(30, list(phone).getCount());             // the empty next page ends the list
        assertEquals("19 Apr 2024", day(phone, 29));
        List<String> calls = listCalls(phone);
        assertEquals(2, calls.size());
        assertTrue(calls.get(0), calls.get(0).matches("dateFrom=19042024000000&dateTo=\\d{8}000000&patientName=&pageIndex=1"));
        // dateFrom is sent as ddMMyyyy followed by 000000, here 19042024000000; the next page
        // repeats the same dates and name, with only pageIndex raised from 1 to 2.
        assertEquals(calls.get(0).replace("pageIndex=1", "pageIndex=2"), calls.get(1));

        search(phone, null, null);
        assertEquals(31, list(phone).getCount());
        phone.scroll("result_list");
        assertEquals(35, list(phone).getCount());
        // Clearing the date starts again from page 1 with empty filters, and the next scroll
        // continues with page 2 of the unfiltered list.
        assertEquals(List.of("dateFrom=&dateTo=&patientName=&pageIndex=1", "dateFrom=&dateTo=&patientName=&pageIndex=2"),
                listCalls(phone));
    }

    @Test
    public void theSliderListKeepsItsRowsOnABadRangeAndASearchWithNoDateStartsOverFromPageOneWithNoFilter() throws Exception {
        // The same rules are checked for the list shown under the image slider, opened directly
        // after login.
        Phone phone = mainScreen();
        logIn(phone, "patient1", "pass1111");
        sliderResults(phone);
        assertEquals(31, list(phone).getCount());
        search(phone, "2099-01-01", null);
        assertEquals("Invalid range of dates. Start date should be less than End Date", ShadowToast.getTextOfLatestToast());
        assertEquals(31, list(phone).getCount());
        phone.back();

        search(phone, "2024-04-19", null);
        phone.scroll("result_list");
        assertEquals(30, list(phone).getCount());
        listCalls(phone);
        search(phone, null, null);                            // the dialog's start field is empty again
        assertEquals(31, list(phone).getCount());
        assertEquals("20 Nov 2025", day(phone, 0));
        phone.scroll("result_list");
        assertEquals(35, list(phone).getCount());
        assertEquals(List.of("dateFrom=&dateTo=&patientName=&pageIndex=1", "dateFrom=&dateTo=&patientName=&pageIndex=2"),
                listCalls(phone));
    }

    @Test
    public void theSliderListDropsAnswersThatArriveAfterItsScreenIsGone() throws Exception {
        Phone phone = mainScreen();
        logIn(phone, "doctor1", "pass4444");
        // The first page's answer is held across the rotation; the recreated slider page loads its
        // own, so the count is the doctor's full list.
        phone.holdAnswers();
        sliderResults(phone);
        phone.rotate();
        phone.releaseAnswers();
        assertEquals(11, list(phone).getCount());

        // A fresh search whose answer is held the same way must also leave the new page's list
        // intact.
        phone.holdAnswers();
        search(phone, null, null);                            // the first page again
        phone.rotate();
        phone.releaseAnswers();
        assertEquals(11, list(phone).getCount());
    }
}
