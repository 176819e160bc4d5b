package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.RecommendationActivity;
import com.pelvarel.venueiq.ui.activity.SurveyActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey and the recommendation forms (jobs 27, 28), opened from Home's Information tab. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    private ApiStandIn api;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
        home = SignedIn.home(api, "CMS-1002");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theSurveyIsAnsweredOnce() throws Exception {
        // Opening the row returns its Intent; the survey screen is built from it here.
        final SurveyActivity survey = SignedIn.open(informationRow(R.string.ia_survey));
        final ViewGroup form = (ViewGroup) survey.findViewById(R.id.layout_container);
        // The fields arrive after a reply from the api, so the test idles until eight rows exist.
        // The equality check after the wait fails if more appear.
        waitFor(form, 8);
        assertEquals("CMS 19 feedback", text(survey, R.id.survey_title));

        // An empty submit stops at the first required field, named in the message, and stores
        // nothing. The survey's answer list keeps its one earlier entry, so the new answer is read
        // at index 1 below.
        survey.findViewById(R.id.btn_submit).performClick();
        assertEquals(survey.getString(R.string.va_msg_custom, "Your name"), latestMessage());
        assertEquals(1, answers().size());

        field(form, 0).setText("Ben Ortiz");
        field(form, 1).setText("ben.ortiz@example.org");
        field(form, 2).setText("+15550101002");
        field(form, 3).setText("cms2019");
        field(form, 4).setText("Great sessions.");
        // Field 5 is a radio group, and its second button gives "Good". Field 6 is check boxes,
        // and its first and third give Monday and Wednesday.
        option(form, 5, 1).performClick();
        option(form, 6, 0).performClick();
        option(form, 6, 2).performClick();
        // The third choice of the select box in field 7 gives "Research".
        choose(form, 7, 2);
        survey.findViewById(R.id.btn_submit).performClick();
        waitForMessage("Thank you for taking the survey.");
        // The api's lists are read under its lock, the same one the helpers take, so a request
        // cannot change them mid-read.
        synchronized (api) {
            JsonObject answer = answers().get(1).getAsJsonObject();
            // Id 2 is the delegate signed in by setUp.
            assertEquals(2, answer.get("delegate_id").getAsInt());
            JsonObject given = answer.getAsJsonObject("answers");
            assertEquals("Ben Ortiz", given.get("full_name").getAsString());
            assertEquals("ben.ortiz@example.org", given.get("contact_email").getAsString());
            assertEquals("+15550101002", given.get("contact_mobile").getAsString());
            assertEquals("cms2019", given.get("feedback_code").getAsString());
            assertEquals("Great sessions.", given.get("comments").getAsString());
            assertEquals("Good", given.get("rating").getAsString());
            // Compared as JSON text, so both the array form and the order of the days count.
            assertEquals("[\"Monday\",\"Wednesday\"]", given.get("best_days").toString());
            assertEquals("Research", given.get("track").getAsString());
        }
        // The thank-you dialog must close the survey screen.
        ok(survey);

        // A second visit shows the already-taken message instead of the form.
        Activity again = SignedIn.open(informationRow(R.string.ia_survey));
        waitForMessage("You have already taken the survey. Thank you!");
        ok(again);
    }

    @Test
    public void aRecommendationIsSentAndTheFormEmptied() throws Exception {
        RecommendationActivity recommendation = SignedIn.open(informationRow(R.string.recommendations));
        final ViewGroup form = (ViewGroup) recommendation.findViewById(R.id.layout_container);
        waitFor(form, 4);

        // With only the first field filled, the check stops at the Topic select box and nothing is
        // sent.
        field(form, 0).setText("Dr. Grace Lee");
        recommendation.findViewById(R.id.btn_submit).performClick();
        assertEquals(recommendation.getString(R.string.va_msg_selectbox, "Topic"), latestMessage());
        assertEquals(0, recommendations());

        field(form, 1).setText("grace.lee@example.org");
        choose(form, 2, 2);
        field(form, 3).setText("She teaches robotic suturing.");
        recommendation.findViewById(R.id.btn_submit).performClick();
        waitForMessage("Thank you for your recommendation.");
        synchronized (api) {
            assertEquals(1, recommendations());
            JsonObject sent = api.list("recommendations").get(0).getAsJsonObject();
            assertEquals(2, sent.get("delegate_id").getAsInt());
            JsonObject values = sent.getAsJsonObject("values");
            assertEquals("Dr. Grace Lee", values.get("speaker_name").getAsString());
            assertEquals("grace.lee@example.org", values.get("speaker_email").getAsString());
            assertEquals("Training", values.get("topic").getAsString());
            assertEquals("She teaches robotic suturing.", values.get("reason").getAsString());
        }
        // After sending, the form keeps its four rows but empties them: the first text box and the
        // select box's shown text.
        assertEquals(4, form.getChildCount());
        assertEquals("", field(form, 0).getText().toString());
        assertEquals("", ((TextView) ((ViewGroup) form.getChildAt(2)).getChildAt(2)).getText().toString());
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    /** Taps Home's Information tab, then the row with this title; the Intent the row starts. */
    private Intent informationRow(int title) throws Exception {
        home.findViewById(R.id.tab_info).performClick();
        // Runs the tab switch so the Information list is attached before it is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recycler_info);
        // Robolectric does not lay out views by itself, so the list is laid out at a fixed size.
        // The 4000 px height leaves room for every row to exist as a child.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (home.getString(title).equals(((TextView) rows.getChildAt(i).findViewById(R.id.text_title)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        return SignedIn.next(home);
    }

    /** The text box of the form's n-th field. */
    private static EditText field(ViewGroup form, int n) {
        // Each field row keeps its input view at child index 2.
        return (EditText) ((ViewGroup) form.getChildAt(n)).getChildAt(2);
    }

    /** The i-th radio button or check box of the form's n-th field. */
    private static View option(ViewGroup form, int n, int i) {
        return ((ViewGroup) ((ViewGroup) form.getChildAt(n)).getChildAt(2)).getChildAt(i);
    }

    /** Taps the n-th field's select box, picks the i-th choice in its dialog and confirms with OK. */
    private static void choose(ViewGroup form, int n, int i) {
        ((ViewGroup) form.getChildAt(n)).getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position and id are both i, which selects the i-th entry of the dialog's list.
        dialog.getListView().performItemClick(null, i, i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK tap posted, so the choice is on the form before the next step.
        shadowOf(getMainLooper()).idle();
    }

    /** Confirms the latest dialog; the screen then closes. */
    private static void ok(Activity screen) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    private com.google.gson.JsonArray answers() {
        synchronized (api) {
            // Answers stored for the survey with survey_id "1".
            return api.find("surveys", "survey_id", "1").getAsJsonArray("answers");
        }
    }

    private int recommendations() {
        synchronized (api) {
            return api.list("recommendations").size();
        }
    }

    private static void waitFor(final ViewGroup form, final int fields) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // ">=" ends the wait even if extra rows appear; the caller's equality check then
                // fails on them.
                return form.getChildCount() >= fields;
            }
        });
        assertEquals(fields, form.getChildCount());
    }

    private static void waitForMessage(final String message) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(latestMessage());
            }
        });
        assertEquals(message, latestMessage());
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no alert has been shown yet.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
