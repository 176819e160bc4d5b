/*
 * Logs the user in with a personal key or through LinkedIn and, when needed, verifies the mobile
 * number by OTP. Submitting the key posts a payload through the auth presenter; onLoginSuccess
 * then opens the OTP dialog when isLoginPending reports a pending step, or else goes straight to
 * onboarding or home. The LinkedIn button starts another activity for request 116, whose JSON
 * profile becomes a registration payload. The OTP dialog is rebuilt on each onVerificationOtpSent,
 * and both onMobileVerified and its skip button close it and move on.
 */
package com.pelvarel.venueiq.ui.activity;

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
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.auth.AuthContract;
import com.pelvarel.venueiq.auth.AuthPresenterImpl;
import com.pelvarel.venueiq.models.linkedin.LinkedInProfile;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginViaKeyActivity extends VenuIQBaseActivity implements View.OnClickListener, AuthContract.AuthView {

    EditText keyInput;
    TextView submitButton;
    TextView registerButton;
    TextView linkedinButton;
    AuthPresenterImpl presenter;
    private Dialog otpDialog;
    /**
     * Raw LinkedIn profile JSON from the last successful result; it is sent back inside the
     * registration payload as social_data.
     */
    String linkedinData;
    String firstName;
    String lastName;
    String email;
    String headline;
    String industry;
    String company;
    String summary;
    String pictureUrl;
    String publicProfileUrl;
    private EditText otpInput;
    private TextView resendButton;
    private String className = getClass().getSimpleName();

    /**
     * Re-read from preferences each time a payload is built.
     */
    String channelId;

    @Override
    protected void onResume(){
        super.onResume();
        ((VenuIQApplication)getApplication()).getFirebaseAnalytics().setCurrentScreen(LoginViaKeyActivity.this, "Login_Via_Key_Screen", "Login_Via_Key_Screen");

    }
    @Override
    public void setPresenter(BaseView view) {
        presenter = (AuthPresenterImpl) view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showToolbar(false, false, R.string.login_title);

        keyInput = (EditText) findViewById(R.id.et_login_key);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        registerButton = (TextView) findViewById(R.id.btn_register);
        linkedinButton = (TextView) findViewById(R.id.btn_linkedin);
        resendButton = (TextView) findViewById(R.id.tv_resend_login_key);
        resendButton.setVisibility(View.VISIBLE);

        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        if( isLinkedinLoginEnabled() ) {
            findViewById(R.id.linkedin_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linkedin_container).setVisibility(View.GONE);
        }
        showRegisterButton();
        // The presenter is given this activity; clicks and OTP actions call the field assigned in
        // setPresenter, so that assignment must happen before any of them.
        new AuthPresenterImpl(LoginViaKeyActivity.this, this);
    }

    private void showRegisterButton() {
        // The register button is made visible only when the stored in_app_registration flag is 1;
        // any other value, including the default 0 when unset, leaves it as the layout defines it.
        int inAppReg =  PreferenceUtils.getInt(LoginViaKeyActivity.this, "spf_config_data", "in_app_registration",0);
        if( inAppReg == 1 ) {
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVerificationOtpSent() {
        // Any showing dialog is closed and a fresh one built, so repeated calls replace the dialog
        // rather than stack them; createOtpDialog must run before the lookups below because it
        // also assigns otpInput.
        dismissOtpDialog();
        createOtpDialog();
        TextView otpTitle = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView otpText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneButton = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendOtpButton = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView skipOtpButton = (TextView) otpDialog.findViewById(R.id.text_skip);
        skipOtpButton.setVisibility(View.VISIBLE);
        otpTitle.setText(getString(R.string.verify_mobile));
        // The prompt names the mobile number from the stored login data, the same number used for
        // verifying and resending.
        otpText.setText(String.format(getResources().getString(R.string.otp_on_mobile), getLoginData().getMobileNumber()));
        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The mask keeps only the action bits of actionId, so extra flags do not stop
                // IME_ACTION_DONE from matching; returning true marks every editor action as
                // handled.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {

                    case EditorInfo.IME_ACTION_DONE:
                        // The keyboard action and the Done button apply the same check: a blank
                        // OTP shows a toast, otherwise the keyboard is hidden and the trimmed code
                        // is verified for the mobile number.
                        if (StringUtils.isEmpty(otpInput.getText().toString().trim())) {
                            DialogUtils.showToast(LoginViaKeyActivity.this, getString(R.string.va_otp));
                        } else {
                            KeyboardUtils.hideKeyboard(LoginViaKeyActivity.this, otpInput);
                            presenter.verifyMobile(getLoginData().getMobileNumber(), otpInput.getText().toString().trim());
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpInput.getText().toString().trim())) {
                    DialogUtils.showToast(LoginViaKeyActivity.this, getString(R.string.va_otp));
                } else {
                    KeyboardUtils.hideKeyboard(LoginViaKeyActivity.this, otpInput);
                    presenter.verifyMobile(getLoginData().getMobileNumber(), otpInput.getText().toString().trim());
                }
            }
        });
        resendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new OTP for the same number without closing the dialog here.
                presenter.sendVerificationOtp(getLoginData().getMobileNumber());
            }
        });
        skipOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping verification closes the dialog and continues just as a verified login
                // does.
                dismissOtpDialog();
                VenuIQUtils.openOnBoardOrHome(LoginViaKeyActivity.this);
            }
        });
        showOtpDialog();
    }

    @Override
    public void onMobileVerified() {
        dismissOtpDialog();
        VenuIQUtils.openOnBoardOrHome(LoginViaKeyActivity.this);
    }

    @Override
    public void onForgotPasswordOtpSent() {
    }

    @Override
    public void onPasswordReset() {

    }

    @Override
    public void onLoginSuccess() {
        // When a pending step is reported, the OTP dialog opens directly, without requesting a new
        // OTP first.
        if (isLoginPending()) {
            onVerificationOtpSent();
        } else {
            VenuIQUtils.openOnBoardOrHome(LoginViaKeyActivity.this);
        }
    }

    public void dismissOtpDialog() {
        // Does nothing when no dialog exists yet or it is not showing.
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();

        }
    }

    @Override
    public void onOtpGenerated() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // An empty key only shows a toast; nothing is sent.
                if (StringUtils.isEmpty(keyInput.getText().toString())) {
                    DialogUtils.showToast(LoginViaKeyActivity.this, getResources().getString(R.string.login_hint));
                } else {
                    presenter.login(buildLoginPayload());
                }
                break;
            case R.id.tv_resend_login_key:
                startActivity(new Intent(this, ResendLoginKeyActivity.class));
                break;
            case R.id.btn_linkedin:
                // Request code 116 is what onActivityResult matches to pick up the LinkedIn
                // profile.
                startActivityForResult(new Intent(this, LinkedinLoginActivity.class), 116);
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * conference_id is the string "73", the key is trimmed, and device_token and ua_apid are added
     * only when their stored values are non-empty; key " K1 " with no token and channel id c gives
     * conference_id "73", key "K1", device_type "android" and ua_apid "c".
     */
    private String buildLoginPayload() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("conference_id", "73");
            jsonObj.put("key", keyInput.getText().toString().trim());
            jsonObj.put("device_type", "android");
            String deviceToken = PreferenceUtils.getString(this, "spf_ua_data", "registration_token", "");
            if(!StringUtils.isEmpty(deviceToken)){
                jsonObj.put("device_token", deviceToken);
            }
            channelId = PreferenceUtils.getString(this, "spf_ua_data", "channel_id", "");
            if(!StringUtils.isEmpty(channelId)){
                jsonObj.put("ua_apid", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload holds the login key, so it is not written to the log.
        Log.d(className, "loginViaKeyPayload built");
        return jsonObj.toString();
    }

    /**
     * Builds the LinkedIn registration body from the parsed profile fields plus the raw profile
     * JSON nested as social_data; if that JSON fails to parse, the exception is only printed and
     * the body goes out without social_data and the device fields, since those are put after it.
     */
    private String buildLinkedinPayload() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("first_name", firstName);
            jsonObj.put("last_name", lastName);
            jsonObj.put("email", email);
            jsonObj.put("conference_id", "73");
            jsonObj.put("device_type", "android");
            jsonObj.put("login_type", "linkedin");
            jsonObj.put("social_data",new JSONObject(linkedinData));
            String deviceToken = PreferenceUtils.getString(this, "spf_ua_data", "registration_token", "");
            if(!StringUtils.isEmpty(deviceToken)){
                jsonObj.put("device_token", deviceToken);
            }
            channelId = PreferenceUtils.getString(this, "spf_ua_data", "channel_id", "");
            if(!StringUtils.isEmpty(channelId)){
                jsonObj.put("ua_apid", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(className, "loginViaLinkedinPayload-->" + jsonObj.toString());
        return jsonObj.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e(className, "onActivityResult : " + requestCode + " , " + resultCode + " , " + data);
        // Only a successful result for request 116 that carries data is processed; a cancel is
        // just logged, and any other outcome, including an OK result with no data, shows the
        // request-failed alert.
        if (requestCode == 116 && data != null && resultCode == RESULT_OK) {
            linkedinData = data.getStringExtra("linkedInData");
            if (linkedinData != null) {
                Log.e(className, "" + linkedinData);
                LinkedInProfile linkedInProfile = new Gson().fromJson(linkedinData, LinkedInProfile.class);
                firstName = linkedInProfile.getFirstName();
                lastName = linkedInProfile.getLastName();
                email = linkedInProfile.getEmailAddress();
                headline = linkedInProfile.getHeadline();
                industry = linkedInProfile.getIndustry();
                summary = linkedInProfile.getSummary();
                // The company text is built only when there is at least one position, from the
                // first one's title and company name on two lines: title T at company C gives
                // "T\nC".
                if (linkedInProfile.getPositions().getTotal() > 0) {
                    company = linkedInProfile.getPositions().getValues().get(0).getTitle() + "\n" + linkedInProfile.getPositions().getValues().get(0).getCompany().getName();
                }
                pictureUrl = linkedInProfile.getPictureUrl();
                publicProfileUrl = linkedInProfile.getPublicProfileUrl();
                // Registration is sent only when the raw data, first name, last name and email are
                // all non-empty.
                if (!StringUtils.isEmpty(linkedinData) && !StringUtils.isEmpty(firstName) && !StringUtils.isEmpty(lastName) && !StringUtils.isEmpty(email)) {
                    presenter.register(buildLinkedinPayload());
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.e(className, "resultCode => " + resultCode);
        } else {
            showAlert(getString(R.string.app_name), getResources().getString(R.string.request_fail));
        }

    }

    /**
     * Builds a dialog that touching outside or pressing back cannot cancel, and assigns otpInput
     * from its layout.
     */
    private void createOtpDialog() {
        this.otpDialog = new Dialog(LoginViaKeyActivity.this);
        this.otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.otpDialog.setContentView(R.layout.dialog_otp);
        this.otpDialog.setCanceledOnTouchOutside(false);
        this.otpDialog.setCancelable(false);
        this.otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.otpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key on a completed release, so the cross icon and the flows
                // calling dismissOtpDialog are what close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
            }
        });
        this.otpInput = (EditText) this.otpDialog.findViewById(R.id.et_otp);
        ((ImageView) this.otpDialog.findViewById(R.id.dialog_cross)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginViaKeyActivity.this.dismissOtpDialog();
            }
        });
    }

    private void showOtpDialog() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.otpDialog.getWindow().getAttributes());
        // The width is 90% of the screen: on a 1080 px screen, 1080 - 108 = 972.
        layoutParams.width = getScreenWidth() - ((getScreenWidth() * 10) / 100);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        this.otpDialog.getWindow().setAttributes(layoutParams);
        // Asks for the soft keyboard to be shown when the dialog opens, so the OTP can be typed at
        // once.
        this.otpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.otpDialog.show();
    }

    public int getScreenWidth() {
        // Uses the system display metrics, not this window's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }


}
