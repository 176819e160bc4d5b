package com.pelvarel.venueiq;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.venuiq.americanscms19.R;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: reaches screens as a user does, from the launcher through the sign-in the app opens. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Idles the main looper (letting Volley replies in) until the condition holds, for up to 5 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The next Intent the activity starts, waiting for it; fails the test when none comes. */
    public static Intent next(final Activity activity) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /** Starts the activity the Intent names, as the app started it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the launcher hands on to once the configuration is loaded. */
    public static <T extends Activity> T fromSplash() throws Exception {
        forgetEarlierScreens();
        return open(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /**
     * Robolectric does not reset the support library's app-wide LocalBroadcastManager between tests, so the screens
     * of earlier tests would still receive this test's broadcasts (and show dialogs on windows that are gone).
     */
    private static void forgetEarlierScreens() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Signs the delegate with this login key in through the sign-in screen Splash opens, with the profile
     * wizard turned off in the stand-in's configuration, and opens the Home screen the app then starts.
     */
    public static HomeActivity home(ApiStandIn api, String loginKey) throws Exception {
        synchronized (api) {
            api.configuration().getAsJsonObject("app_settings").addProperty("show_delegate_profile_wizard", 0);
        }
        Activity login = fromSplash();
        ((EditText) login.findViewById(R.id.et_login_key)).setText(loginKey);
        login.findViewById(R.id.btn_submit).performClick();
        return open(next(login));
    }
}
