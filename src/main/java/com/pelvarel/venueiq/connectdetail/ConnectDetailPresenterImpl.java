/*
 * Sends an edited profile as a JSON body to the editProfile endpoint and passes the reply back to
 * the view. The constructor registers the presenter with its view. updateProfile stores the JSON
 * and calls requestData, which checks connectivity, shows a loading dialog and queues the request.
 * A successful delivery calls onResult, which dismisses the dialog and then either reports a
 * failure through the activity or hands the model to showProfile.
 */
package com.pelvarel.venueiq.connectdetail;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class ConnectDetailPresenterImpl implements BaseView, ConnectDetailContract.ConnectDetailPresenter {
    private VenuIQBaseActivity activity;
    private ConnectDetailContract.ConnectDetailView view;
    private String tag = getClass().getSimpleName();
    /**
     * JSON body for the next edit request; updateProfile sets it before requestData reads it.
     */
    private String profileJson;

    public ConnectDetailPresenterImpl(VenuIQBaseActivity activity, ConnectDetailContract.ConnectDetailView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }


    public void updateProfile(String profileJson) {
        this.profileJson = profileJson;
        requestData(20);
    }

    public void requestData(int requestType) {
        // Without a network no request is queued and no loading dialog is shown, so onResult is
        // not reached.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
        } else {
            activity.showLoadingDialog();
            switch (requestType) {
                case 20: // edit profile
                    // The error listener is built with this presenter and the request type, so a
                    // failure can be tied back to request 20. profileJson is sent as the request
                    // body.
                    RequestManager.add(new ApiRequest<ConnectDetailModel>(activity.getString(R.string.api_base_url) + "editProfile", activity.getApiHeaders(), profileJson, ConnectDetailModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectDetailModel model) {
                            // The raw body is logged only when the network response carries bytes;
                            // the parsed model is passed on either way.
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectDetailPresenterImpl.this.tag, "response- " + jsonResponse);
                            }
                            ConnectDetailPresenterImpl.this.onResult(true, requestType, model);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResult(boolean status, int requestType, Object response) {
        activity.dismissProgressDialog();
        // A false status with a non-String response does not stop here; it falls through to the
        // model checks below.
        if ((!status) && ((response instanceof String))) {
            activity.showRequestFailed();
        } else if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
        } else if ((response instanceof BaseModel)) {
            // Two status levels are checked: first the top-level BaseModel status here, then the
            // nested response status for request 20.
            if (!((BaseModel) response).getStatus()) {
                activity.handleApiError(response);
                return;
            }
            switch (requestType) {
                case 20: // edit profile
                    ConnectDetailModel connectDetailModel = (ConnectDetailModel) response;
                    if (!connectDetailModel.getResponse().getStatus()) {
                        activity.showResponseError(connectDetailModel.getResponse());
                    } else {
                        view.showProfile(connectDetailModel);
                    }
                    break;
            }
        }
    }
}
