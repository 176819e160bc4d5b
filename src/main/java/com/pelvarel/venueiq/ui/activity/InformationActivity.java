/*
 * Shows the information screen and makes sure config data is present: onCreate reads the stored
 * map URL and, only when it is empty, asks the config presenter to fetch the config again. The
 * presenter reaches this activity through setPresenter, and onConfigLoaded is its callback, which
 * does nothing here.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.config.ConfigContract;
import com.pelvarel.venueiq.base.config.ConfigPresenter;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.venuiq.americanscms19.R;

public class InformationActivity extends VenuIQBaseActivity implements View.OnClickListener,ConfigContract.ConfigCallback {

    String className = InformationActivity.class.getSimpleName();
    private ConfigContract.Presenter presenter;

    /**
     * Sets the Firebase Analytics current screen on each resume, not only at creation, so it is
     * set again after returning from another activity.
     */
    @Override
    protected void onResume(){
        super.onResume();
        ((VenuIQApplication)getApplication()).getFirebaseAnalytics().setCurrentScreen(InformationActivity.this, "Information_Screen", "Information_Screen");

    }
    @Override
    public void setPresenter(BaseView view) {
        presenter = (ConfigContract.Presenter) view;
    }

    @Override
    public void onConfigLoaded(ConfigModel model) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        showToolbar(true, true, R.string.ia_title);


        String mapUrl = PreferenceUtils.getString(InformationActivity.this, "spf_config_data", "map_url","");
        // The presenter is given this activity as its callback, and the request below calls the
        // field assigned in setPresenter, so that assignment must already have happened.
        new ConfigPresenter(InformationActivity.this, this);
        if (StringUtils.isEmpty(mapUrl)) {
            presenter.onConfigRequested();
        }


    }

    @Override
    public void onClick(View v) {

    }
}
