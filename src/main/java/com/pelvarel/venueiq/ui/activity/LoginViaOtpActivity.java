/*
 * Runs an email-and-OTP login screen: it checks the typed email, asks the presenter to send a
 * one-time code, and shows a modal dialog where the code is typed and sent back inside a JSON
 * login payload. Presenter callbacks rebuild that same dialog for each step, so the shared fields
 * otpDialog and otpField always point at the newest dialog and its input. A LinkedIn path starts
 * another activity and, if the result carries names and an email, registers through the presenter
 * with the returned profile JSON. After login, a pending login leads to mobile-number
 * verification, which can be skipped; otherwise the app moves on to onboarding or home.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.auth.AuthContract;
import com.pelvarel.venueiq.auth.AuthPresenterImpl;
import com.pelvarel.venueiq.models.linkedin.LinkedInProfile;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click handler for the screen buttons and the view side of the auth contract, so
 * presenter results arrive here as the on... callbacks below.
 */
public class LoginViaOtpActivity extends VenuIQBaseActivity implements View.OnClickListener, AuthContract.AuthView {
    EditText emailField;
    TextView submitButton, registerButton, linkedinButton;
    /**
     * Filled from the LinkedIn result in onActivityResult and read by buildLinkedinLoginPayload.
     */
    String linkedinData, firstName, lastName, email;
    String headline, location, company, industry, summary, pictureUrl;
    AuthPresenterImpl presenter;
    private String logTag = getClass().getSimpleName();
    String channelId;
    /**
     * Rebuilt by createOtpDialog on every OTP step, and otpField is reassigned with it, so
     * handlers must be attached after each rebuild.
     */
    private Dialog otpDialog;
    private EditText otpField;

    @Override
    public void setPresenter(BaseView presenter) {
        // The cast requires an AuthPresenterImpl; any other BaseView passed here throws
        // ClassCastException.
        this.presenter = (AuthPresenterImpl) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showToolbar(false, false, R.string.login_title);

        emailField = (EditText) findViewById(R.id.et_login_key);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        registerButton = (TextView) findViewById(R.id.btn_register);
        linkedinButton = (TextView) findViewById(R.id.btn_linkedin);

        emailField.setHint(R.string.enter_email);
        findViewById(R.id.tv_resend_login_key).setVisibility(View.GONE);

        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);

        // Shows or hides the LinkedIn block based on isLinkedinLoginEnabled() each time the
        // activity is created.
        if (isLinkedinLoginEnabled()) {
            findViewById(R.id.linkedin_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linkedin_container).setVisibility(View.GONE);
        }

        showRegisterButtonIfEnabled();

