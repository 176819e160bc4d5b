package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.config.ConfigContract;
import com.pelvarel.venueiq.base.config.ConfigPresenter;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.venuiq.americanscms19.R;

/**
 * The launcher: loads the conference configuration, then opens the home of a
 * signed-in delegate, or the sign-in screen the configuration selects.
 */
public class SplashActivity extends VenuIQBaseActivity implements ConfigContract.ConfigCallback {

    private ConfigContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The constructor hands the presenter back through setPresenter. The next line relies on
        // that to find presenter set.
        new ConfigPresenter(this, this);
        presenter.onConfigRequested();
    }

    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (ConfigContract.Presenter) presenter;
    }

    @Override
    public void onConfigLoaded(ConfigModel model) {
        Intent intent;
        // A stored delegate id above 0 means a signed-in delegate. In that case the
        // configuration's authentication type is not read.
        if (PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0) > 0) {
            intent = new Intent(this, HomeActivity.class);
            intent.putExtra("from_splash", true);
        } else {
            String type = model.getResponse().getConfigData().getRegistrationSettings().getAuthenticationType();
            // The match ignores case. Any other value, null included, falls back to key sign-in.
            if ("otp".equalsIgnoreCase(type)) {
                intent = new Intent(this, LoginViaOtpActivity.class);
            } else if ("password".equalsIgnoreCase(type)) {
                intent = new Intent(this, LoginViaPasswordActivity.class);
            } else {
                intent = new Intent(this, LoginViaKeyActivity.class);
            }
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }
}
