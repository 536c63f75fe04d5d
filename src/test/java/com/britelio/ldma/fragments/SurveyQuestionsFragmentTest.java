/*
 * Runs patient1's surveys flow through a simulated phone: answering and submitting an open survey,
 * the results charts of an answered one, a closed one that doesn't open, and a question load
 * answered after the phone is turned. mySurveys logs in through the navigation drawer and opens
 * Surveys. The other helpers read the question list, an answer icon's drawable resource id and the
 * bar values of the first question's chart.
 */
package com.britelio.ldma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.models.SurveyQuestions;
import com.britelio.ldma.activities.MainActivityWithBottomBarTest;
import com.britelio.ldma.start.Phone;

import org.eazegraph.lib.charts.BarChart;
import org.eazegraph.lib.models.BarModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SurveyQuestionsFragmentTest {

    /** patient1 logs in and opens Surveys from the drawer. */
    private static Phone mySurveys() throws Exception {
        // Login and Surveys are each reached by opening the home menu and scrolling the drawer
        // before the tap, so the drawer is opened again after logging in.
        Phone phone = MainActivityWithBottomBarTest.mainScreen();
        phone.menu("home");
        phone.scroll("navigation_drawer");
        phone.tap("Login");
        phone.type("user_name_et", "patient1");
        phone.type("password_et", "pass1111");
        phone.tap("btnlogin");
        phone.menu("home");
        phone.scroll("navigation_drawer");
        phone.tap("Surveys");
        return phone;
    }

    private static ListView questions(Phone phone) {
        return phone.activity().findViewById(R.id.survey_questions_list);
    }

    /** The drawable an answer's icon shows. */
    private static int icon(View row, int id) {
        // Returns the raw drawable resource id, so tests compare it with R.drawable constants
        // rather than names.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The bars (answer percentages / 10) of the first question's results chart. */
    private static float[] firstChart(Phone phone) {
        // Bars follow the list's first child; three equal shares of 33.3% each give bars of 3.33.
        List<BarModel> bars = ((BarChart) questions(phone).getChildAt(0).findViewById(R.id.barchart)).getData();
        float[] values = new float[bars.size()];
        for (int i = 0; i < values.length; i++) values[i] = bars.get(i).getValue();
        return values;
    }

    @Test
    public void answersGoOutWithTheFirstAnswerPreselectedAndTheSurveyThenShowsItsResults() throws Exception {
        Phone phone = mySurveys();
        phone.tap("Your visit to our branch");
        // Picks the second answer of the first question, then an answer of the second; the checks
        // below read these choices back from rebound rows.
        phone.tap("More than 30 minutes");
        phone.tap("Good");   // question 3 is left at its preselected first answer
        // a row recycled for another question shows that question's answers and its own choice
        ListView list = questions(phone);
        // Position 1 bound into child 0's view must show that question's own choice, the second
        // icon checked, not what the reused view held.
        View second = list.getAdapter().getView(1, list.getChildAt(0), list);   // the first question's row
        assertEquals(List.of(R.drawable.ic_unchecked, R.drawable.ic_checked, R.drawable.ic_unchecked, R.drawable.ic_unchecked),
                List.of(icon(second, R.id.iv1), icon(second, R.id.iv2), icon(second, R.id.iv3), icon(second, R.id.iv4)));
        // Position 2 rebound into child 1's view must hide the fourth answer slot and show its
        // first icon checked.
        View third = list.getAdapter().getView(2, list.getChildAt(1), list);   // the second question's row, with 4 answers
        assertEquals(View.GONE, third.findViewById(R.id.survey_question_answer4).getVisibility());
        assertEquals(List.of(R.drawable.ic_checked, R.drawable.ic_unchecked, R.drawable.ic_unchecked),
                List.of(icon(third, R.id.iv1), icon(third, R.id.iv2), icon(third, R.id.iv3)));
        phone.tap("btn_survey_submit");
        // Submitting returns to the survey list on the main activity.
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());   // back on the list

        phone.tap("Your visit to our branch");   // answered: its results, with patient2's and patient3's answers
        // An answered survey opens as results: the footer with the submit button is hidden.
        assertEquals(View.GONE, phone.activity().findViewById(R.id.llFooter).getVisibility());
        // The first question's three answers now hold a third each, patient1's answer counted with
        // the two others'.
        assertArrayEquals(new float[]{3.33f, 3.33f, 3.33f}, firstChart(phone), 0.01f);
        // The questions at positions 1 and 2 carry their percentages in answersList: 66.7% on the
        // second answer, and all 100% on the first answer.
        assertEquals(66.7f, ((SurveyQuestions) questions(phone).getItemAtPosition(1)).answersList[1].Percentage, 0.01f);
        assertEquals(100f, ((SurveyQuestions) questions(phone).getItemAtPosition(2)).answersList[0].Percentage, 0.01f);
    }

    @Test
    public void anAnsweredSurveyShowsItsResultsChartAndAClosedOneDoesNotOpen() throws Exception {
        Phone phone = mySurveys();
        // A closed survey's tap is ignored, so the same activity stays in front.
        phone.tap("Home visits in Ramadan");   // Closed: the list ignores the tap
        assertEquals(MainActivityWithBottomBar.class, phone.activity().getClass());
        phone.tap("Receiving your results");
        assertEquals(View.GONE, phone.activity().findViewById(R.id.llFooter).getVisibility());
        // Bars of 7.5, 2.5, 0 and 0 stand for 75%, 25% and two answers nobody chose.
        assertArrayEquals(new float[]{7.5f, 2.5f, 0f, 0f}, firstChart(phone), 0.01f);
    }

    @Test
    public void theQuestionsArrivingAfterThePhoneIsTurnedAreDroppedByTheScreenThatIsGone() throws Exception {
        Phone phone = mySurveys();
        // Service answers are held while the survey opens and the phone is turned, which recreates
        // the page; the old page's answer arrives only after that.
        phone.holdAnswers();
        phone.tap("Your visit to our branch");
        phone.rotate();
        phone.releaseAnswers();
        // Three questions in the list show the recreated page loaded its own copy, with the late
        // answer to the old page not disturbing it.
        assertEquals(3, questions(phone).getCount());   // loaded by the page made anew
    }
}
