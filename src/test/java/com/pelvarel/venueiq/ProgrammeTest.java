package com.pelvarel.venueiq;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.db.ProgramListDatabase;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.ProgramActivity;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.pelvarel.venueiq.ui.activity.SpeakerDetailActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The programme on Home's Sessions tab, My events, and a session's details with register (jobs 9, 10). */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeTest {

    private static final String OPENING = "Opening Plenary: Surgery in 2020";
    private static final String WORKSHOP = "Hands-on Suturing Workshop";

    private ApiStandIn api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void theDaysShowTheirSessionsAndMyEventsWithdraws() throws Exception {
        // The api's records are read and changed only while holding its lock, as everywhere in
        // these tests. Session 902 gets delegate 2 before sign-in, so My events already holds it
        // when Home loads.
        synchronized (api) {
            registered("902").add(new JsonPrimitive(2));
        }
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        RecyclerView program = sessionsOfFirstDay(home);

        assertEquals(Arrays.asList(OPENING, "Robotic Surgery Update", WORKSHOP), texts(program, R.id.text_program_name));
        assertEquals(Arrays.asList("09:00 - 10:00", "10:30 - 11:30", "14:00 - 15:00"), texts(program, R.id.text_program_time));
        assertEquals(Arrays.asList("Hall A", "Hall B", "Exhibition Hall"), texts(program, R.id.text_program_location));
        View tabs = home.findViewById(R.id.layout_program_tab_three);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.text_third_tab).getVisibility());
        // The sync stores the programme's version under this key. The default of 0 would mean no
        // version was stored.
        assertEquals(1571000006, PreferenceUtils.getInt(app, "spf_version_data", "program_local_version", 0));

        // The second tab reuses the same list, which now holds only that day's sessions.
        tabs.findViewById(R.id.text_second_tab).performClick();
        assertEquals(Arrays.asList("Peri-operative Nursing Forum"), texts(program, R.id.text_program_name));

        tabs.findViewById(R.id.text_my_events).performClick();
        final RecyclerView myEvents = (RecyclerView) home.findViewById(R.id.recycler_view_my_events);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries are expected: the registered session and a booked meeting, as noted
                // below.
                return myEvents.getAdapter().getItemCount() == 2;
            }
        });
        // the registered session and Ben's booked meeting
        List<String> events = texts(myEvents, R.id.text_meeting_with);
        assertEquals(2, events.size());
        // The row is found by its text because the order of My events is not asserted. If the text
        // is missing, indexOf gives -1 and get throws.
        rows(myEvents).get(events.indexOf("Robotic Surgery Update")).findViewById(R.id.iv_delete_event).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.withdraw_msg_my_event_special), shadowOf(confirm).getMessage().toString());
        // Only the positive button withdraws. The list then drops to one entry.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myEvents.getAdapter().getItemCount() == 1;
            }
        });
        assertFalse(texts(myEvents, R.id.text_meeting_with).contains("Robotic Surgery Update"));
        synchronized (api) {
            // JsonPrimitive compares by value, so a fresh primitive 2 matches the stored delegate
            // id.
            assertFalse(registered("902").contains(new JsonPrimitive(2)));
        }
    }

    @Test
    public void aSessionShowsItsDetailsAndRegisters() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        Intent intent = tapRow(home, OPENING);
        assertEquals(ProgramDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tap passes the session's id as an int extra; the opening session is 901.
        assertEquals(901, intent.getIntExtra("session_id", 0));

        final ProgramDetailActivity detail = SignedIn.open(intent);
        final TextView register = (TextView) detail.findViewById(R.id.text_register);
        // The register button shows only once the details have loaded, so the fields are read
        // after that.
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(OPENING, text(detail, R.id.text_program_name));
        assertEquals("Mon, Oct 21,2019 | 09:00 - 10:00", text(detail, R.id.text_program_time));
        assertEquals("Hall A", text(detail, R.id.text_program_location));
        assertEquals("Welcome and keynote on where surgical care is heading.", text(detail, R.id.text_program_description));
        RecyclerView speakers = (RecyclerView) detail.findViewById(R.id.recycler_view_speakers);
        assertEquals(Arrays.asList("John Smith"), texts(speakers, R.id.text_question_title));
        assertEquals(detail.getString(R.string.pd_register), register.getText().toString());

        register.performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After registering, the same button turns into withdraw.
                return register.getText().toString().equals(detail.getString(R.string.pd_withdraw));
            }
        });
        assertTrue(shown("You are registered for " + OPENING + "."));
        synchronized (api) {
            assertTrue(registered("901").contains(new JsonPrimitive(2)));
        }
        // Registering also writes the session into the local My events table.
        assertTrue(myEventIds().contains(901));

        rows(speakers).get(0).performClick();
        Intent speaker = SignedIn.next(detail);
        assertEquals(SpeakerDetailActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals(1, speaker.getIntExtra("speaker_id", 0));

        // This toolbar button shares the session through a chooser whose text begins with the
        // session name.
        detail.findViewById(R.id.btn_toolbar_refresh).performClick();
        Intent share = SignedIn.next(detail);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(OPENING));
    }

    @Test
    public void registeringForAFullSessionShowsWhyAndRecordsNothing() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        final ProgramDetailActivity detail = SignedIn.open(tapRow(home, WORKSHOP));
        final TextView register = (TextView) detail.findViewById(R.id.text_register);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.getVisibility() == View.VISIBLE;
            }
        });

        register.performClick();
        final String full = "Sorry, " + WORKSHOP + " is full.";
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(full);
            }
        });
        assertTrue(shown(full));
        assertEquals(detail.getString(R.string.pd_register), register.getText().toString());
        synchronized (api) {
            // Session 903 already holds one registration. A count still at 1 proves the refused
            // request added nothing.
            assertEquals(1, registered("903").size());
        }
        assertFalse(myEventIds().contains(903));
    }

    @Test
    public void theProgramScreenListsTheFirstDateAndItsTabReturnsFromMyEvents() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        // Waiting for Home's list first means the programme screen opens after the sync has stored
        // the data.
        sessionsOfFirstDay(home);
        ProgramActivity programme = SignedIn.open(new Intent(home, ProgramActivity.class));
        final RecyclerView program = (RecyclerView) programme.findViewById(R.id.recycler_view_program);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return program.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(Arrays.asList(OPENING, "Robotic Surgery Update", WORKSHOP), texts(program, R.id.text_program_name));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Once the list is filled, no progress dialog may still be showing.
        assertFalse(latest instanceof ProgressDialog && latest.isShowing());

        programme.findViewById(R.id.text_my_events).performClick();
        // My events hides the session list, and the first tab brings it back while hiding My
        // events.
        assertEquals(View.GONE, program.getVisibility());
        programme.findViewById(R.id.text_first_tab).performClick();
        assertEquals(View.VISIBLE, program.getVisibility());
        assertEquals(View.GONE, programme.findViewById(R.id.recycler_view_my_events).getVisibility());
    }

    // ---- private helpers ---------------------------------------------------------------------------------

    /** Waits for the Sessions tab's list of the first day. */
    private static RecyclerView sessionsOfFirstDay(HomeActivity home) throws Exception {
        final RecyclerView program = (RecyclerView) home.findViewById(R.id.recycler_view_program);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return program.getAdapter().getItemCount() > 0;
            }
        });
        return program;
    }

    /** Taps the first day's row with this session name and returns the Intent the tap produced. */
    private static Intent tapRow(HomeActivity home, String name) throws Exception {
        RecyclerView program = sessionsOfFirstDay(home);
        // If no row carries this name, indexOf gives -1 and the next line throws.
        int row = texts(program, R.id.text_program_name).indexOf(name);
        rows(program).get(row).performClick();
        return SignedIn.next(home);
    }

    /** Whether an alert with this message has been shown. */
    private static boolean shown(String message) {
        // All dialogs shown are searched, not just the latest, since a later one may have replaced
        // the alert. ProgressDialog is skipped because it is also an AlertDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray registered(String sessionId) {
        return api.find("sessions", "session_id", sessionId).getAsJsonArray("registered");
    }

    private List<Integer> myEventIds() {
        List<Integer> ids = new ArrayList<>();
        // This reads the app's own local table, not the api.
        for (ProgramListData session : new ProgramListDatabase(app, "programListTable").getMyEvents()) {
            ids.add(session.getSessionId());
        }
        return ids;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's rows as the screen lays them out. */
    private static List<View> rows(RecyclerView list) {
        // RecyclerView creates child views only on layout. A 1080×4000 frame lays out every row
        // these lists hold; rows below 4000 would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
