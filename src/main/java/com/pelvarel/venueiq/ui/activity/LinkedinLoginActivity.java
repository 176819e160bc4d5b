package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.linkedin.LinkedInProfileModel;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sign-in with LinkedIn: the user signs in with the email and password of a LinkedIn account,
 * which the API ("linkedinLogin") checks and answers with the account's LinkedIn profile. The
 * profile goes back to the caller as the JSON String extra "linkedInData" with RESULT_OK; backing
 * out gives RESULT_CANCELED; a failed request gives RESULT_FIRST_USER (the callers then show
 * "request failed").
 */
public class LinkedinLoginActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private EditText emailField;
    private EditText passwordField;
    private String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkedin_login);

        emailField = (EditText) findViewById(R.id.et_linkedin_email);
        passwordField = (EditText) findViewById(R.id.et_linkedin_password);
        findViewById(R.id.btn_linkedin_signin).setOnClickListener(this);
        findViewById(R.id.btn_linkedin_cancel).setOnClickListener(this);

        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_linkedin_signin:
                if (!StringUtils.isValidEmail(emailField.getText().toString().trim(), false)) {
                    DialogUtils.showToast(this, getString(R.string.va_email));
                } else if (StringUtils.isEmpty(passwordField.getText().toString())) {
                    DialogUtils.showToast(this, getString(R.string.va_linkedin_password));
                } else {
                    KeyboardUtils.hideKeyboard(this, passwordField);
                    sendRequest();
                }
                break;

            case R.id.btn_linkedin_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private String buildPayload() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("email", emailField.getText().toString().trim());
            jsonObj.put("password", passwordField.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    private void sendRequest() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertFromResource(R.string.error_internet);
            return;
        }
        showLoadingDialog();

        // LinkedIn's own service: no conference token
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");

        ApiRequest req = new ApiRequest<LinkedInProfileModel>(getString(R.string.api_base_url) + "linkedinLogin",
                headers, buildPayload(), LinkedInProfileModel.class,
                new VolleyErrorListener(LinkedinLoginActivity.this, 116)) {
            @Override
            protected void deliverResponse(LinkedInProfileModel profileModel) {
                Log.d(logTag, "response received: linkedinLogin");
                onResult(true, 116, profileModel);
            }
        };
        RequestManager.add(req);
    }

    @Override
    public void onResult(boolean isSuccess, int requestCode, Object result) {
        dismissProgressDialog();
        if (!isSuccess || !(result instanceof LinkedInProfileModel)) {
            // the sign-in service could not be reached: the caller shows request_fail
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }

        LinkedInProfileModel profileModel = (LinkedInProfileModel) result;
        if (!profileModel.getStatus()) {
            showAlert(getString(R.string.app_name), profileModel.getMessage());
            return;
        }
        if (!profileModel.getResponse().getStatus()) {
            showResponseError(profileModel.getResponse());
            return;
        }

        Intent data = new Intent();
        data.putExtra("linkedInData", new Gson().toJson(profileModel.getResponse().getData()));
        setResult(RESULT_OK, data);
        finish();
    }
}
