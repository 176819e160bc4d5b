package com.pelvarel.venueiq.base.config;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;

public interface ConfigContract {

    /**
     * The screen side, which receives the loaded configuration.
     */
    interface ConfigCallback extends Callback<BaseView> {

        public void onConfigLoaded(ConfigModel model);
    }

    /**
     * The presenter side, which is asked to fetch the configuration.
     */
    interface Presenter extends BaseView {

        public void onConfigRequested();
    }
}
