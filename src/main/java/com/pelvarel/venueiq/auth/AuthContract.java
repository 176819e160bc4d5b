package com.pelvarel.venueiq.auth;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;

public interface AuthContract {

    interface AuthView extends Callback<BaseView> {

        public void onLoginSuccess();

        public void onOtpGenerated();

        public void onVerificationOtpSent();

        public void onMobileVerified();

        public void onForgotPasswordOtpSent();

        public void onPasswordReset();
    }

    interface AuthPresenter extends BaseView {

    }
}
