package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.EditProfileOnBoardActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.LinkedinLoginActivity;
import com.pelvarel.venueiq.ui.activity.LoginViaPasswordActivity;
import com.pelvarel.venueiq.ui.activity.RegisterActivity;
import com.pelvarel.venueiq.ui.activity.ResendLoginKeyActivity;
import com.pelvarel.venueiq.ui.activity.SplashActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and onboarding (jobs 2-7), from the screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ApiStandIn api;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for every test, so these start empty in each one.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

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

    @Test
    public void anUnverifiedMobileIsVerifiedWithTheSmsCodeAfterTheKeySignIn() throws Exception {
        Activity login = signInScreen("key", false);
        ((EditText) login.findViewById(R.id.et_login_key)).setText("CMS-1001");
        login.findViewById(R.id.btn_submit).performClick();
        Dialog dialog = dialogTitled(R.string.verify_mobile);
        assertTrue(text(dialog, R.id.text_enter_otp).contains("+15550101001"));

        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otpSentTo("+15550101001"));
        dialog.findViewById(R.id.text_done).performClick();

        assertEquals(HomeActivity.class, next(login).getClass());
        assertSignedIn(1);
        assertEquals(1, delegate("1").get("is_mobile_verify").getAsInt());
    }

    @Test
    public void anEmptyKeyIsRefusedOnTheScreen() throws Exception {
        Activity login = signInScreen("key", false);
        login.findViewById(R.id.btn_submit).performClick();
        idle();
        assertEquals(login.getString(R.string.login_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("cms19-token-anna", delegate("1").get("api_token").getAsString());
        assertEquals(0, PreferenceUtils.getInt(app, "spf_user_data", "spk_delegate_id", 0));
    }

    @Test
    public void resendLoginKeyMailsTheKey() throws Exception {
        Activity login = signInScreen("key", false);
        login.findViewById(R.id.tv_resend_login_key).performClick();
        Activity resend = next(login);
        assertEquals(ResendLoginKeyActivity.class, resend.getClass());
        ((EditText) resend.findViewById(R.id.edt_email)).setText("chen.li@example.org");
        resend.findViewById(R.id.btn_submit).performClick();

        assertEquals("Login key sent to chen.li@example.org", alertMessage());
        assertTrue(lastMessageTo("chen.li@example.org").get("text").getAsString().contains("CMS-1003"));
    }

    @Test
    public void aOneTimePasswordMailedToTheDelegateSignsIn() throws Exception {
        Activity login = signInScreen("otp", false);
        ((EditText) login.findViewById(R.id.et_login_key)).setText("chen.li@example.org");
        login.findViewById(R.id.btn_submit).performClick();
        Dialog dialog = dialogTitled(R.string.verify_otp);

        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otpSentTo("chen.li@example.org"));
        dialog.findViewById(R.id.text_done).performClick();

        assertEquals(HomeActivity.class, next(login).getClass());
        assertSignedIn(3);
        assertTrue(lastMessageTo("chen.li@example.org").get("used").getAsBoolean());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedOtpAndTheNewOneSignsIn() throws Exception {
        Activity login = signInScreen("password", false);
        assertEquals(LoginViaPasswordActivity.class, login.getClass());
        login.findViewById(R.id.btn_forgot_pass).performClick();
        Dialog dialog = dialogTitled(R.string.forgot_pass);
        ((EditText) dialog.findViewById(R.id.et_email)).setText("ben.ortiz@example.org");
        dialog.findViewById(R.id.text_send_otp).performClick();

        dialog = dialogTitled(R.string.reset_pass);
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText("newpass99");
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("newpass99");
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otpSentTo("ben.ortiz@example.org"));
        dialog.findViewById(R.id.text_done).performClick();
        assertEquals("Password reset successfully", alertMessage());
        assertEquals("newpass99", delegate("2").get("password").getAsString());

        ((EditText) login.findViewById(R.id.et_email)).setText("ben.ortiz@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass99");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals(HomeActivity.class, next(login).getClass());
        assertSignedIn(2);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = signInScreen("password", false);
        ((EditText) login.findViewById(R.id.et_email)).setText("ben.ortiz@example.org");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrongpass");
        login.findViewById(R.id.btn_submit).performClick();

        assertEquals("Invalid email or password", alertMessage());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(0, PreferenceUtils.getInt(app, "spf_user_data", "spk_delegate_id", 0));
    }

    @Test
    public void aLinkedinProfileRegistersAndSignsIn() throws Exception {
        Activity login = signInScreen("key", false);
        login.findViewById(R.id.btn_linkedin).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // The LinkedIn screen is started for result with request code 116. Its result is then
        // handed back to the sign-in screen under the same intent.
        assertEquals(116, forResult.requestCode);
        final LinkedinLoginActivity linkedin = Robolectric.buildActivity(LinkedinLoginActivity.class, forResult.intent)
                .setup().get();
        ((EditText) linkedin.findViewById(R.id.et_linkedin_email)).setText("dana.reyes@example.org");
        ((EditText) linkedin.findViewById(R.id.et_linkedin_password)).setText("linked-dana");
        linkedin.findViewById(R.id.btn_linkedin_signin).performClick();
        // The LinkedIn screen finishes only after its sign-in call answers, so the test waits for
        // that before reading its result.
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return linkedin.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(linkedin).getResultCode());
        // This consumes the LinkedIn start, so the next(login) below follows the start that comes
        // after it rather than this one.
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(linkedin).getResultIntent());

        assertEquals(HomeActivity.class, next(login).getClass());
        JsonObject dana = delegateWithEmail("dana.reyes@example.org");
        assertEquals("Head of Surgical Innovation", dana.get("designation").getAsString());
        assertSignedIn(dana.get("id").getAsInt());
    }

    @Test
    public void theConfiguredFormRegistersAVerifiedDelegate() throws Exception {
        Activity login = signInScreen("key", false);
        login.findViewById(R.id.btn_register).performClick();
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        LinearLayout form = (LinearLayout) register.findViewById(R.id.layout_container);
        String[] texts = {"Eva", "Novak", "eva.novak@example.org", "+15550109999", "evapass1"};
        // Rows 0 to 4 are the text fields, in the order first name, last name, email, mobile and
        // password. In every row, child 2 is the input.
        for (int i = 0; i < texts.length; i++) {
            ((EditText) ((ViewGroup) form.getChildAt(i)).getChildAt(2)).setText(texts[i]);
        }
        // The email row's input type comes from the configured form, and it must be an
        // email-address text field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) ((ViewGroup) form.getChildAt(2)).getChildAt(2)).getInputType());
        ((ViewGroup) form.getChildAt(5)).getChildAt(2).performClick();
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        ListView options = roles.getListView();
        // The adapter is asked for the row view at position 1 because performItemClick needs one.
        // Option 1 is "Nurse".
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, options.getItemIdAtPosition(1));
        roles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the picker's choice reaches the form row before it is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Nurse", ((TextView) ((ViewGroup) form.getChildAt(5)).getChildAt(2)).getText().toString());
        ((RadioGroup) ((ViewGroup) form.getChildAt(6)).getChildAt(2)).getChildAt(1).performClick();
        ((ViewGroup) ((ViewGroup) form.getChildAt(7)).getChildAt(2)).getChildAt(0).performClick();
        register.findViewById(R.id.btn_submit).performClick();

        // Registration verifies the email first and the mobile second. Each step waits for its own
        // dialog.
        Dialog dialog = dialogTitled(R.string.verify_otp);
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otpSentTo("eva.novak@example.org"));
        dialog.findViewById(R.id.text_done).performClick();
        dialog = dialogTitled(R.string.verify_mobile);
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(otpSentTo("+15550109999"));
        dialog.findViewById(R.id.text_done).performClick();

        assertEquals(HomeActivity.class, next(register).getClass());
        JsonObject eva = delegateWithEmail("eva.novak@example.org");
        assertSignedIn(eva.get("id").getAsInt());
        assertEquals("Nurse", eva.get("role").getAsString());
        assertEquals("Online", eva.get("attending").getAsString());
        assertEquals("Robotics lab", eva.getAsJsonArray("workshops").get(0).getAsString());
        assertEquals("evapass1", eva.get("password").getAsString());
        assertEquals(1, eva.get("is_mobile_verify").getAsInt());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOnboardingWizardSavesTheProfileAndPictureThenGoesHome() throws Exception {
        final EditProfileOnBoardActivity wizard = bensWizard();
        assertEquals(delegate("2").get("designation").getAsString(), text(wizard, R.id.et_designation));
        ((EditText) wizard.findViewById(R.id.et_designation)).setText("Chief Theatre Nurse");
        RecyclerView interests = (RecyclerView) wizard.findViewById(R.id.recycler_view_match_interest);
        // The RecyclerView creates its rows only after measure and layout. Without these two
        // calls, getChildAt(1) has no row to click.
        interests.measure(0, 0);
        interests.layout(0, 0, 1000, 1000);
        // Row 1 is the interest with id 2, which the match_interest check at the end expects.
        interests.getChildAt(1).performClick();

        wizard.findViewById(R.id.image_profile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, pick.requestCode);
        File picture = new File(app.getCacheDir(), "ben_cropped.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 30x30 JPEG at quality 90 is enough for the upload. The NATIVE graphics mode on this
        // test is what lets the bitmap encode real bytes.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // This consumes the crop start, so the started-activity queue holds only what the wizard
        // starts after the picture arrives.
        shadowOf(wizard).getNextStartedActivity();
        shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        wizard.findViewById(R.id.text_submit).performClick();

        assertEquals("Profile updated successfully", alertMessage());
        // Confirming the success alert is what moves the wizard on to Home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class, next(wizard).getClass());
        assertTrue(PreferenceUtils.getBoolean(app, "spf_config_data", "profile_onboard_shown", false));
        JsonObject ben = delegate("2");
        assertEquals("Chief Theatre Nurse", ben.get("designation").getAsString());
        assertTrue(ben.getAsJsonArray("match_interest").contains(new JsonPrimitive(2)));
        assertTrue(ben.get("image").getAsString().startsWith("http://127.0.0.1:" + api.getPort() + "/uploads/"));
        assertTrue(ben.get("image").getAsString().endsWith("/ben_cropped.jpg"));
    }

    @Test
    public void theWizardSavesNothingOverAProfileItCouldNotLoad() throws Exception {
        Activity login = signInScreen("key", true);
        ((EditText) login.findViewById(R.id.et_login_key)).setText("CMS-1002");
        login.findViewById(R.id.btn_submit).performClick();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        EditProfileOnBoardActivity wizard = next(login);
        assertEquals(app.getString(R.string.error_internet), alertMessage());
        shadowOf(network).setActiveNetworkInfo(online);

        wizard.findViewById(R.id.text_submit).performClick();
        idle();
        assertNull(shadowOf(wizard).peekNextStartedActivity());
        // The submit is clicked with the network back, and "Ben" is still the first name, which
        // shows that the empty form was not sent.
        assertEquals("Ben", delegate("2").get("first_name").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWizardSendsNoPictureItCannotRead() throws Exception {
        final EditProfileOnBoardActivity wizard = bensWizard();
        // String.valueOf lets a missing or null image compare as well. The save still reports
        // success, but the unreadable file must leave the image unchanged.
        String image = String.valueOf(delegate("2").get("image"));
        wizard.findViewById(R.id.image_profile).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
        File damaged = new File(app.getCacheDir(), "ben_damaged.jpg");
        FileOutputStream out = new FileOutputStream(damaged);
        out.write("not a picture".getBytes());
        out.close();
        shadowOf(wizard).getNextStartedActivity();
        shadowOf(wizard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(damaged)));
        wizard.findViewById(R.id.text_submit).performClick();

        assertEquals("Profile updated successfully", alertMessage());
        assertEquals(image, String.valueOf(delegate("2").get("image")));
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    /** Signs Ben in with the profile wizard on and waits until the wizard shows his profile. */
    private EditProfileOnBoardActivity bensWizard() throws Exception {
        Activity login = signInScreen("key", true);
        ((EditText) login.findViewById(R.id.et_login_key)).setText("CMS-1002");
        login.findViewById(R.id.btn_submit).performClick();
        final EditProfileOnBoardActivity wizard = next(login);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first name appearing means the profile load has finished and filled the
                // form.
                return "Ben".equals(text(wizard, R.id.et_first_name));
            }
        });
        return wizard;
    }

    /** The sign-in screen Splash opens for that authentication type, with the profile wizard on or off. */
    private Activity signInScreen(String authenticationType, boolean wizard) throws Exception {
        synchronized (api) {
            api.configuration().getAsJsonObject("registration").addProperty("authentication_type", authenticationType);
            // The wizard flag is stored as 1 or 0, not as a boolean.
            api.configuration().getAsJsonObject("app_settings").addProperty("show_delegate_profile_wizard", wizard ? 1 : 0);
        }
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /**
     * Opens the screen the activity started, as Android does: the screens under it stop, and a start with
     * FLAG_ACTIVITY_CLEAR_TASK (the hand-over to onboarding or Home) ends them all.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = SignedIn.next(from);
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                if (!stopped.contains(screen)) {
                    screen.pause().stop();
                    stopped.add(screen);
                }
                // A start with FLAG_ACTIVITY_CLEAR_TASK ends every live screen. Screens that are
                // already destroyed are skipped above, so none is destroyed twice.
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    screen.destroy();
                }
            }
        }
        // The screen is rebuilt from the intent's component, so every start followed this way must
        // name its activity class explicitly.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private void assertSignedIn(int delegateId) {
        assertEquals(delegateId, PreferenceUtils.getInt(app, "spf_user_data", "spk_delegate_id", 0));
        // The token is stored with a "Bearer " prefix in front of the delegate's api_token.
        assertEquals("Bearer " + delegate(String.valueOf(delegateId)).get("api_token").getAsString(),
                PreferenceUtils.getString(app, "spf_user_data", "spk_api_token", ""));
    }

    private JsonObject delegate(String id) {
        synchronized (api) {
            return api.find("delegates", "id", id);
        }
    }

    private JsonObject delegateWithEmail(String email) {
        synchronized (api) {
            JsonObject delegate = api.find("delegates", "email", email);
            assertNotNull("no delegate " + email, delegate);
            return delegate;
        }
    }

    /** The latest message the stand-in "sent" to that email or mobile number. */
    private JsonObject lastMessageTo(String to) {
        synchronized (api) {
            JsonObject last = null;
            // The whole outbox is scanned and the last match kept, so after a resend the newest
            // message wins.
            for (JsonElement message : api.list("outbox")) {
                if (to.equals(message.getAsJsonObject().get("to").getAsString())) {
                    last = message.getAsJsonObject();
                }
            }
            assertNotNull("nothing sent to " + to, last);
            return last;
        }
    }

    private String otpSentTo(String to) {
        JsonObject message = lastMessageTo(to);
        // A code already marked used belongs to an earlier step and would not sign in, so it fails
        // here instead.
        assertFalse(message.get("used").getAsBoolean());
        return message.get("otp").getAsString();
    }

    /** Waits for the showing dialog whose dialog_title is that string. */
    private Dialog dialogTitled(final int title) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog can be one without a dialog_title, or one that has already
                // closed, so both are checked before the title is compared.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null
                        && app.getString(title).equals(text(dialog, R.id.dialog_title));
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If the wait ends without the dialog, the latest toast is added to the failure message,
        // since that is usually where the screen reported why.
        assertNotNull("no " + app.getString(title) + "; toast: " + ShadowToast.getTextOfLatestToast(),
                dialog.findViewById(R.id.dialog_title));
        assertEquals(app.getString(title), text(dialog, R.id.dialog_title));
        return dialog;
    }

    /** Waits for an alert dialog and returns its message. */
    private String alertMessage() throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                // A showing alert whose message is the loading text is still the progress alert,
                // so waiting continues until the real result replaces it.
                return alert != null && alert.isShowing()
                        && !app.getString(R.string.loading).equals(String.valueOf(shadowOf(alert).getMessage()));
            }
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        return String.valueOf(shadowOf(alert).getMessage());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The condition is never true, so this just lets queued work run before a test checks that
     * nothing happened.
     */
    private static void idle() throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
    }
}
