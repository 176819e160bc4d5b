package com.pelvarel.venueiq.auth;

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
 * Sends the sign-in, registration, OTP and password requests. Each public method stores its inputs
 * in fields and then sends a numbered request that reads them.
 */
public class AuthPresenterImpl implements BaseView, AuthContract.AuthPresenter {

    private VenuIQBaseActivity activity;
    private AuthContract.AuthView view;
    private String payload;
    private String mobileNumber;
    private String email;
    private String otp;
    private String password;
    private String role;
    private String tag = getClass().getSimpleName();

    public AuthPresenterImpl(VenuIQBaseActivity activity, AuthContract.AuthView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(AuthPresenterImpl.this);
    }

    public void login(String payload) {
        this.payload = payload;
        sendRequest(1);
    }

    public void register(String payload) {
        this.payload = payload;
        sendRequest(2);
    }

    public void requestOtp(String payload) {
        this.payload = payload;
        sendRequest(3);
    }

    public void sendVerificationOtp(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        sendRequest(4);
    }

    public void verifyMobile(String mobileNumber, String otp) {
        this.mobileNumber = mobileNumber;
        this.otp = otp;
        sendRequest(5);
    }

    public void requestForgotPasswordOtp(String email) {
        this.email = email;
        sendRequest(6);
    }

    /**
     * Sends code 6 again using the email from the last requestForgotPasswordOtp call. If no email
     * was stored, the email key is left out of the payload.
     */
    public void resendForgotPasswordOtp() {
        sendRequest(6);
    }

    /**
     * The email is not set here. The reset uses whichever email the last forgot-password or
     * resend-login-key call stored.
     */
    public void resetPassword(String newPassword, String otp) {
        this.password = newPassword;
        this.otp = otp;
        sendRequest(7);
    }

    public void resendLoginKey(String email, String role) {
        this.email = email;
        this.role = role;
        sendRequest(8);
    }

    /**
     * Codes 1 to 7 each have their own endpoint. Any other code, including 8, goes to
     * resendLoginKey.
     */
    private String getEndpoint(int requestCode) {
        switch (requestCode) {
            case 1:
                return "login";
            case 2:
                return "register";
            case 3:
                return "generateOtp";
            case 4:
                return "sendMobileOtp";
            case 5:
                return "verifyMobile";
            case 6:
                return "forgotPassword";
            case 7:
                return "resetPassword";
            default:
                return "resendLoginKey";
        }
    }

    /**
     * Codes 1 to 3 send the caller's payload unchanged. Higher codes build JSON with conference_id
     * "73" plus the fields stored by the matching public method; fields that are null are left
     * out.
     */
    private String buildPayload(int requestCode) {
        if (requestCode <= 3) {
            return payload;
        }
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("conference_id", "73");
            switch (requestCode) {
                case 4: // send mobile otp
                    jsonParam.put("mobile_number", mobileNumber);
                    break;
                case 5: // verify mobile
                    jsonParam.put("mobile_number", mobileNumber);
                    jsonParam.put("otp", otp);
                    break;
                case 6: // forgot password otp
                    jsonParam.put("email", email);
                    break;
                case 7: // reset password
                    jsonParam.put("email", email);
                    jsonParam.put("otp", otp);
                    jsonParam.put("password", password);
                    break;
                case 8: // resend login key
                    jsonParam.put("email", email);
                    jsonParam.put("type", role);
                    break;
            }
        } catch (JSONException e) {
            // On a JSON error, the object built so far is still sent.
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

        // Codes 1 and 2 expect a LoginModel. Every other code expects an OTPModel, with its body
        // built by buildPayload.
        switch (requestCode) {
            case 1: // login
            case 2: // register (LinkedIn)
                ApiRequest req = new ApiRequest<LoginModel>(activity.getString(R.string.api_base_url) + getEndpoint(requestCode),
                        activity.getApiHeaders(), payload, LoginModel.class,
                        new VolleyErrorListener(AuthPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(LoginModel loginModel) {
                        // The reply holds the api token, so it is not written to the log.
                        Log.d(tag, "response received: " + getEndpoint(requestCode));
                        AuthPresenterImpl.this.onResult(true, requestCode, loginModel);
                    }
                };
                RequestManager.add(req);
                break;

            default: // otp, password and login key requests
                ApiRequest otpRequest = new ApiRequest<OTPModel>(activity.getString(R.string.api_base_url) + getEndpoint(requestCode),
                        activity.getApiHeaders(), buildPayload(requestCode), OTPModel.class,
                        new VolleyErrorListener(AuthPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(OTPModel otpModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        AuthPresenterImpl.this.onResult(true, requestCode, otpModel);
                    }
                };
                RequestManager.add(otpRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {

        // The loading dialog closes first, whatever the outcome.
        activity.dismissProgressDialog();
        // A failure that carries a String gets the request-failed alert. Anything else that is not
        // a BaseModel gets the default alert.
        if (!success && response instanceof String) {
            activity.showRequestFailed();
            return;
        } else if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
            return;
        }

        BaseModel baseInstance = (BaseModel) response;

        // Replies carry two status levels. The outer one is checked here, and the inner response
        // status is checked per request below.
        if (!baseInstance.getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {
            case 1:
            case 2:
                LoginModel loginModel = (LoginModel) response;
                if (!loginModel.getResponse().getStatus()) {
                    activity.showResponseError(loginModel.getResponse());
                    return;
                }
                // Login data is saved before the view is told, so the next step can read it.
                VenuIQUtils.saveLoginData(activity, loginModel);
                view.onLoginSuccess();
                break;

            default:
                OTPModel otpModel = (OTPModel) response;
                if (!otpModel.getResponse().getStatus()) {
                    activity.showResponseError(otpModel.getResponse());
                    return;
                }
                switch (requestCode) {
                    case 3:
                        view.onOtpGenerated();
                        break;
                    case 4:
                        view.onVerificationOtpSent();
                        break;
                    case 5:
                        view.onMobileVerified();
                        break;
                    case 6:
                        view.onForgotPasswordOtpSent();
                        break;
                    // Code 7 both tells the view and shows the server's message.
                    case 7:
                        view.onPasswordReset();
                        activity.showAlert(activity.getString(R.string.app_name), otpModel.getResponse().getMessage());
                        break;
                    // Code 8 only shows the server's message; the view is not called.
                    case 8:
                        activity.showAlert(activity.getString(R.string.app_name), otpModel.getResponse().getMessage());
                        break;
                }
                break;
        }
    }
}
