package com.pelvarel.venueiq.login;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;

public interface LoginContract {

    /**
     * The screen side of registration, with one callback for each completed step.
     */
    interface LoginView extends Callback<BaseView> {

        public void onEmailOtpSent();

        public void onMobileOtpSent();

        public void onRegistered();

        public void onMobileVerified();
    }

    /**
     * Declares nothing beyond BaseView.
     */
    interface LoginPresenter extends BaseView {

    }
}
