package com.pelvarel.venueiq;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvarel.venueiq.models.get_session_question.SessionQuestion;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.AbstractWebViewActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.PanelQAActivity;
import com.pelvarel.venueiq.ui.activity.PollListActivity;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.pelvarel.venueiq.ui.activity.VideoViewActivity;
import com.pelvarel.venueiq.ui.activity.ViewAbstractsActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A session's polls, questions and documents (jobs 11-13), opened with the extras the session details' buttons
 * put (ProgramDetailActivity: "session_id" int; documents also "from_program" and "entity_type" 1).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionToolsTest {

    private static final int SESSION = 901;
    private ApiStandIn api;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
        home = SignedIn.home(api, "CMS-1002");
    }

    @After
    public void tearDown() throws Exception {
        // Background tasks finish before the api stops, so none of them reaches a stopped server.
        SignedIn.finishBackgroundTasks();
        api.stop();
    }

    @Test
    public void anOpenPollTakesAVoteAndShowsItsBars() throws Exception {
        final PollListActivity polls = SignedIn.open(fromDetails(R.id.text_polls));
        final RecyclerView list = (RecyclerView) polls.findViewById(R.id.recycler_view);
        waitFor(list, 2);
        // Submitting with no option chosen only alerts, and the votes stay at the one already
        // stored.
        polls.findViewById(R.id.text_submit).performClick();
        assertEquals(polls.getString(R.string.select_one_poll), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(1, poll("1").getAsJsonArray("votes").size());

        View open = list.getChildAt(0);
        assertEquals("Which approach do you use most?", text(open, R.id.text_que));
        // Each option's view uses its option id as its view id. The vote recorded below carries
        // option_id 11.
        open.findViewById(11).performClick();
        polls.findViewById(R.id.text_submit).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return polls.findViewById(R.id.text_submit).getVisibility() == View.GONE;
            }
        });
        assertEquals(View.GONE, polls.findViewById(R.id.text_submit).getVisibility());
        synchronized (api) {
            JsonObject vote = poll("1").getAsJsonArray("votes").get(1).getAsJsonObject();
            assertEquals(2, vote.get("delegate_id").getAsInt());
            assertEquals(11, vote.get("option_id").getAsInt());
        }
        // A spec of 0 is UNSPECIFIED. The relayout rebinds the row after the vote.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View voted = list.getChildAt(0);
        assertEquals("Which approach do you use most?", text(voted, R.id.text_que));
        assertEquals(View.VISIBLE, voted.findViewById(R.id.layout_votebar).getVisibility());
        assertEquals(View.GONE, voted.findViewById(R.id.radiogroup).getVisibility());
        View bars = voted.findViewById(R.id.layout_votebar);
        TextRoundCornerProgressBar laparoscopic = (TextRoundCornerProgressBar) ((android.view.ViewGroup) bars)
                .getChildAt(0).findViewById(R.id.vote_progress_bar);
        // Two votes are now recorded, so 50% on the first bar means one of them.
        assertEquals("50%", laparoscopic.getProgressText());
    }

    @Test
    public void aQuestionIsAskedAndAnotherLiked() throws Exception {
        final PanelQAActivity qa = SignedIn.open(fromDetails(R.id.text_qa));
        final ListView list = (ListView) qa.findViewById(R.id.recycler_view_panelqa);
        EditText input = (EditText) qa.findViewById(R.id.et_panel_qa);
        waitFor(list, 2);
        // Item 0 is the most liked question.
        assertEquals("How will robots change training?", ((com.pelvarel.venueiq.models.get_session_question
                .SessionQuestion) list.getAdapter().getItem(0)).getQuestion());

        // Sending empty input shows a toast and posts nothing, so the question count stays 3.
        qa.findViewById(R.id.img_send).performClick();
        assertEquals(qa.getString(R.string.pqa_question), ShadowToast.getTextOfLatestToast());
        assertEquals(3, questionCount());

        input.setText("How long is the learning curve?");
        // The counter is typed length over 140. "How long is the learning curve?" is 31
        // characters.
        assertEquals("31/140", text(qa.getWindow().getDecorView(), R.id.text_question_count));
        qa.findViewById(R.id.img_send).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return qa.getString(R.string.alert_msg).equals(message(ShadowAlertDialog.getLatestAlertDialog()));
            }
        });
        assertEquals(qa.getString(R.string.alert_msg), message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("", input.getText().toString());
        synchronized (api) {
            // The posted question is stored as id 4, with the session and the signed-in delegate's
            // id 2.
            JsonObject asked = api.find("questions", "question_id", "4");
            assertEquals("How long is the learning curve?", asked.get("question").getAsString());
            assertEquals(SESSION, asked.get("session_id").getAsInt());
            assertEquals(2, asked.get("delegate_id").getAsInt());
        }

        // getView with a null convertView builds a fresh row for position 1, independent of the
        // laid-out children.
        View other = list.getAdapter().getView(1, null, list);
        assertEquals("Which trials are still open?", text(other, R.id.text_question));
        assertEquals("0", text(other, R.id.text_question_like_count));
        other.findViewById(R.id.image_question_like).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // After the like, the list reloads with three questions, the new one included.
                return list.getAdapter().getCount() == 3;
            }
        });
        View liked = list.getAdapter().getView(1, null, list);
        assertEquals("Which trials are still open?", text(liked, R.id.text_question));
        assertEquals("1", text(liked, R.id.text_question_like_count));
        assertEquals(R.drawable.like_selected, shadowOf(((android.widget.ImageView) liked
                .findViewById(R.id.image_question_like)).getDrawable()).getCreatedFromResId());
        synchronized (api) {
            // The likes array records the liking delegate's id.
            assertEquals(2, api.find("questions", "question_id", "2").getAsJsonArray("likes").get(0).getAsInt());
        }
    }

    @Test
    public void questionsWithEqualLikesKeepTheirOrderWhenSortedAgain() throws Exception {
        synchronized (api) { // a second question without likes, asked after "Which trials are still open?"
            JsonObject later = new JsonObject();
            later.addProperty("question_id", 5);
            later.addProperty("session_id", SESSION);
            later.addProperty("delegate_id", 1);
            later.addProperty("question", "Is the keynote recorded?");
            later.addProperty("created_at", 1571649000);
            later.add("likes", new JsonArray());
            api.list("questions").add(later);
        }
        final PanelQAActivity qa = SignedIn.open(fromDetails(R.id.text_qa));
        ListView list = (ListView) qa.findViewById(R.id.recycler_view_panelqa);
        waitFor(list, 3);
        List<String> popular = Arrays.asList("How will robots change training?", "Which trials are still open?",
                "Is the keynote recorded?");
        assertEquals(popular, questions(list));
        // Sorting again must keep the order stable. The two bottom questions have equal likes
        // (none), and the earlier one stays above.
        qa.findViewById(R.id.text_most_popular).performClick();
        assertEquals(popular, questions(list));
    }

    @Test
    public void aSessionsDocumentsDownloadAndPlay() throws Exception {
        ViewAbstractsActivity documents = documents();
        RecyclerView list = (RecyclerView) documents.findViewById(R.id.recycler_abstract);
        assertEquals("More documents will be shared after the session.",
                text(documents.getWindow().getDecorView(), R.id.text_attachment));
        assertEquals("Keynote slides", text(list.getChildAt(0), R.id.text_title));

        list.getChildAt(0).performClick();
        Intent chooser = SignedIn.next(documents);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String uri = view.getData().toString();
        // The file opens through a content URI under the app's FileProvider authority, ending in
        // the file name.
        assertTrue(uri, uri.startsWith("content://" + documents.getString(R.string.file_provider_authority) + "/")
                && uri.endsWith("/keynote_slides.pdf"));
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "keynote_slides.pdf");
        synchronized (api) {
            // The saved file must hold exactly the content the api served.
            assertEquals(api.find("document_files", "name", "keynote_slides.pdf").get("content").getAsString(),
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }

        list.getChildAt(1).performClick();
        Intent video = SignedIn.next(documents);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        // The video row plays from its URL instead of downloading.
        assertTrue(video.getStringExtra("web_view_url").endsWith("/files/keynote.mp4"));
    }

    @Test
    public void aDownloadThatBreaksOffIsNeitherOpenedNorKept() throws Exception {
        synchronized (api) { // the network drops after the slides' first bytes
            api.find("document_files", "name", "keynote_slides.pdf").addProperty("drop_after", 10);
        }
        ViewAbstractsActivity documents = documents();
        RecyclerView list = (RecyclerView) documents.findViewById(R.id.recycler_abstract);
        list.getChildAt(0).performClick();
        final String failed = "Download failed, Please try again later.";
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // nextIfAny gives null when no activity was started, so no viewer opened the broken file.
        assertNull(SignedIn.nextIfAny(documents));
        // The partial file is deleted rather than left in Downloads.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "keynote_slides.pdf").exists());
    }

    @Test
    public void theAbstractsRowWithoutDocumentsSaysSoAndCloses() throws Exception {
        final ViewAbstractsActivity documents = SignedIn.open(informationRow(R.string.abstract_title));
        final String none = "The documents of the sessions you register to show here.";
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return none.equals(message(ShadowAlertDialog.getLatestAlertDialog()));
            }
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(none, message(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the finish posted by the OK button runs.
        shadowOf(getMainLooper()).idle();
        assertTrue(documents.isFinishing());
    }

    @Test
    public void theAbstractsRowListsTheDocumentsOfTheDelegatesSessions() throws Exception {
        synchronized (api) { // Ben registered to the session, as the stand-in's sessionRegistration records it
            // Delegate 2's registration to session 901 is what makes the abstracts row list that
            // session's documents.
            api.find("sessions", "session_id", String.valueOf(SESSION)).getAsJsonArray("registered").add(2);
        }
        ViewAbstractsActivity documents = SignedIn.open(informationRow(R.string.abstract_title));
        RecyclerView list = (RecyclerView) documents.findViewById(R.id.recycler_abstract);
        waitFor(list, 3);
        // The count is exact, so documents of unregistered sessions must not appear.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Keynote recording", text(list.getChildAt(1), R.id.text_title));
        list.getChildAt(2).performClick();
        Intent image = SignedIn.next(documents);
        assertEquals(AbstractWebViewActivity.class.getName(), image.getComponent().getClassName());
        // The third row is an image. It opens in AbstractWebViewActivity with its title passed as
        // "abstract_title".
        assertEquals("Theatre photo", image.getStringExtra("abstract_title"));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------

    /** Taps the session's row on Home's Sessions tab, then this button of its details: the Intent the button starts. */
    private Intent fromDetails(int button) throws Exception {
        final RecyclerView program = (RecyclerView) home.findViewById(R.id.recycler_view_program);
        waitFor(program, 1);
        // Row 0 is session 901, which the next assertion checks.
        program.getChildAt(0).performClick();
        final ProgramDetailActivity detail = SignedIn.open(SignedIn.next(home));
        assertEquals(SESSION, detail.getIntent().getIntExtra("session_id", 0));
        final View tap = detail.findViewById(button);
        // The details' buttons show only after the session has loaded.
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tap.getVisibility() == View.VISIBLE;
            }
        });
        tap.performClick();
        return SignedIn.next(detail);
    }

    /** Opens the session's documents from its details, with the storage rights granted, once its 3 rows show. */
    private ViewAbstractsActivity documents() throws Exception {
        Intent intent = fromDetails(R.id.text_documents);
        // as on a device, the public Downloads folder lies in the external storage (the FileProvider's root)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The rights are granted before opening, so no permission request interrupts the download.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ViewAbstractsActivity documents = SignedIn.open(intent);
        waitFor(documents.findViewById(R.id.recycler_abstract), 3);
        return documents;
    }

    /** Taps Home's Information tab, then the row with this title; the Intent the row starts. */
    private Intent informationRow(int title) throws Exception {
        home.findViewById(R.id.tab_info).performClick();
        // The tab switch is posted, so the looper is idled before the info list is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recycler_info);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (home.getString(title).equals(text(rows.getChildAt(i), R.id.text_title))) {
                rows.getChildAt(i).performClick();
            }
        }
        return SignedIn.next(home);
    }

    private JsonObject poll(String id) {
        synchronized (api) {
            // Java monitors are reentrant, so calling this inside a synchronized(api) block is
            // fine.
            return api.find("polls", "poll_id", id);
        }
    }

    private int questionCount() {
        synchronized (api) {
            return api.list("questions").size();
        }
    }

    /** The questions the list shows, top down. */
    private static List<String> questions(ListView list) {
        List<String> questions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            questions.add(((SessionQuestion) list.getAdapter().getItem(i)).getQuestion());
        }
        return questions;
    }

    private static void waitFor(final View list, final int rows) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A ListView's adapter can still be null before loading, which counts as 0 rows.
                int count = list instanceof ListView ? ((ListView) list).getAdapter() == null ? 0
                        : ((ListView) list).getAdapter().getCount() : ((RecyclerView) list).getAdapter().getItemCount();
                return count >= rows;
            }
        });
        // The view is laid out after waiting, so getChildAt finds the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        if (dialog == null) {
            // A null message makes equals checks in wait conditions return false instead of
            // throwing.
            return null;
        }
        return shadowOf(dialog).getMessage().toString();
    }
}
