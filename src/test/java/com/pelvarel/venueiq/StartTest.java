package com.pelvarel.venueiq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.LoginViaKeyActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher loads the configuration from the API, then opens sign-in or, when signed in, the home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiStandIn api;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private Intent start(SplashActivity splash) throws InterruptedException {
        // peek leaves the Intent queued; the get after the loop takes it. After 5 s with nothing
        // started this returns null.
        for (int i = 0; i < 500 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void storesTheConfigurationAndOpensTheSignInItSelects() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = start(splash);
        assertEquals(LoginViaKeyActivity.class.getName(), next.getComponent().getClassName());
        // Splash finishes itself once it has handed on.
        assertTrue(splash.isFinishing());
        assertEquals(1, PreferenceUtils.getInt(app, "spf_config_data", "in_app_registration", 0));
        assertTrue(VenuIQUtils.readJsonFile(app, "config_file").contains("\"authentication_type\":\"key\""));
    }

    @Test
    public void aSignedInDelegateGoesHome() throws Exception {
        // A stored delegate id counts as signed in; it must be set before Splash is built.
        PreferenceUtils.putInt(app, "spf_user_data", "spk_delegate_id", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = start(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_splash", false));
    }

    @Test
    public void withoutNetworkItSaysSoAndStays() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the alert shows during setup, so no looper idling is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_internet), shadowOf(alert).getMessage().toString());
        // Nothing is started, not even sign-in.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
