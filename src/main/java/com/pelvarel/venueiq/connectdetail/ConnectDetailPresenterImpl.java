package com.pelvarel.venueiq.connectdetail;

import android.util.Log;

import com.pelvarel.listener.ResponseListener;
import com.pelvarel.network.request.ApiRequest;
import com.pelvarel.network.request.RequestManager;
import com.pelvarel.utils.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class ConnectDetailPresenterImpl implements ResponseListener, ConnectDetailContract.ConnectDetailPresenter {
    private VenuIQBaseActivity activity;
    private ConnectDetailContract.ConnectDetailView view;
    private String tag = getClass().getSimpleName();
    private String profileJson;

    public ConnectDetailPresenterImpl(VenuIQBaseActivity activity, ConnectDetailContract.ConnectDetailView view) {
        this.activity = activity;
        this.view = view;
        this.view.onResult(this);
    }


    public void updateProfile(String profileJson) {
        this.profileJson = profileJson;
        requestData(20);
    }

    public void requestData(int requestType) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showToast(R.string.error_internet);
        } else {
            activity.showProgressDialog();
            switch (requestType) {
                case 20: // edit profile
                    RequestManager.addToRequestQueue(new ApiRequest<ConnectDetailModel>("https://api.eventhub.example/api/delegate/v8/editProfile", activity.getHeaders(), profileJson, ConnectDetailModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectDetailModel model) {
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectDetailPresenterImpl.this.tag, "response- " + jsonResponse);
                            }
                            ConnectDetailPresenterImpl.this.onResponse(true, requestType, model);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResponse(boolean status, int requestType, Object response) {
        activity.removeProgressDialog();
        if ((!status) && ((response instanceof String))) {
            activity.showRequestError();
        } else if (!(response instanceof BaseModel)) {
            activity.showInvalidResponseError();
        } else if ((response instanceof BaseModel)) {
            if (!((BaseModel) response).getStatus()) {
                activity.showApiError(response);
                return;
            }
            switch (requestType) {
                case 20: // edit profile
                    ConnectDetailModel connectDetailModel = (ConnectDetailModel) response;
                    if (!connectDetailModel.getResponse().isSuccess()) {
                        activity.showResponseError(connectDetailModel.getResponse());
                    } else {
                        view.showProfile(connectDetailModel);
                    }
                    break;
            }
        }
    }
}
