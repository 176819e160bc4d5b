package com.pelvarel.venueiq.base.connect;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.connect_list.ConnectDetailModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

/**
 * Loads one delegate's detail and marks a delegate as favourite, using request codes 18 and 39.
 */
public class ConnectPresenter implements BaseView, ConnectContract.Presenter {

    private VenuIQBaseActivity activity;
    private ConnectContract.ConnectCallback view;
    private String url;
    private String payload;
    private String tag = getClass().getSimpleName();

    public ConnectPresenter(VenuIQBaseActivity activity, ConnectContract.ConnectCallback view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(ConnectPresenter.this);
    }

    /**
     * url is appended directly to the API base URL, so it must be a relative path, including any
     * query.
     */
    public void loadDelegateDetail(String url) {
        this.url = url;
        sendRequest(18);
    }

    /**
     * payload is sent unchanged as the body of the favouriteDelegate request.
     */
    public void markFavourite(String payload) {
        this.payload = payload;
        sendRequest(39);
    }

    public void sendRequest(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 18: // delegate detail
                ApiRequest req = new ApiRequest<ConnectDetailModel>(activity.getString(R.string.api_base_url) + url,
                        activity.getApiHeaders(), null, ConnectDetailModel.class,
                        new VolleyErrorListener(ConnectPresenter.this, requestCode)) {
                    @Override
                    protected void deliverResponse(ConnectDetailModel connectDetailModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        ConnectPresenter.this.onResult(true, requestCode, connectDetailModel);
                    }
                };
                RequestManager.add(req);
                break;

            case 39: // mark favourite
                ApiRequest favouriteRequest = new ApiRequest<DummyModel>(activity.getString(R.string.api_base_url) + "favouriteDelegate",
                        activity.getApiHeaders(), payload, DummyModel.class,
                        new VolleyErrorListener(ConnectPresenter.this, requestCode)) {
                    @Override
                    protected void deliverResponse(DummyModel baseModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        ConnectPresenter.this.onResult(true, requestCode, baseModel);
                    }
                };
                RequestManager.add(favouriteRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {

        // The loading dialog closes before either reply is looked at.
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

        // A false outer status goes to the shared API error handling before the per-request
        // checks.
        if (!((BaseModel) response).getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {
            case 18:
                ConnectDetailModel connectDetailModel = (ConnectDetailModel) response;
                if (!connectDetailModel.getResponse().getStatus()) {
                    activity.showResponseError(connectDetailModel.getResponse());
                    return;
                }
                // Only the data part of the reply reaches the screen, not the wrapper around it.
                view.onDetailLoaded(connectDetailModel.getResponse().getData());
                break;

            case 39:
                DummyModel favouriteModel = (DummyModel) response;
                if (!favouriteModel.getResponse().getStatus()) {
                    activity.showResponseError(favouriteModel.getResponse());
                    return;
                }
                // The favourite reply is read for its message only; that message is all the screen
                // receives.
                view.onFavourited(favouriteModel.getResponse().getMessage());
                break;
        }
    }
}
