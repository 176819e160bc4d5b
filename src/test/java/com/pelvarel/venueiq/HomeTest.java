package com.pelvarel.venueiq;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.push.MyFirebaseMessagingService;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.BeaconDialogActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.MyProfileActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.pelvarel.venueiq.ui.fragment.HomeBaseFragment;
import com.pelvarel.venueiq.ui.fragment.ConnectFragment;
import com.pelvarel.venueiq.ui.fragment.InformationFragment;
import com.pelvarel.venueiq.ui.fragment.MeetingsListFragment;
import com.pelvarel.venueiq.ui.fragment.SessionsFragment;
import com.pelvarel.venueiq.ui.fragment.SponsorListFragment;
import com.venuiq.americanscms19.R;

import org.altbeacon.beacon.BeaconManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (job 8), beacon proximity messages (job 31) and push messages (job 32), from the signed-in Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
    public void everyTabShowsAndLoadsItsFragmentAndTheVersionCheckReachesThePreferences() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        // Each row holds a tab's id, the fragment it must show and the expected toolbar title.
        Object[][] tabs = {
                {R.id.tab_connect, ConnectFragment.class, R.string.ca_title},
                {R.id.tab_meetings, MeetingsListFragment.class, R.string.meetings},
                {R.id.tab_sponsors, SponsorListFragment.class, R.string.sa_sponsor},
                {R.id.tab_info, InformationFragment.class, R.string.ia_title},
        };
        // Starting Home loads Sessions once, and each tab then loads its own fragment once.
        waitForLoad(1, SessionsFragment.class);
        assertShown(home, SessionsFragment.class, R.string.sessions);
        for (Object[] tab : tabs) {
            home.findViewById((Integer) tab[0]).performClick();
            waitForLoad(1, (Class<?>) tab[1]);
            assertShown(home, (Class<?>) tab[1], (Integer) tab[2]);
        }

        // Server changes picked up when Program is loaded a second time. The delegate loses chat,
        // and a mentor with updated_at 7 appears.
        synchronized (api) {
            api.find("delegates", "id", "2").addProperty("can_chat", 0);
            JsonObject mentor = new JsonObject();
            mentor.addProperty("id", 1);
            mentor.addProperty("updated_at", 7);
            api.list("mentors").add(mentor);
        }
        home.findViewById(R.id.tab_program).performClick();
        waitForLoad(2, SessionsFragment.class);
        assertShown(home, SessionsFragment.class, R.string.sessions);
        // The defaults differ from the expected values, so these pass only if the values were
        // written. The mentor's updated_at is stored as the mentor version, and the chat bar
        // hides.
        assertEquals(7, PreferenceUtils.getInt(app, "spf_version_data", "mentor_server_version", 0));
        assertEquals(0, PreferenceUtils.getInt(app, "spf_user_data", "can_chat", 1));
        assertEquals(View.GONE, home.findViewById(R.id.layout_message).getVisibility());

        home.findViewById(R.id.img_user).performClick();
        assertEquals(MyProfileActivity.class.getName(), SignedIn.next(home).getComponent().getClassName());
    }

    @Test
    public void aTokenExpiredReplySignsTheDelegateOut() throws Exception {
        final HomeActivity home = SignedIn.home(api, "CMS-1002");
        waitForLoad(1, SessionsFragment.class);
        home.findViewById(R.id.tab_info).performClick();
        waitForLoad(1, InformationFragment.class);
        synchronized (api) {
            // A token changed on the server makes the app's next request come back as expired.
            api.find("delegates", "id", "2").addProperty("api_token", "revoked-elsewhere");
        }
        home.findViewById(R.id.tab_program).performClick();
        final String expired = "Session expired. Please login again";
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownAlert(expired) != null;
            }
        });
        // Confirming the expired alert signs out. Home finishes and Splash starts, both preference
        // files are emptied, the config file is deleted and the chat client is dropped.
        shownAlert(expired).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = SignedIn.next(home);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(app.getSharedPreferences("spf_user_data", 0).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("spf_version_data", 0).getAll().isEmpty());
        // The file is named by the String hashCode of "config_file" followed by ".json".
        assertFalse(new File(app.getFilesDir(), "config_file".hashCode() + ".json").exists());
        assertNull(((VenuIQApplication) app).chatClient);
    }

    @Test
    public void aSeededBeaconInRangeShowsItsHallMessage() throws Exception {
        synchronized (api) {
            // The beacon setting and the location permission must be in place before sign-in,
            // because sign-in opens Home.
            api.configuration().getAsJsonObject("app_settings").addProperty("use_static_beacon", 1);
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final HomeActivity home = SignedIn.home(api, "CMS-1002");
        waitForLoad(1, SessionsFragment.class);
        BeaconManager beacons = BeaconManager.getInstanceForApplication(home);

        // This beacon gets a hall response but must start no screen.
        beacons.placeBeacon("1", "99", 0.5);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logged("SyncPresenterImpl", "onBeaconServiceConnect--hallBeaconresponse") > 0;
            }
        });
        assertNull(SignedIn.nextIfAny(home));

        // This beacon opens the proximity screen titled "Hall B" and records that hall as the
        // delegate's last location.
        beacons.placeBeacon("1", "3", 0.8);
        Intent next = SignedIn.next(home);
        assertEquals(BeaconDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hall B", next.getStringExtra("hall_beacon_title"));
        synchronized (api) {
            assertEquals("Hall B", api.find("delegates", "id", "2").get("last_location").getAsString());
        }
        BeaconDialogActivity dialogScreen = SignedIn.open(next);
        Dialog proximity = null;
        // Keeps the last shown dialog that has the message view, passing over other dialogs shown
        // earlier.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            proximity = shown.findViewById(R.id.text_dialog) != null ? shown : proximity;
        }
        TextView message = (TextView) proximity.findViewById(R.id.text_dialog);
        assertEquals("Hall B hosts today's surgical workshops.", message.getText().toString());
        proximity.findViewById(R.id.text_ok).performClick();
        assertTrue(dialogScreen.isFinishing());

        // the back button closes the message and its screen as OK does
        BeaconDialogActivity backedOut = SignedIn.open(next);
        // Back must close the message and finish its screen, as OK does.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(backedOut.isFinishing());

        // a location request the user breaks off answers with empty lists
        home.onRequestPermissionsResult(213, new String[0], new int[0]);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aPushTokenIsSyncedAndAMessageInFrontShowsAsAnAlert() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The token arrives before sign-in. Home then saves it on the server and in the local
        // preferences.
        service.onNewToken("fcm-ben-0001");
        SignedIn.home(api, "CMS-1002");
        waitForLoad(1, SessionsFragment.class);
        synchronized (api) {
            JsonObject ben = api.find("delegates", "id", "2");
            assertEquals("fcm-ben-0001", ben.get("ua_apid").getAsString());
            assertEquals(1, ben.get("is_token_saved").getAsInt());
        }
        assertEquals("fcm-ben-0001", PreferenceUtils.getString(app, "spf_ua_data", "server_channel_id", ""));
        assertEquals(1, PreferenceUtils.getInt(app, "spf_user_data", "is_token_saved", 0));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A push with an empty message adds no dialog.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "")));
        shadowOf(getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        final String text = "Anna Berg asks to meet you at 10:30";
        // A non-empty message arriving while Home is in front shows as an alert with that text.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", text)));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownAlert(text) != null;
            }
        });
        assertTrue(shownAlert(text) != null);
    }

    /** Idles until Home has asked the fragment of this class to load this many times. */
    private static void waitForLoad(final int times, final Class<?> fragment) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts Home's log lines naming this fragment. ">=" ends the wait, and the
                // equality check after it fails on extra loads.
                return logged("HomeActivity", "loadDataInFragment-->" + fragment.getSimpleName()) >= times;
            }
        });
        assertEquals(times, logged("HomeActivity", "loadDataInFragment-->" + fragment.getSimpleName()));
    }

    /** The alert showing this message, or null. */
    private static AlertDialog shownAlert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed alerts stay in the shown list, so only those still showing count.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static int logged(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                count++;
            }
        }
        return count;
    }

    private static void assertShown(HomeActivity home, Class<?> shown, int title) {
        shadowOf(getMainLooper()).idle();
        assertEquals(home.getString(title), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeBaseFragment) {
                // Only the fragment of the expected class may be visible; the class name labels a
                // failure.
                assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == shown, fragment.isVisible());
            }
        }
    }
}
