package com.pelvarel.venueiq.login;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.login.LoginModel;
import com.pelvarel.venueiq.models.otp.OTPModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the registration flow: email OTP, register, mobile OTP and its check, using codes 1 to 4.
 */
public class LoginPresenterImpl implements BaseView, LoginContract.LoginPresenter {

    private VenuIQBaseActivity activity;
    private LoginContract.LoginView view;
    private String payload;
    private Integer userId;
    private String otp;
    private String tag = getClass().getSimpleName();

    public LoginPresenterImpl(VenuIQBaseActivity activity, LoginContract.LoginView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(LoginPresenterImpl.this);
    }

    public void requestOtp(String payload) {
        this.payload = payload;
        sendRequest(1);
    }

    public void registerUser(String payload) {
        this.payload = payload;
        sendRequest(2);
    }

    /**
     * userId is sent as delegate_id. A null id leaves that key out of the payload.
     */
    public void sendEmailOtp(Integer userId) {
        this.userId = userId;
        sendRequest(3);
    }

    /**
     * The otp is kept in a field and read only when the payload is built.
     */
    public void verifyOtp(Integer userId, String otp) {
        this.userId = userId;
        this.otp = otp;
        sendRequest(4);
    }

    /**
     * Shared by codes 3 and 4. Only the verification request (withOtp) adds the otp.
     */
    private String buildMobileOtpPayload(boolean withOtp) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("conference_id", "73");
            jsonParam.put("delegate_id", userId);
            if (withOtp) {
                jsonParam.put("otp", otp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam.toString();
    }

    public void sendRequest(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 1: // registration otp to the email
                ApiRequest req = new ApiRequest<OTPModel>(activity.getString(R.string.api_base_url) + "generateOtp",
                        activity.getApiHeaders(), payload, OTPModel.class,
                        new VolleyErrorListener(LoginPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(OTPModel otpModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        LoginPresenterImpl.this.onResult(true, requestCode, otpModel);
                    }
                };
                RequestManager.add(req);
                break;

            case 2: // register
                ApiRequest registerRequest = new ApiRequest<LoginModel>(activity.getString(R.string.api_base_url) + "register",
                        activity.getApiHeaders(), payload, LoginModel.class,
                        new VolleyErrorListener(LoginPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(LoginModel loginModel) {
                        // The reply holds the api token, so it is not written to the log.
                        Log.d(tag, "response received: register");
                        LoginPresenterImpl.this.onResult(true, requestCode, loginModel);
                    }
                };
                RequestManager.add(registerRequest);
                break;

            case 3: // mobile otp
            case 4: // verify mobile
                // Code 3 goes to sendMobileOtp and code 4 to verifyMobile. Both expect an
                // OTPModel.
                ApiRequest mobileOtpRequest = new ApiRequest<OTPModel>(activity.getString(R.string.api_base_url) + (requestCode == 3 ? "sendMobileOtp" : "verifyMobile"),
                        activity.getApiHeaders(), buildMobileOtpPayload(requestCode == 4), OTPModel.class,
                        new VolleyErrorListener(LoginPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(OTPModel otpModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        LoginPresenterImpl.this.onResult(true, requestCode, otpModel);
                    }
                };
                RequestManager.add(mobileOtpRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {

        // The loading dialog closes before any outcome is handled.
        activity.dismissProgressDialog();
        // A failure carrying a String gets the request-failed alert. Any other non-BaseModel reply
        // gets the default alert.
        if (!success && response instanceof String) {
            activity.showRequestFailed();
            return;
        } else if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
            return;
        }

        BaseModel baseInstance = (BaseModel) response;

        // A false outer status goes to the shared API error handling. The inner response status is
        // checked per request below.
        if (!baseInstance.getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {
            case 2:
                LoginModel loginModel = (LoginModel) response;
                if (!loginModel.getResponse().getStatus()) {
                    activity.showResponseError(loginModel.getResponse());
                    return;
                }
                // Login data is saved before onRegistered, so the following steps can read it.
                VenuIQUtils.saveLoginData(activity, loginModel);
                view.onRegistered();
                break;

            // Codes 1, 3 and 4 all reply with an OTPModel.
            default:
                OTPModel otpModel = (OTPModel) response;
                if (!otpModel.getResponse().getStatus()) {
                    activity.showResponseError(otpModel.getResponse());
                    return;
                }
                if (requestCode == 1) {
                    view.onEmailOtpSent();
                } else if (requestCode == 3) {
                    view.onMobileOtpSent();
                } else {
                    // The only code left here is 4, the mobile check.
                    view.onMobileVerified();
                }
                break;
        }
    }
}
