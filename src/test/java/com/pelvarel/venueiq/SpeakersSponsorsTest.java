package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.models.grip_match.LocationMap;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.GlobalSearchActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.LocationMapActivity;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.pelvarel.venueiq.ui.activity.SpeakerDetailActivity;
import com.pelvarel.venueiq.ui.activity.SpeakerListActivity;
import com.pelvarel.venueiq.ui.activity.SponsorsDetailsActivity;
import com.pelvarel.venueiq.ui.activity.ViewAbstractsActivity;
import com.pelvarel.venueiq.ui.activity.WebViewActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speakers (job 14), sponsors (job 15) and the global search (job 30), from the signed-in Home. */
@RunWith(RobolectricTestRunner.class)
public class SpeakersSponsorsTest {

    private ApiStandIn api;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.finishBackgroundTasks();
        api.stop();
    }

    @Test
    public void speakersListInOrderFilterAndDetails() throws Exception {
        HomeActivity home = signedInHome();
        SpeakerListActivity list = SignedIn.open(speakersRow(home));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view_speaker);
        waitForRows(rows, 3);
        // The rows are sorted by the name as shown, first name first: Garcia comes last.
        assertEquals("Aisha Khan", text(rows, 0, R.id.text_speakers_name));
        assertEquals("John Smith", text(rows, 1, R.id.text_speakers_name));
        assertEquals("Maria Garcia", text(rows, 2, R.id.text_speakers_name));
        assertEquals("Professor of Surgery", text(rows, 1, R.id.text_speakers_post));
        assertEquals(version("speakers"), PreferenceUtils.getInt(app, "spf_version_data", "speaker_local_version", 0));

        ((SearchView) list.findViewById(R.id.searchView)).setQuery("SMI", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        row(rows, 0).performClick();
        Intent detail = SignedIn.next(list);
        assertEquals(SpeakerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Speaker id 1 is John Smith, the one row left by the filter.
        assertEquals(1, detail.getIntExtra("speaker_id", 0));

        final SpeakerDetailActivity speaker = SignedIn.open(detail);
        // The detail screen fills in from a reply, so the test waits for the name before
        // asserting.
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "John Smith".equals(shown(speaker, R.id.text_speaker_detail_name));
            }
        });
        assertEquals("John Smith", shown(speaker, R.id.text_speaker_detail_name));
        assertEquals("Professor of Surgery", shown(speaker, R.id.text_speaker_detail_designation));
        assertEquals("Northfield University", shown(speaker, R.id.text_speaker_detail_company));
        assertEquals("Twenty years of cardiac surgery research.", shown(speaker, R.id.text_speaker_detail_desc));
        assertEquals(View.GONE, speaker.findViewById(R.id.btn_speaker_twitter).getVisibility());
        speaker.findViewById(R.id.btn_speaker_linkedin).performClick();
        Intent web = SignedIn.next(speaker);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(seedText("speakers", "speaker_id", "1", "linkedin_url"), web.getStringExtra("web_view_url"));
        // The link is fetched for real, so it must answer 200 with a body.
        SignedIn.assertServed(web.getStringExtra("web_view_url"));

        // the stand-in drops Maria: the program tab's version check brings the change, the list loses her
        synchronized (api) {
            // A deleted flag alone does not change the version. The raised updated_at also makes
            // the server's version newer than the app's stored one.
            api.find("speakers", "speaker_id", "2").addProperty("deleted", 1);
            api.find("speakers", "speaker_id", "2").addProperty("updated_at", version("speakers") + 100);
        }
        home.findViewById(R.id.tab_program).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // version() now gives the raised value, so this waits until the app has taken in
                // the newer server version.
                return PreferenceUtils.getInt(app, "spf_version_data", "speaker_server_version", 0) == version("speakers");
            }
        });
        SpeakerListActivity again = SignedIn.open(speakersRow(home));
        final RecyclerView rowsAgain = (RecyclerView) again.findViewById(R.id.recycler_view_speaker);
        waitForRows(rowsAgain, 2);
        // waitForRows also passes with 3 rows, so the exact count is checked here.
        assertEquals(2, rowsAgain.getAdapter().getItemCount());
        assertEquals("Aisha Khan", text(rowsAgain, 0, R.id.text_speakers_name));
        assertEquals("John Smith", text(rowsAgain, 1, R.id.text_speakers_name));
        // The local version catches up only once the list has been opened again after the change.
        assertEquals(version("speakers"), PreferenceUtils.getInt(app, "spf_version_data", "speaker_local_version", 0));
    }

    @Test
    public void sponsorsTabListsAndOpensDetails() throws Exception {
        synchronized (api) {
            // a sponsor without a description yet, and a hall map taller than the screen
            api.find("sponsors", "sponsor_id", "2").remove("description");
            api.find("sponsors", "sponsor_id", "1").getAsJsonObject("location_map").addProperty("height", 2000);
        }
        HomeActivity home = signedInHome();
        home.findViewById(R.id.tab_sponsors).performClick();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recycler_view_sponsor);
        waitForRows(rows, 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        // MedTech comes before CardioLife: this list is not sorted by name.
        assertEquals("MedTech Instruments", text(rows, 0, R.id.text_sponsor_name));
        assertEquals("CardioLife Devices", text(rows, 1, R.id.text_sponsor_name));
        assertEquals(version("sponsors"), PreferenceUtils.getInt(app, "spf_version_data", "sponsor_local_version", 0));
        // The search view is looked up beside the list rather than in all of Home, so the lookup
        // stays within the sponsors tab.
        SearchView filter = (SearchView) ((View) rows.getParent()).findViewById(R.id.searchView);
        filter.setQuery("cardio", false);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("CardioLife Devices", text(rows, 0, R.id.text_sponsor_name));
        // An empty query brings back every sponsor.
        filter.setQuery("", false);
        assertEquals(2, rows.getAdapter().getItemCount());

        row(rows, 0).performClick();
        // The sponsors tab lives in Home, so Home is the screen that starts the detail.
        Intent detail = SignedIn.next(home);
        assertEquals(SponsorsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("sponsor_id", 0));
        final SponsorsDetailsActivity sponsor = SignedIn.open(detail);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "MedTech Instruments".equals(shown(sponsor, R.id.text_sponsor_detail_title));
            }
        });
        assertEquals("MedTech Instruments", shown(sponsor, R.id.text_sponsor_detail_title));
        assertEquals("Surgical instruments and robotics.", shown(sponsor, R.id.text_sponsor_detail_desc));
        assertEquals("Location: Hall A", shown(sponsor, R.id.text_booth_no));
        sponsor.findViewById(R.id.btn_location_map).performClick();
        Intent map = SignedIn.next(sponsor);
        assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Hall A", ((LocationMap) map.getParcelableExtra("location_map_data")).getHallName());
        SignedIn.assertServed(((LocationMap) map.getParcelableExtra("location_map_data")).getMapUrl());
        // the 1000 x 2000 map, capped by the screen's height, keeps its shape
        final LinearLayout mapContainer = (LinearLayout) SignedIn.open(map).findViewById(R.id.layout_heat_map_container);
        // idleFor moves the looper clock on by 50 ms each round, running delayed posts that a
        // plain idle would not. The test gives up after 100 rounds.
        for (int i = 0; i < 100 && mapContainer.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // If the map never came, getChildAt(0) is null here and the test fails with a
        // NullPointerException.
        ViewGroup.LayoutParams drawn = ((ViewGroup) ((ViewGroup) mapContainer.getChildAt(0)).getChildAt(0)).getChildAt(0)
                .getLayoutParams();
        // A 1000 x 2000 map keeps width = height / 2, e.g. 900 wide for 1800 high. The 1.0 allows
        // for rounding to whole pixels.
        assertEquals(drawn.height / 2.0, drawn.width, 1.0);

        sponsor.findViewById(R.id.text_view_dcmnt).performClick();
        Intent documents = SignedIn.next(sponsor);
        assertEquals(ViewAbstractsActivity.class.getName(), documents.getComponent().getClassName());
        assertEquals(1, documents.getIntExtra("demo_id", 0));
        assertEquals(2, documents.getIntExtra("entity_type", 0));
        assertTrue(documents.getBooleanExtra("from_sponsors", false));

        assertEquals(View.VISIBLE, sponsor.findViewById(R.id.btn_sponsor_visit_website).getVisibility());
        sponsor.findViewById(R.id.btn_sponsor_visit_website).performClick();
        Intent web = SignedIn.next(sponsor);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(seedText("sponsors", "sponsor_id", "1", "website"), web.getStringExtra("web_view_url"));
        SignedIn.assertServed(web.getStringExtra("web_view_url"));
    }

    @Test
    public void globalSearchFindsSessionSpeakerAndSponsor() throws Exception {
        GlobalSearchActivity search = searchScreen();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view_search);

        // The lower-case keyword finds "Opening Plenary", so the search ignores case.
        searchAndWait(search, results, "plenary");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Opening Plenary: Surgery in 2020", text(results, 0, R.id.text_program_name));
        assertEquals("Hall A", text(results, 0, R.id.text_program_location));
        // The search form is hidden once results are shown, and shown again when there are none.
        assertEquals(View.GONE, search.findViewById(R.id.layout_global_Search).getVisibility());
        row(results, 0).performClick();
        Intent session = SignedIn.next(search);
        assertEquals(ProgramDetailActivity.class.getName(), session.getComponent().getClassName());
        assertEquals(901, session.getIntExtra("session_id", 0));

        // The search button brings the form back before another type is picked.
        search.findViewById(R.id.btn_search).performClick();
        // Index 1 of the type list is Speaker and index 2 is Sponsor.
        chooseType(search, 1);
        assertEquals("Speaker", shown(search, R.id.text_type));
        searchAndWait(search, results, "GARCIA");
        assertEquals("Maria Garcia", text(results, 0, R.id.text_speakers_name));
        row(results, 0).performClick();
        Intent speaker = SignedIn.next(search);
        assertEquals(SpeakerDetailActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals(2, speaker.getIntExtra("speaker_id", 0));

        search.findViewById(R.id.btn_search).performClick();
        chooseType(search, 2);
        searchAndWait(search, results, "cardio");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("CardioLife Devices", text(results, 0, R.id.text_sponsor_name));
        row(results, 0).performClick();
        Intent detail = SignedIn.next(search);
        assertEquals(2, detail.getIntExtra("sponsor_id", 0));
        final SponsorsDetailsActivity sponsor = SignedIn.open(detail);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "CardioLife Devices".equals(shown(sponsor, R.id.text_sponsor_detail_title));
            }
        });
        assertEquals("Location: Exhibition Hall", shown(sponsor, R.id.text_booth_no));
        assertEquals(View.GONE, sponsor.findViewById(R.id.btn_sponsor_visit_website).getVisibility());
    }

    @Test
    public void globalSearchWithoutKeywordOrMatchSaysSo() throws Exception {
        GlobalSearchActivity search = searchScreen();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view_search);

        // A keyword of only spaces counts as none.
        searchFor(search, "   ");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter some keyword to search.", shadowOf(alert).getMessage().toString());
        alert.dismiss();
        // This idles about 500 ms, giving any request time to answer. The null adapter and the
        // unchanged latest dialog then show that no search was made.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNull(results.getAdapter());
        assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());

        // A search without a match sets an adapter with 0 items, not null, and shows the no-result
        // alert.
        searchAndWait(search, results, "zebra");
        assertEquals(app.getString(R.string.no_result),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_global_Search).getVisibility());
    }

    // ---- steps a user takes ------------------------------------------------------------------------------------

    /** Ben signed in, with Home's version check answered. */
    private HomeActivity signedInHome() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default is 0, so a positive value shows that Home's version check has been
                // answered.
                return PreferenceUtils.getInt(app, "spf_version_data", "sponsor_server_version", 0) > 0;
            }
        });
        return home;
    }

    /** The Info tab's "Speakers" row tapped: the Intent it produces. */
    private Intent speakersRow(HomeActivity home) throws Exception {
        home.findViewById(R.id.tab_info).performClick();
        RecyclerView menu = (RecyclerView) home.findViewById(R.id.recycler_info);
        // Rows have no view holders until the list is measured and laid out.
        layout(menu);
        // If no row matches, nothing is clicked, and SignedIn.next fails the test.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            if (app.getString(R.string.pa_speakers).equals(text(menu, i, R.id.text_title))) {
                row(menu, i).performClick();
                break;
            }
        }
        Intent next = SignedIn.next(home);
        assertEquals(SpeakerListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Home's toolbar search button tapped: the search screen it opens. */
    private GlobalSearchActivity searchScreen() throws Exception {
        HomeActivity home = signedInHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_toolbar_home).getVisibility());
        home.findViewById(R.id.btn_toolbar_home).performClick();
        return SignedIn.open(SignedIn.next(home));
    }

    private void searchFor(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.edit_text_keyword)).setText(keyword);
        search.findViewById(R.id.text_search).performClick();
    }

    /** Searches and waits for the reply's list. */
    private void searchAndWait(Activity search, final RecyclerView results, String keyword) throws Exception {
        // The wait compares adapter identity, so it ends only when the reply sets a new adapter. A
        // reply that only changes the old adapter would let it run the full 5 s.
        final RecyclerView.Adapter before = results.getAdapter();
        searchFor(search, keyword);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter() != before;
            }
        });
    }

    private void chooseType(Activity search, int index) {
        search.findViewById(R.id.text_type).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView types = dialog.getListView();
        // The item is chosen by position; no row view is passed.
        types.performItemClick(null, index, types.getItemIdAtPosition(index));
        // The choice is applied only when the dialog's OK button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // ---- what the screen shows ---------------------------------------------------------------------------------

    private void waitForRows(final RecyclerView rows, final int count) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getItemCount() >= count;
            }
        });
        assertTrue("rows: " + (rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount()),
                rows.getAdapter() != null && rows.getAdapter().getItemCount() >= count);
    }

    private static void layout(RecyclerView rows) {
        // This is a fixed 1080 x 1920 screen: rows below 1920 px are not laid out and have no view
        // holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }

    /** The list's row at the position, laid out as the screen shows it. */
    private static View row(RecyclerView rows, int position) {
        layout(rows);
        // A position without a laid-out row gives null here, and so a NullPointerException.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) row(rows, position).findViewById(id)).getText().toString();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A data set's version as the stand-in now counts it: the latest updated_at of its items. */
    private int version(String kind) {
        synchronized (api) {
            return api.latest(kind, "updated_at");
        }
    }

    private String seedText(String kind, String idField, String id, String field) {
        synchronized (api) {
            return api.find(kind, idField, id).get(field).getAsString();
        }
    }
}
