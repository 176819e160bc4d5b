package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.venuiq.americanscms19.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: reaches screens as a user does, from the launcher through the sign-in the app opens. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Idles the main looper (letting Volley replies in) until the condition holds, for up to 5 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 10 ms give the 5 s limit. The condition is checked before each sleep, so
        // one that already holds returns at once. When time runs out it returns silently, so
        // callers assert afterwards.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // The sleep lets replies from background threads post to the main looper before it is
            // idled.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Waits for the AsyncTasks that the screens started (a map or document download, a Buzz search) and idles their
     * results in, so that none finishes after this test's API stand-in has stopped, or reaches the next test.
     */
    public static void finishBackgroundTasks() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only after every
        // task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // The result of await is ignored: after 5 s the method goes on anyway.
        done.await(5, TimeUnit.SECONDS);
        // Delivers the results the finished tasks posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    /** The next screen the activity has started, or null: the system's permission requests it makes are not screens. */
    public static Intent nextIfAny(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests are taken off the queue and dropped, so they cannot hide a screen
        // started after them.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The next screen the activity starts, waiting for it; fails the test when none comes. */
    public static Intent next(final Activity activity) throws Exception {
        // A one-element array, because the anonymous Callable can only capture final locals.
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = nextIfAny(activity);
                return next[0] != null;
            }
        });
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next[0]);
        return next[0];
    }

    /** Asserts that the address a screen loads answers HTTP 200 with a body. */
    public static void assertServed(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            assertEquals(url, 200, connection.getResponseCode());
            assertTrue(url, connection.getInputStream().read() >= 0);
        } finally {
            connection.disconnect();
        }
    }

    /** Starts the activity the Intent names, as the app started it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // An Intent without an explicit component gives a NullPointerException here. A class that
        // is not a T fails with ClassCastException where the caller assigns it.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the launcher hands on to once the configuration is loaded. */
    public static <T extends Activity> T fromSplash() throws Exception {
        // This must run before Splash is built, so that its receivers register on a fresh
        // broadcast manager.
        forgetEarlierScreens();
        return open(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /**
     * Robolectric does not reset the support library's app-wide LocalBroadcastManager between tests, so the screens
     * of earlier tests would still receive this test's broadcasts (and show dialogs on windows that are gone).
     */
    private static void forgetEarlierScreens() throws Exception {
        // The private field is reached by its name; if the library renames it, this throws
        // NoSuchFieldException.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static cleared, the next getInstance call builds a new manager.
        instance.set(null, null);
    }

    /**
     * Signs the delegate with this login key in through the sign-in screen Splash opens, with the profile
     * wizard turned off in the stand-in's configuration, and opens the Home screen the app then starts.
     */
    public static HomeActivity home(ApiStandIn api, String loginKey) throws Exception {
        synchronized (api) {
            // This is set before Splash loads the configuration, so the app reads the wizard as
            // off.
            api.configuration().getAsJsonObject("app_settings").addProperty("show_delegate_profile_wizard", 0);
        }
        Activity login = fromSplash();
        ((EditText) login.findViewById(R.id.et_login_key)).setText(loginKey);
        login.findViewById(R.id.btn_submit).performClick();
        final HomeActivity home = open(next(login));
        idleUntil(new Callable<Boolean>() {
            private int quiet;

            @Override
            public Boolean call() {
                // Any unsettled check resets the count, so a loading dialog that shows briefly
                // between replies cannot end the wait early.
                quiet = settled(home) ? quiet + 1 : 0;
                // More than 20 settled checks in a row are needed, at least about 210 ms.
                return quiet > 20;
            }
        });
        return home;
    }

    /**
     * Whether Home has run its version check and, for a delegate who may chat, the chat sign-in, and shows no
     * loading dialog: what a test does next then shows its own dialogs, not those of Home's start.
     */
    private static boolean settled(HomeActivity home) {
        // With no dialog, latest is null, and instanceof is false, so no dialog counts as none
        // loading.
        Dialog latest = ShadowDialog.getLatestDialog();
        return home.getSharedPreferences("spf_version_data", Context.MODE_PRIVATE).contains("program_server_version")
                && (((VenuIQApplication) home.getApplication()).chatClient == null
                || !PreferenceUtils.getString(home, "spf_user_data", "qb_token", "").isEmpty())
                && !(latest instanceof ProgressDialog && latest.isShowing());
    }
}
