/*
 * Collects an email address and, when the stored config enables sponsor representatives, a role,
 * then asks the auth presenter to resend the login key. When has_sponsor_representative is 0, the
 * role group and its label are hidden and the role is fixed to the delegate string. onClick uses
 * the label's visibility to decide whether a role must be chosen. The other AuthView callbacks
 * here do nothing.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.auth.AuthContract;
import com.pelvarel.venueiq.auth.AuthPresenterImpl;
import com.pelvarel.venueiq.base.BaseView;
import com.venuiq.americanscms19.R;

public class ResendLoginKeyActivity extends VenuIQBaseActivity implements View.OnClickListener, AuthContract.AuthView {

	private AuthPresenterImpl presenter;
	private RadioGroup roleGroup;
	private EditText emailField;
	private TextView introText;

	private String selectedRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resend_login_key);
		showToolbar(false, true, "Resend Login Key");

		introText = (TextView) findViewById(R.id.tv_intro);
		emailField = (EditText) findViewById(R.id.edt_email);
		roleGroup = (RadioGroup) findViewById(R.id.radiogroup);

		findViewById(R.id.btn_submit).setOnClickListener(this);

		// Read from the "spf_config_data" preferences with a default of 0, so a missing value also
		// hides the role choice.
		int hasSponsorRepresentative = PreferenceUtils.getInt(this, "spf_config_data", "has_sponsor_representative", 0);
		if(hasSponsorRepresentative == 0) {
			roleGroup.setVisibility(View.GONE);
			findViewById(R.id.text_label_radio).setVisibility(View.GONE);
			findViewById(R.id.asterick_radio).setVisibility(View.GONE);
			selectedRole = getString(R.string.delegate);
			introText.setText(R.string.resend_msg_no_sr);
		} else {
			introText.setText(R.string.resend_msg_sr);
		}

		// The presenter field is set only through setPresenter, and onClick depends on it.
		new AuthPresenterImpl(this, this);
	}

	@Override
	public void setPresenter(BaseView presenter) {
		this.presenter = (AuthPresenterImpl) presenter;
	}

	@Override
	public void onVerificationOtpSent() {

	}

	@Override
	public void onForgotPasswordOtpSent() {

	}

	@Override
	public void onMobileVerified() {

	}

	@Override
	public void onLoginSuccess() {

	}

	@Override
	public void onPasswordReset() {

	}

	@Override
	public void onOtpGenerated() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_submit:
				// When roles are shown, validateRole must run before the call because it sets
				// selectedRole; the && also skips it when the email is invalid.
				if(findViewById(R.id.text_label_radio).getVisibility() == View.VISIBLE) {
					if(validateEmail(emailField.getText().toString().trim()) && validateRole()) {
						presenter.resendLoginKey(emailField.getText().toString().trim(), selectedRole);
					}
				} else {
					if(validateEmail(emailField.getText().toString().trim())) {
						presenter.resendLoginKey(emailField.getText().toString().trim(), selectedRole);
					}
				}
				break;
		}
	}

	private boolean validateRole(){
		if(roleGroup.getCheckedRadioButtonId() == -1) {
			DialogUtils.showAlert(this, getResources().getString(R.string.please_select));
			return false;
		} else {
			View childRadio = findViewById(roleGroup.getCheckedRadioButtonId());
			// The role sent is the checked button's tag, not its text.
			selectedRole = childRadio.getTag().toString();
		}
		return true;
	}

	/**
	 * Empty input gets a fixed message; otherwise a malformed address gets the general email
	 * message.
	 */
	private boolean validateEmail(String email){
		if (StringUtils.isEmpty(email)) {
			DialogUtils.showAlert(this, "Please enter email");
			return false;
		} else if(!StringUtils.isValidEmail(email, false)) {
			DialogUtils.showAlert(this, getResources().getString(R.string.va_email));
			return false;
		}
		return true;
	}
}
