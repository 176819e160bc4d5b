package com.pelvarel.venueiq;

import android.content.Context;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Sign-in, registration and onboarding (jobs 2-7), from the screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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

    @Test
    public void aLoginKeySignsInAndGoesHome() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        assertEquals(2, PreferenceUtils.getInt(app, "spf_user_data", "spk_delegate_id", 0));
        assertEquals("Bearer " + api.find("delegates", "id", "2").get("api_token").getAsString(),
                PreferenceUtils.getString(app, "spf_user_data", "spk_api_token", ""));
        assertEquals(HomeActivity.class, home.getClass());
    }
}
