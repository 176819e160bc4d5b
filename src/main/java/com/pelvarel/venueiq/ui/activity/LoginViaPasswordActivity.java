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

public class LoginViaPasswordActivity extends VenuIQBaseActivity implements View.OnClickListener,
                                                                            AuthContract.AuthView {

    EditText                      emailField, passwordField;
    TextView                      submitButton, registerButton, linkedinButton, forgotPassButton;
    String                        linkedinData;
    String                        firstName,lastName, linkedinEmail, headline, linkedinPhoto, currentPosition, summary, locationName, profileUrl,channelId;

    AuthPresenterImpl             presenter;
    private Dialog                otpDialog;

    private EditText              otpField;

    private String                logTag = this.getClass().getSimpleName();

    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (AuthPresenterImpl) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_via_password);

        showToolbar(false, false, R.string.login_title);

        emailField = (EditText) findViewById(R.id.et_email);
        passwordField = (EditText) findViewById(R.id.et_password);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        registerButton = (TextView) findViewById(R.id.btn_register);
        linkedinButton = (TextView) findViewById(R.id.btn_linkedin);
        forgotPassButton = (TextView) findViewById(R.id.btn_forgot_pass);
        submitButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        linkedinButton.setOnClickListener(this);
        forgotPassButton.setOnClickListener(this);

        if(isLinkedinLoginEnabled())
        {
            findViewById(R.id.linkedin_container).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.linkedin_container).setVisibility(View.GONE);
        }

        updateRegisterVisibility();

        new AuthPresenterImpl(this, this);
    }

    private void updateRegisterVisibility() {
        if (PreferenceUtils.getInt(this, "spf_config_data", "in_app_registration", 0) == 1) {
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                if (!StringUtils.isValidEmail(emailField.getText().toString().trim(), false)) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_email));
                } else if (passwordField.getText().toString().length() < 6) {
                    DialogUtils.showToast(this, getResources().getString(R.string.va_password));
                } else {
                    presenter.login(buildLoginPayload());
                }

                break;

            case R.id.btn_linkedin:
                Intent linkedinintent = new Intent(this, LinkedinLoginActivity.class);
                startActivityForResult(linkedinintent, 116);
                break;

            case R.id.btn_register:
                startActivity(new Intent(LoginViaPasswordActivity.this, RegisterActivity.class));
                break;

            case R.id.btn_forgot_pass:
                showForgotPasswordDialog();

            default:
                break;
        }
    }

    private void showForgotPasswordDialog() {
        dismissOtpDialog();
        createOtpDialog();

        TextView dialogTitle = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView enterOtpText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneText = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendText = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView skipText = (TextView) otpDialog.findViewById(R.id.text_skip);
        TextView sendOtpText = (TextView) otpDialog.findViewById(R.id.text_send_otp);

        final EditText forgotEmailField = (EditText) otpDialog.findViewById(R.id.et_email);
        forgotEmailField.setVisibility(View.VISIBLE);
        otpDialog.findViewById(R.id.layout_two_btns).setVisibility(View.GONE);
        sendOtpText.setVisibility(View.VISIBLE);

        dialogTitle.setText(getString(R.string.forgot_pass));
        enterOtpText.setText("");
        otpField.setVisibility(View.GONE);

        forgotEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (!StringUtils.isValidEmail(forgotEmailField.getText().toString().trim(), false)) {
                            DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_email));
                        } else {
                            KeyboardUtils.hideKeyboard(LoginViaPasswordActivity.this, forgotEmailField);
                            presenter.requestForgotPasswordOtp(forgotEmailField.getText().toString().trim());
                        }
                        break;
                }
                return true;
            }
        });

        sendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isValidEmail(forgotEmailField.getText().toString().trim(), false)) {
                    DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_email));
                } else {
                    KeyboardUtils.hideKeyboard(LoginViaPasswordActivity.this, forgotEmailField);
                    presenter.requestForgotPasswordOtp(forgotEmailField.getText().toString().trim());
                }
            }
        });

        showOtpDialog();
    }

    @Override
    public void onVerificationOtpSent() {
        dismissOtpDialog();
        createOtpDialog();

        TextView dialogTitle = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView enterOtpText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneText = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendText = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView skipText = (TextView) otpDialog.findViewById(R.id.text_skip);

        skipText.setVisibility(View.VISIBLE);

        dialogTitle.setText(getString(R.string.verify_mobile));
        enterOtpText.setText(String.format(getResources().getString(R.string.otp_on_mobile), getLoginData().getMobileNumber()));

        otpField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                            DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_otp));
                        } else {
                            KeyboardUtils.hideKeyboard(LoginViaPasswordActivity.this, otpField);
                            presenter.verifyMobile(getLoginData().getMobileNumber(), otpField.getText().toString().trim());
                        }
                        break;
                }
                return true;
            }
        });

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                    DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_otp));
                } else {
                    KeyboardUtils.hideKeyboard(LoginViaPasswordActivity.this, otpField);
                    presenter.verifyMobile(getLoginData().getMobileNumber(), otpField.getText().toString().trim());
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendVerificationOtp(getLoginData().getMobileNumber());
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOtpDialog();
                VenuIQUtils.openOnBoardOrHome(LoginViaPasswordActivity.this);
            }
        });

        showOtpDialog();
    }

    @Override
    public void onForgotPasswordOtpSent() {
        dismissOtpDialog();
        createOtpDialog();

        TextView dialogTitle = (TextView) otpDialog.findViewById(R.id.dialog_title);
        TextView enterOtpText = (TextView) otpDialog.findViewById(R.id.text_enter_otp);
        TextView doneText = (TextView) otpDialog.findViewById(R.id.text_done);
        TextView resendText = (TextView) otpDialog.findViewById(R.id.text_resend);
        TextView skipText = (TextView) otpDialog.findViewById(R.id.text_skip);

        final EditText newPasswordField = (EditText) otpDialog.findViewById(R.id.et_new_pass);
        final EditText confirmPasswordField = (EditText) otpDialog.findViewById(R.id.et_confirm_pass);
        newPasswordField.setVisibility(View.VISIBLE);
        confirmPasswordField.setVisibility(View.VISIBLE);

        dialogTitle.setText(getString(R.string.reset_pass));
        enterOtpText.setText("");
        otpField.setHint(getString(R.string.otp_text));

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newPasswordField.getText().toString().length() < 6) {
                    DialogUtils.showToast(LoginViaPasswordActivity.this, getResources().getString(R.string.va_password));
                } else if (StringUtils.isEmpty(confirmPasswordField.getText().toString().trim())) {
                    DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_confirm_pass));
                } else if (!confirmPasswordField.getText().toString().trim().equals(newPasswordField.getText().toString().trim())) {
                    DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_new_confirm_pass_mismatch));
                } else {
                    if (StringUtils.isEmpty(otpField.getText().toString().trim())) {
                        DialogUtils.showToast(LoginViaPasswordActivity.this, getString(R.string.va_otp));
                    } else {
                        KeyboardUtils.hideKeyboard(LoginViaPasswordActivity.this, otpField);
                        presenter.resetPassword(newPasswordField.getText().toString().trim(), otpField.getText().toString().trim());
                    }
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.resendForgotPasswordOtp();
            }
        });

        showOtpDialog();
    }

    @Override
    public void onLoginSuccess() {
        if (isLoginPending()) {
            onVerificationOtpSent();
        } else {
            VenuIQUtils.openOnBoardOrHome(this);
        }
    }

    @Override
    public void onOtpGenerated() {}

    public void dismissOtpDialog() {
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
    }

    @Override
    public void onMobileVerified() {
        dismissOtpDialog();
        VenuIQUtils.openOnBoardOrHome(this);
    }

    @Override
    public void onPasswordReset() {
        dismissOtpDialog();
    }

    private String buildLoginPayload() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("conference_id", "73");
            obj.put("email", emailField.getText().toString().trim());
            obj.put("password", passwordField.getText().toString().trim());
            obj.put("device_type", "android");

            String registrationToken = PreferenceUtils.getString(this, "spf_ua_data", "registration_token", "");
            if (!StringUtils.isEmpty(registrationToken)) {
                obj.put("device_token", registrationToken);
                
            }
            channelId = PreferenceUtils.getString(this, "spf_ua_data", "channel_id", "");
            if (!StringUtils.isEmpty(channelId)) {
                obj.put("ua_apid", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private String buildLinkedinPayload() {
        JSONObject obj = new JSONObject();

        try {
        	obj.put("first_name", firstName);
            obj.put("last_name", lastName);
            obj.put("email", linkedinEmail);
            obj.put("conference_id", "73");
            obj.put("device_type", "android");
            obj.put("login_type", "linkedin");
            obj.put("social_data", new JSONObject(linkedinData));

            String registrationToken = PreferenceUtils.getString(this, "spf_ua_data", "registration_token", "");
            if (!StringUtils.isEmpty(registrationToken)) {
                obj.put("device_token", registrationToken);
            }
            channelId = PreferenceUtils.getString(this, "spf_ua_data", "channel_id", "");
            if (!StringUtils.isEmpty(channelId)) {
                obj.put("ua_apid", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "loginViaLinkedinPayload-->" + obj.toString());
        return obj.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(logTag, "onActivityResult : " + requestCode + " , " + resultCode + " , " + data);

        if (requestCode == 116 && data != null && resultCode == Activity.RESULT_OK) {
            linkedinData = data.getStringExtra("linkedInData");

            if (linkedinData != null) {
                Log.e(logTag, "" + linkedinData);

                LinkedInProfile linkedInProfile = (new Gson()).fromJson(linkedinData, LinkedInProfile.class);
                firstName = linkedInProfile.getFirstName();
                lastName = linkedInProfile.getLastName();
                linkedinEmail = linkedInProfile.getEmailAddress();
                headline = linkedInProfile.getHeadline();
                linkedinPhoto = linkedInProfile.getPictureUrl();
                summary = linkedInProfile.getSummary();
                if (linkedInProfile.getPositions().getTotal() > 0) {
                    currentPosition = linkedInProfile.getPositions().getValues().get(0).getTitle() + "\n"
                                      + linkedInProfile.getPositions().getValues().get(0).getCompany().getName();
                }
                locationName = linkedInProfile.getPictureUrl();
                profileUrl = linkedInProfile.getPublicProfileUrl();

                if (!StringUtils.isEmpty(linkedinData) && !StringUtils.isEmpty(firstName) && !StringUtils.isEmpty(lastName)
                    && !StringUtils.isEmpty(linkedinEmail)) {
                    presenter.register(buildLinkedinPayload());
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.e(logTag, "resultCode => " + resultCode);

        } else {
            showAlert(getString(R.string.app_name), getResources().getString(R.string.request_fail));
        }
    }

    private void createOtpDialog() {
        otpDialog = new Dialog(this);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otpDialog.setContentView(R.layout.dialog_otp);
        otpDialog.setCanceledOnTouchOutside(false);
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        otpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        return true;
                    }
                }
                return false;
            }
        });

        otpField = (EditText) otpDialog.findViewById(R.id.et_otp);

        ImageView crossButton = (ImageView) otpDialog.findViewById(R.id.dialog_cross);
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOtpDialog();
            }
        });
    }

    private void showOtpDialog() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(otpDialog.getWindow().getAttributes());
        int width_diff = getScreenWidth() * 10 / 100;
        lp.width = getScreenWidth() - width_diff;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        otpDialog.getWindow().setAttributes(lp);
        otpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        otpDialog.show();
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDestroy() {
        dismissOtpDialog();
        super.onDestroy();
    }
}
