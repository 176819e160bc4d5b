package com.pelvarel.venueiq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.BuzzActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.LeaderBoardActivity;
import com.pelvarel.venueiq.ui.activity.MeetFFTeamActivity;
import com.pelvarel.venueiq.ui.activity.RecommendationActivity;
import com.pelvarel.venueiq.ui.activity.ScavangerHuntDetailsActivity;
import com.pelvarel.venueiq.ui.activity.ScavangerHuntInfoActivity;
import com.pelvarel.venueiq.ui.activity.SettingActivity;
import com.pelvarel.venueiq.ui.activity.SpeakerListActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.pelvarel.venueiq.ui.activity.SurveyActivity;
import com.pelvarel.venueiq.ui.activity.ViewAbstractsActivity;
import com.pelvarel.venueiq.ui.activity.ViewMapActivity;
import com.pelvarel.venueiq.ui.activity.WebViewActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The Information tab, Buzz, Settings and the scavenger hunt (jobs 24, 25, 26, 29), from the signed-in Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class InformationTest {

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
    public void theTabListsTheConfiguredRowsAndOpensTheirPages() throws Exception {
        synchronized (api) {
            // This is set before signing in, so the configuration Home stores at sign-in carries
            // an empty map address.
            api.configuration().addProperty("map", "");
        }
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        final String helpDesk = "http://127.0.0.1:8089/static/help_desk_v2.html";
        // These entries are added only after Home is up. The app can reach them only through the
        // fresh configuration fetch the tab makes, and the wait below proves that fetch happened.
        synchronized (api) {
            api.configuration().addProperty("help_desk_url", helpDesk);
            api.getSeed().getAsJsonObject("static_files").addProperty("help_desk_v2.html", "<html><body>Help desk</body></html>");
        }
        final RecyclerView rows = info(home);
        // no stored map address: the tab fetches the configuration again
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The empty default means "not stored yet", so the wait ends only once the new
                // help-desk address has been saved.
                return helpDesk.equals(PreferenceUtils.getString(app, "spf_config_data", "help_desk_url", ""));
            }
        });
        // each row with its icon
        idleUntilLoaded(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no child views this returns true at once. info() has already waited for at
                // least one row.
                for (int i = 0; i < rows.getChildCount(); i++) {
                    if (((ImageView) rows.getChildAt(i).findViewById(R.id.img_icon)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        // These are label and icon pairs in the order the tab must show them. The 1400dp-tall
        // screen set on the class lets all 13 rows be laid out as children at once, so
        // getChildCount() covers the whole list.
        int[][] expectedRows = {{R.string.ia_hometeam, R.drawable.team}, {R.string.abstract_title, R.drawable.icon_abstract},
                {R.string.ia_survey, R.drawable.survey}, {R.string.recommendations, R.drawable.recommendation},
                {R.string.pa_speakers, R.drawable.speakers}, {R.string.buzz_title, R.drawable.buzz},
                {R.string.sha_title, R.drawable.scavenger_hunt}, {R.string.ia_helpdesk, R.drawable.help_desk},
                {R.string.ia_venuemap, R.drawable.venue}, {R.string.ia_attendeeheatmap, R.drawable.attendee},
                {R.string.about_conf, R.drawable.about_conference}, {R.string.event_details, R.drawable.about_app},
                {R.string.ia_setting, R.drawable.setting}};
        List<String> expected = new ArrayList<>();
        for (int[] row : expectedRows) {
            // Each entry is the label text, a space and the drawable's resource id, matching the
            // form built for the shown rows below.
            expected.add(app.getString(row[0]) + " " + row[1]);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The cast fails if an icon is anything but a decoded bitmap.
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) rows.getChildAt(i).findViewById(R.id.img_icon)).getDrawable();
            // The shadow records which resource the bitmap was decoded from, so the icon is
            // checked by resource rather than by pixels.
            shown.add(labels(rows).get(i) + " " + shadowOf(icon.getBitmap()).getCreatedFromResId());
        }
        // Order and content are compared in one step: a missing, extra or moved row fails here.
        assertEquals(expected, shown);

        View banners = home.findViewById(R.id.layout_banner_image);
        ViewPager bannerPager = (ViewPager) banners.findViewById(R.id.view_pager_map);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, bannerPager.getAdapter().getCount());
        // With two banners, the left arrow on the first one lands on index 1, the last.
        banners.findViewById(R.id.ivLeftNav).performClick();
        assertEquals(1, bannerPager.getCurrentItem());
        // the banner shows the stand-in's picture (1000 px wide), not the error picture
        final ImageView banner = (ImageView) bannerPager.findViewById(R.id.image_banner);
        idleUntilLoaded(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertTrue(String.valueOf(banner.getDrawable()), banner.getDrawable() instanceof BitmapDrawable);
        assertEquals(1000, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        JsonObject cms;
        String heatMap;
        synchronized (api) {
            cms = api.configuration().getAsJsonObject("cms").deepCopy();
            heatMap = api.configuration().get("heat_map_url").getAsString();
        }
        // These are parallel arrays: tapping pageRows[i] must open pageUrls[i] in a web page
        // titled with that row's label.
        int[] pageRows = {R.string.ia_helpdesk, R.string.ia_attendeeheatmap, R.string.about_conf, R.string.event_details};
        String[] pageUrls = {helpDesk, heatMap, cms.get("about_conference_url").getAsString(),
                cms.get("about_app_url").getAsString()};
        for (int i = 0; i < pageRows.length; i++) {
            tapRow(rows, pageRows[i]);
            Intent page = SignedIn.next(home);
            assertEquals(pageUrls[i], page.getStringExtra("web_view_url"));
            WebViewActivity web = SignedIn.open(page);
            assertEquals(app.getString(pageRows[i]), ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(pageUrls[i], shadowOf((WebView) web.findViewById(R.id.webkitWebView1)).getLastLoadedUrl());
            SignedIn.assertServed(pageUrls[i]);
        }

        // These are parallel arrays too. For these rows only the started screen's class is
        // checked; none of them is opened.
        int[] screenRows = {R.string.ia_hometeam, R.string.abstract_title, R.string.ia_survey, R.string.recommendations,
                R.string.pa_speakers, R.string.buzz_title, R.string.sha_title, R.string.ia_setting};
        Class<?>[] screens = {MeetFFTeamActivity.class, ViewAbstractsActivity.class, SurveyActivity.class,
                RecommendationActivity.class, SpeakerListActivity.class, BuzzActivity.class,
                ScavangerHuntInfoActivity.class, SettingActivity.class};
        for (int i = 0; i < screenRows.length; i++) {
            tapRow(rows, screenRows[i]);
            assertEquals(screens[i].getName(), SignedIn.next(home).getComponent().getClassName());
        }

        tapRow(rows, R.string.ia_venuemap);
        ViewMapActivity map = SignedIn.open(SignedIn.next(home));
        ViewPager mapPager = (ViewPager) map.findViewById(R.id.view_pager_map);
        // The map has two pages. On the first the left arrow is hidden, and after one step right
        // the right arrow is hidden too.
        assertEquals(2, mapPager.getAdapter().getCount());
        assertEquals(View.GONE, map.findViewById(R.id.ivLeftNav).getVisibility());
        map.findViewById(R.id.ivRightNav).performClick();
        assertEquals(1, mapPager.getCurrentItem());
        assertEquals(View.GONE, map.findViewById(R.id.ivRightNav).getVisibility());
        // ViewPager keeps one page either side of the current one by default, so with two pages
        // both are children here.
        for (int i = 0; i < mapPager.getAdapter().getCount(); i++) {
            WebView page = (WebView) mapPager.getChildAt(i).findViewById(R.id.webview);
            SignedIn.assertServed(shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void theBannersTurnRoundOnTheirOwnUntilHomeCloses() throws Exception {
        synchronized (api) {
            // Auto-scroll is switched on before sign-in, so Home starts its timer from the stored
            // settings.
            api.configuration().getAsJsonObject("app_settings").addProperty("banner_image_auto_scroll", 1);
        }
        // This snapshot is taken before Home exists, so any timer thread that appears later
        // belongs to Home. Timer threads are named "Timer-" followed by a number by default.
        List<Thread> timers = timers();
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        info(home);
        ViewPager bannerPager = (ViewPager) home.findViewById(R.id.layout_banner_image).findViewById(R.id.view_pager_map);
        // every 4 s the next banner, and after the last one the first again
        boolean lastShown = false;
        // The timer runs on the wall clock, so each round really sleeps and then runs whatever it
        // posted. 1500 rounds of 10 ms give about 15 s, several 4 s turns. The loop stops once
        // index 1 has been shown and index 0 is back.
        for (int i = 0; i < 1500 && !(lastShown && bannerPager.getCurrentItem() == 0); i++) {
            lastShown |= bannerPager.getCurrentItem() == 1;
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(lastShown);
        assertEquals(0, bannerPager.getCurrentItem());
        assertEquals(2, bannerPager.getAdapter().getCount());

        // the turning stops when Home closes
        List<Thread> turning = timers();
        // This leaves only the timer threads started since the snapshot, and exactly one must be
        // turning the banners.
        turning.removeAll(timers);
        assertEquals(1, turning.size());
        ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(home), "controller")).pause().stop().destroy();
        // A Timer's thread ends only after cancel(), so its death shows that destroying Home
        // cancelled it.
        turning.get(0).join(1000);
        assertFalse(turning.get(0).isAlive());
    }

    @Test
    public void buzzListsTheTaggedTweetsAndFavouritesOnce() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        tapRow(info(home), R.string.buzz_title);
        BuzzActivity buzz = SignedIn.open(SignedIn.next(home));
        final ListView list = (ListView) buzz.findViewById(R.id.list_buzz);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        // Two tweets are expected, and the second check below depends on the list holding exactly
        // that many.
        assertEquals(2, list.getAdapter().getCount());
        // newest first
        assertEquals("Great panel on peri-operative care with @annakeller #CMS19",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvBuzzRowText)).getText().toString());
        TextView text = (TextView) list.getChildAt(1).findViewById(R.id.tvBuzzRowText);
        assertEquals("Robotic surgery keynote at 9 in Hall A #cms19 https://cms19.example.org/keynote",
                text.getText().toString());
        List<String> links = new ArrayList<>();
        // The cast requires the shown text to be Spanned, which it is once links have been added.
        for (URLSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)) {
            links.add(link.getURL());
        }
        // Only the presence of the hashtag link is checked; other spans in the text don't matter.
        assertTrue(links.toString(), links.contains("https://mobile.twitter.com/hashtag/cms19"));

        final ImageView favourite = (ImageView) list.getChildAt(1).findViewById(R.id.img_favourite);
        // The icon's tag holds the drawable id it shows, so the tests read the favourite state
        // from the tag.
        assertEquals(R.drawable.buzz_fav1, favourite.getTag());
        favourite.performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildAt(1).findViewById(R.id.img_favourite).getTag().equals(R.drawable.buzz_fav2);
            }
        });
        assertEquals(R.drawable.buzz_fav2, list.getChildAt(1).findViewById(R.id.img_favourite).getTag());
        JsonArray favouredBy;
        synchronized (api) {
            // The array is copied under the lock and compared outside it.
            favouredBy = api.find("tweets", "id", "1100001").getAsJsonArray("favorited_by").deepCopy();
        }
        // The favourite is recorded once, under the signed-in user's access token.
        assertEquals("[\"venuiq-access-token\"]", favouredBy.toString());

        // a second tap sends nothing (no loading dialog, no refusal from Twitter)
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.getChildAt(1).findViewById(R.id.img_favourite).performClick();
        shadowOf(getMainLooper()).idle();
        // The same dialog instance shows that the second tap opened no dialog at all.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        list.getChildAt(0).findViewById(R.id.img_retweet).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildAt(0).findViewById(R.id.img_retweet).getTag().equals(R.drawable.buzz_retweet2);
            }
        });
        assertEquals(R.drawable.buzz_retweet2, list.getChildAt(0).findViewById(R.id.img_retweet).getTag());
        synchronized (api) {
            // The retweet is recorded once, under the same token as the favourite.
            assertEquals("[\"venuiq-access-token\"]", api.find("tweets", "id", "1100002").get("retweeted_by").toString());
        }
    }

    @Test
    public void settingsStoreTheProximitySwitchAndSignOutAfterTheConfirm() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        tapRow(info(home), R.string.ia_setting);
        SettingActivity settings = SignedIn.open(SignedIn.next(home));
        Switch proximity = (Switch) settings.findViewById(R.id.switch_proximity);
        assertTrue(proximity.isChecked());
        proximity.performClick();
        // The default passed is true, so reading false proves a false was actually stored.
        assertFalse(PreferenceUtils.getBoolean(app, "spf_user_data", "proximity_notification", true));

        settings.findViewById(R.id.text_logout).performClick();
        // Declining the confirm must start nothing and keep the token, so the user stays signed
        // in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(SignedIn.nextIfAny(settings));
        assertFalse(PreferenceUtils.getString(app, "spf_user_data", "spk_api_token", "").isEmpty());

        settings.findViewById(R.id.text_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.st_logout_msg), shadowOf(confirm).getMessage().toString());
        // Confirming clears both preference files and the cached configuration file, then restarts
        // at Splash.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), SignedIn.next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(app.getSharedPreferences("spf_user_data", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("spf_config_data", Context.MODE_PRIVATE).getAll().isEmpty());
        // The cached configuration file is named by the hash code of "config_file" followed by
        // ".json".
        assertFalse(app.getFileStreamPath("config_file".hashCode() + ".json").exists());
    }

    @Test
    public void theHuntChecksEachClueThenTheLeaderboardListsTheDelegate() throws Exception {
        final ScavangerHuntInfoActivity hunt = hunt(SignedIn.home(api, "CMS-1002"));
        assertEquals("CMS 19 Trail", ((TextView) hunt.findViewById(R.id.text_hunt_title)).getText().toString());
        assertEquals(5, PreferenceUtils.getInt(app, "spf_hunt_data", "pref_key_sca_id", 0));
        // On the hunt's page, the toolbar button opens the leaderboard.
        hunt.findViewById(R.id.btn_toolbar_home).performClick();
        assertEquals(LeaderBoardActivity.class.getName(), SignedIn.next(hunt).getComponent().getClassName());

        hunt.findViewById(R.id.btn_start_hunt).performClick();
        final ScavangerHuntDetailsActivity details = SignedIn.open(SignedIn.next(hunt));
        assertEquals("Clue 1", clue(details));

        // A ProgressDialog is an AlertDialog, so the loading dialog shown while sending would
        // otherwise count as the answer.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        answer(details, "Hall B");
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
                return latest != before && !(latest instanceof android.app.ProgressDialog);
            }
        });
        assertEquals("That is not the answer. Look again!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Clue 1", clue(details));
        // A wrong answer records no result for delegate 2.
        assertNull(result(2));

        // Spaces around the answer and a different case still pass.
        answer(details, " hall a ");
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Clue 2".equals(clue(details));
            }
        });
        assertEquals("Clue 2", clue(details));
        assertEquals(1, result(2).get("level").getAsInt());

        // The last clue's answer goes straight to the leaderboard.
        answer(details, "Exhibition Hall");
        final LeaderBoardActivity board = SignedIn.open(SignedIn.next(details));
        final RecyclerView ranking = (RecyclerView) board.findViewById(R.id.recycler_view_leaderboard);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranking.getChildCount() == 3;
            }
        });
        assertEquals(2, result(2).get("level").getAsInt());
        // Ranking is by level first and then by the shorter time, so the level-1 row sorts last
        // although its 5 minutes beat 12. The first row's time comes from the run just made, so
        // only its first 21 characters are compared, which cuts off the last digit of the seconds.
        assertEquals(Arrays.asList("1 Ben Ortiz 2 00:00:0", "2 Anna Keller 2 00:12:34", "3 Chen Li 1 00:05:00"),
                Arrays.asList(rank(ranking, 0).substring(0, 21), rank(ranking, 1), rank(ranking, 2)));

        // the refresh icon reloads the ranking
        synchronized (api) {
            // result() takes the same monitor again, which Java allows because monitors are
            // reentrant.
            api.list("scavenger_hunt_results").remove(result(3));
        }
        // On the leaderboard, the toolbar button reloads the ranking.
        board.findViewById(R.id.btn_toolbar_home).performClick();
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranking.getChildCount() == 2;
            }
        });
        assertEquals(2, ranking.getAdapter().getItemCount());
    }

    @Test
    public void theHuntsClueStaysShownWhenTheScreenIsTurned() throws Exception {
        final ScavangerHuntInfoActivity hunt = hunt(SignedIn.home(api, "CMS-1002"));
        hunt.findViewById(R.id.btn_start_hunt).performClick();
        // The screen is built directly so its controller is at hand for recreate().
        ActivityController<ScavangerHuntDetailsActivity> details =
                Robolectric.buildActivity(ScavangerHuntDetailsActivity.class, SignedIn.next(hunt)).setup();
        assertEquals("Clue 1", clue(details.get()));
        // recreate() destroys and rebuilds the screen as a configuration change does, so the clue
        // must survive in saved state.
        details.recreate();
        assertEquals("Clue 1", clue(details.get()));
    }

    // ---- small steps a user takes -----------------------------------------------------------------------------

    /** Taps Home's Information tab and returns its menu. */
    private RecyclerView info(HomeActivity home) throws Exception {
        home.findViewById(R.id.tab_info).performClick();
        final RecyclerView rows = (RecyclerView) home.findViewById(R.id.recycler_info);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        return rows;
    }

    /** Taps the hunt's row of the Information tab and waits until its page offers the start. */
    private ScavangerHuntInfoActivity hunt(HomeActivity home) throws Exception {
        tapRow(info(home), R.string.sha_title);
        final ScavangerHuntInfoActivity hunt = SignedIn.open(SignedIn.next(home));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hunt.findViewById(R.id.btn_start_hunt).getVisibility() == View.VISIBLE;
            }
        });
        return hunt;
    }

    /** Idles with the clock running until the pictures are shown: Picasso hands them over after a short delay. */
    private static void idleUntilLoaded(Callable<Boolean> loaded) throws Exception {
        // This runs up to 100 rounds of 10 ms real sleep plus 50 ms of looper time, about 1 s real
        // and 5 s simulated. It never fails by itself, so callers assert afterwards.
        for (int i = 0; i < 100 && !loaded.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static List<Thread> timers() {
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /**
     * Only rows laid out as child views are listed.
     */
    private static List<String> labels(RecyclerView rows) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            labels.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_title)).getText().toString());
        }
        return labels;
    }

    private void tapRow(RecyclerView rows, int label) {
        // An unshown label gives index -1, getChildAt returns null, and the tap throws.
        rows.getChildAt(labels(rows).indexOf(app.getString(label))).performClick();
    }

    /** The title of the clue the pager shows. */
    private static String clue(ScavangerHuntDetailsActivity details) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager_questions);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". A
        // different adapter gives no fragment and a NullPointerException.
        View page = details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_questions + ":" + pager.getCurrentItem()).getView();
        return ((TextView) page.findViewById(R.id.text_question_title)).getText().toString();
    }

    private static void answer(ScavangerHuntDetailsActivity details, String text) {
        ((EditText) details.findViewById(R.id.edit_text_answer)).setText(text);
        details.findViewById(R.id.btn_submit_answer).performClick();
    }

    private static String rank(RecyclerView ranking, int row) {
        View view = ranking.getChildAt(row);
        // The form is "position name level time", with single spaces between the fields.
        return ((TextView) view.findViewById(R.id.text_position)).getText() + " "
                + ((TextView) view.findViewById(R.id.text_name)).getText() + " "
                + ((TextView) view.findViewById(R.id.text_level)).getText() + " "
                + ((TextView) view.findViewById(R.id.text_time)).getText();
    }

    /** The delegate's recorded result in the seeded hunt, or null. */
    private JsonObject result(int delegateId) {
        synchronized (api) {
            // The first result for the delegate wins. The list is read under the same monitor the
            // tests use for edits.
            for (int i = 0; i < api.list("scavenger_hunt_results").size(); i++) {
                JsonObject result = api.list("scavenger_hunt_results").get(i).getAsJsonObject();
                if (result.get("delegate_id").getAsInt() == delegateId) {
                    return result;
                }
            }
        }
        return null;
    }
}
