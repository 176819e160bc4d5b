package com.pelvarel.venueiq.base.config;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

/**
 * Fetches the conference configuration and saves it before handing it to the screen.
 */
public class ConfigPresenter implements BaseView, ConfigContract.Presenter {

    private VenuIQBaseActivity activity;
    private ConfigContract.ConfigCallback view;
    private String tag = getClass().getSimpleName();

    public ConfigPresenter(VenuIQBaseActivity activity, ConfigContract.ConfigCallback view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(ConfigPresenter.this);
    }

    @Override
    public void onConfigRequested() {
        sendRequest(1);
    }

    public void sendRequest(int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 1: // conference configuration
                // parseInt of "73" always gives 73, the same conference id the other requests send
                // as conference_id.
                String confParam = activity.getString(R.string.api_conf, Integer
                        .parseInt("73"));
                // Sends no body; the conference goes in the query string built from api_conf.
                ApiRequest req = new ApiRequest<ConfigModel>(activity.getString(R.string.api_base_url) + "confConfiguration?" + confParam,
                        activity.getApiHeaders(), null, ConfigModel.class,
                        new VolleyErrorListener(ConfigPresenter.this, requestCode)) {
                    @Override
                    protected void deliverResponse(ConfigModel configModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        ConfigPresenter.this.onResult(true, requestCode, configModel);

                    }
                };
                RequestManager.add(req);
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
        // checked below.
        if (!baseInstance.getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {

            case 1:
                ConfigModel configModel = (ConfigModel) response;
                if (!configModel.getResponse().getStatus()) {
                    activity.showResponseError(configModel.getResponse());
                    return;
                }

                // The configuration is saved before onConfigLoaded, so stored values are already
                // in place when the screen reacts.
                VenuIQUtils.saveConfigData(activity, configModel, false);
                view.onConfigLoaded(configModel);

                break;
        }

    }

}