        // The presenter attaches itself to this view through setPresenter
        new AuthPresenterImpl(this, this);

    }

    private void showRegisterButtonIfEnabled() {
        // A missing key reads as 0; only the exact value 1 makes the button visible.
        int isRegisterEnabled = PreferenceUtils.getInt(this,
                "spf_config_data", "in_app_registration", 0);
        // No branch hides the button, so for any value other than 1 it keeps whatever visibility
        // the layout gives it.
        if (isRegisterEnabled == 1) {
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOtpGenerated() {
        // The old dialog is dismissed before a new one is built, so a resend never stacks two
        // dialogs.
        dismissOtpDialog();
        createOtpDialog();
        TextView titleView = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView textEnterOtp = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView textDone = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView textResend = (TextView) otpDialog.findViewById(R.id.text_resend);

        titleView.setText(getString(R.string.verify_otp));
        textEnterOtp.setText(getString(R.string.otp_on_mail));

        otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION strips flag bits, so the DONE case still matches
                // when the keyboard adds flags to the action id.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                            DialogUtils.showToast(LoginViaOtpActivity.this,
                                    getString(R.string.va_otp));
                        } else {
                            KeyboardUtils.hideKeyboard(LoginViaOtpActivity.this, otpField);
                            showLoadingDialog();
                            // The payload reads the email still in emailField and the code in the
                            // current otpField.
                            presenter.login(buildOtpLoginPayload());
                        }
                        break;
                }
                // Returning true consumes every editor action, not only DONE.
                return true;
            }
        });

        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                    DialogUtils
                            .showToast(LoginViaOtpActivity.this, getString(R.string.va_otp));
                } else {
                    KeyboardUtils.hideKeyboard(LoginViaOtpActivity.this, otpField);
                    showLoadingDialog();
                    presenter.login(buildOtpLoginPayload());
                }
            }
        });

        textResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend does not run validateEmail again; it sends whatever is in the email field
                // now.
                presenter.requestOtp(buildOtpPayload());
            }
        });

        showOtpDialog();
    }

    @Override
    public void onVerificationOtpSent() {
        // Used both as a presenter callback and from onLoginSuccess when the login is still
        // pending.
        dismissOtpDialog();
        createOtpDialog();
        TextView titleView = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView textEnterOtp = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView textDone = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView textResend = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView textSkip = (TextView) otpDialog.findViewById(R.id.text_skip);
        // Only this mobile step shows Skip; a dialog built by onOtpGenerated leaves it as the
        // layout sets it.
        textSkip.setVisibility(View.VISIBLE);

        titleView.setText(getString(R.string.verify_mobile));
        // The otp_on_mobile string is formatted with the mobile number from getLoginData(), so it
        // needs a format placeholder for it.
        textEnterOtp
                .setText(String.format(getResources().getString(R.string.otp_on_mobile),
                        getLoginData().getMobileNumber()));

        otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                            DialogUtils.showToast(LoginViaOtpActivity.this,
                                    getString(R.string.va_otp));
                        } else {
                            KeyboardUtils.hideKeyboard(LoginViaOtpActivity.this, otpField);
                            // Unlike the email step, no loading dialog is shown before verifying.
                            presenter.verifyMobile(getLoginData().getMobileNumber(), otpField.getText().toString()
                                    .trim());
                        }
                        break;
                }
                return true;
            }
        });

        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                    DialogUtils
                            .showToast(LoginViaOtpActivity.this, getString(R.string.va_otp));
                } else {
                    KeyboardUtils.hideKeyboard(LoginViaOtpActivity.this, otpField);
                    presenter.verifyMobile(getLoginData().getMobileNumber(), otpField.getText().toString().trim());
                }
            }
        });

        textResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerificationOtp(getLoginData().getMobileNumber());
            }
        });

        textSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping closes the dialog and goes straight on, leaving the number unverified.
                dismissOtpDialog();
                VenuIQUtils.openOnBoardOrHome(LoginViaOtpActivity.this);
            }
        });

        showOtpDialog();
    }

    public void dismissOtpDialog() {
        // The null check covers calls made before any dialog has been created.
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
    }

    @Override
    public void onMobileVerified() {
        dismissOtpDialog();
        VenuIQUtils.openOnBoardOrHome(LoginViaOtpActivity.this);
    }

    @Override
    public void onForgotPasswordOtpSent() {

    }

    @Override
    public void onPasswordReset() {
    }

    @Override
    public void onLoginSuccess() {
        // A pending login sends the user to mobile verification first; otherwise navigation
        // happens at once.
        if (isLoginPending()) {
            onVerificationOtpSent();
        } else {
            VenuIQUtils.openOnBoardOrHome(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (validateEmail()) {
                    presenter.requestOtp(buildOtpPayload());
                }
                break;

            case R.id.btn_linkedin:
                // 116 is the request code that onActivityResult matches to read the LinkedIn data.
                startActivityForResult(new Intent(this, LinkedinLoginActivity.class),
                        116);
                break;

            case R.id.btn_register:
                startActivity(new Intent(LoginViaOtpActivity.this, RegisterActivity.class));
                break;

            default:
                break;
        }
    }

    // ----------------------validation-------------------------------------------

    private boolean validateEmail() {
        boolean valid = false;
        // The text is trimmed first, so spaces alone count as empty, and an empty or invalid email
        // gives the same toast.
        if (StringUtils.isEmpty(emailField.getText().toString().trim())
                || !StringUtils.isValidEmail(emailField.getText().toString().trim(), false)) {
            DialogUtils.showToast(this, getResources().getString(R.string.va_email));
        } else {
            valid = true;
        }
        return valid;
    }

    // ----------------------payload builders----------------------------------------

    /**
     * Payload for requesting a login OTP for the entered email
     */
    private String buildOtpPayload() {
        // If put throws, the exception is only printed and the object built so far is still
        // returned.
        JSONObject object = new JSONObject();
        try {
            object.put("email", emailField.getText().toString().trim());
            object.put("conference_id",
                    "73");
            object.put("type", "2"); // 2 for login
            object.put("shared_api_key", "YOUR_SHARED_API_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Payload for logging in with the OTP entered in the dialog
     */
    private String buildOtpLoginPayload() {
        JSONObject object = new JSONObject();
        try {
            // otpField must be set by createOtpDialog first, so this builder is only called from
            // dialog handlers.
            object.put("otp", otpField
                    .getText().toString().trim());
            object.put("email", emailField.getText().toString().trim());
            object.put("conference_id",
                    "73");
            object.put("device_type", "android");
            object.put("login_type", "email");

            String deviceToken = PreferenceUtils.getString(this,
                    "spf_ua_data", "registration_token", "");
            // device_token is added only when a non-empty registration token is stored, so the
            // server may get a payload without it.
            if (StringUtils.isEmpty(deviceToken) == false) {
                object.put("device_token", deviceToken);
            }

            // channelId is overwritten on each build, so it holds the value read by the latest
            // payload.
            channelId = PreferenceUtils.getString(this, "spf_ua_data",
                    "channel_id", "");
            if (StringUtils.isEmpty(channelId) == false) {
                object.put("ua_apid", channelId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "loginViaEmailPayload-->" + object.toString());
        return object.toString();
    }

    /**
     * Payload for logging in with the data returned by the LinkedIn activity
     */
    private String buildLinkedinLoginPayload() {
        JSONObject object = new JSONObject();
        try {
            object.put("first_name", firstName);
            object.put("last_name", lastName);
            object.put("email", email);
            object.put("conference_id",
                    "73");
            object.put("device_type", "android");
            object.put("login_type", "linkedin");
            // If linkedinData is not a valid JSON object this throws JSONException, and the keys
            // after it, device_token and ua_apid, are never added.
            object.put("social_data", new JSONObject(linkedinData));

            String deviceToken = PreferenceUtils.getString(this,
                    "spf_ua_data", "registration_token", "");
            if (StringUtils.isEmpty(deviceToken) == false) {
                object.put("device_token", deviceToken);
            }

            channelId = PreferenceUtils.getString(this, "spf_ua_data",
                    "channel_id", "");
            if (StringUtils.isEmpty(channelId) == false) {
                object.put("ua_apid", channelId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "loginViaLinkedinPayload-->" + object.toString());
        return object.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(logTag, "onActivityResult : " + requestCode + " , " + resultCode + " , " + data);
        // All three checks must pass; otherwise the else-if chain runs, so RESULT_OK with null
        // data or with another request code reaches the failure alert.
        if (requestCode == 116 && data != null
                && resultCode == Activity.RESULT_OK) {

            linkedinData = data.getStringExtra("linkedInData");

            if (linkedinData != null) {
                Log.e(logTag, "" + linkedinData);

                Gson gson = new Gson();
                // Gson maps the raw JSON string onto the profile; the same raw string is sent
                // again later as social_data.
                LinkedInProfile linkedInProfile = gson.fromJson(linkedinData, LinkedInProfile.class);

                firstName = linkedInProfile.getFirstName();
                lastName = linkedInProfile.getLastName();
                email = linkedInProfile.getEmailAddress();
                headline = linkedInProfile.getHeadline();

                location = linkedInProfile.getIndustry();
                summary = linkedInProfile.getSummary();

                // Only the first position is used, joined as title, a newline, then company name,
                // for example "Engineer\nAcme".
                if (linkedInProfile.getPositions().getTotal() > 0) {
                    company = linkedInProfile.getPositions().getValues().get(0).getTitle()
                            + "\n"
                            + linkedInProfile.getPositions().getValues().get(0).getCompany()
                            .getName();
                }

                industry = linkedInProfile.getIndustry();
                pictureUrl = linkedInProfile.getPictureUrl();

                // Registration goes ahead only when the raw data, first name, last name and email
                // are all non-empty; otherwise the result is dropped with no message.
                if (StringUtils.isEmpty(linkedinData) || StringUtils.isEmpty(firstName)
                        || StringUtils.isEmpty(lastName) || StringUtils.isEmpty(email)) {
                    //do nothing
                } else {
                    // The LinkedIn path calls register rather than login, so its outcome comes
                    // back through the presenter's own callbacks.
                    presenter.register(buildLinkedinLoginPayload());
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.e(logTag, "resultCode => " + resultCode);
        } else {
            showAlert(getString(R.string.app_name),
                    getResources().getString(R.string.request_fail));
        }
    }

    private void createOtpDialog() {
        otpDialog = new Dialog(this);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.dialog_otp);
        // The dialog cannot be cancelled by touching outside or by back, so it closes only through
        // dismissOtpDialog, from the cross, Skip or a success callback.
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setCancelable(false);
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame.
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        otpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consume the back key so the dialog stays open
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    // The back key is consumed only on a real key-up; key-down and cancelled
                    // events return false and go on to default handling.
                    return true;
                }
                return false;
            }
        });

        // Looking up views right after setContentView works before show(), so the callers can wire
        // handlers before showOtpDialog.
        otpField = (EditText) otpDialog.findViewById(R.id.et_otp);
        ImageView crossView = (ImageView) otpDialog.findViewById(R.id.dialog_cross);
        crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOtpDialog();
            }
        });
    }

    private void showOtpDialog() {
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings, changing only
        // width, height and gravity.
        wmlp.copyFrom(otpDialog.getWindow().getAttributes());
        // Width is 90% of the screen, using integer math: 1080 px gives 1080 - 108 = 972, and 1085
        // gives 1085 - 108 = 977.
        wmlp.width = getScreenWidth() - ((getScreenWidth() * 10) / 100);
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.CENTER;
        otpDialog.getWindow().setAttributes(wmlp);
        // Asks for the soft keyboard to be visible when the dialog opens, so the code can be typed
        // at once.
        otpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        otpDialog.show();
    }

    public int getScreenWidth() {
        // Reads the system resources' display metrics, not this activity's own, so the width is
        // the full display width.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
