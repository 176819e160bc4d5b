/*
 * Loads and saves the user's editable profile. loadProfile and saveProfile map to request codes 17
 * and 20. sendRequest queues the matching call after a connectivity check and a loading dialog,
 * and onResult turns the parsed reply into a view callback or an activity error. A save needs its
 * body in the payload field before the request is built, and saveProfile sets it there. Both calls
 * parse into ConnectDetailModel, so load and save results reach the view in the same shape.
 */
package com.pelvarel.venueiq.profile;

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

public class ProfilePresenterImpl implements BaseView, ProfileContract.ProfilePresenter {

    private VenuIQBaseActivity activity;
    private ProfileContract.ProfileView view;
    /**
     * Body for the save call. It is read when request 20 is built and keeps the last saved value.
     */
    private String payload;
    private String tag = getClass().getSimpleName();

    public ProfilePresenterImpl(VenuIQBaseActivity activity, ProfileContract.ProfileView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(ProfilePresenterImpl.this);

    }

    public void loadProfile() {
        sendRequest(17);
    }

    public void saveProfile(String payload) {
        this.payload = payload;
        sendRequest(20);
    }

    /**
     * Offline, an alert is shown and neither the dialog nor any request starts, so onResult does
     * not run for that attempt.
     */
    public void sendRequest(int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 17: // load profile
                // The api_conf template is formatted with the integer parsed from the fixed string
                // "73".
                String confParam = activity.getString(R.string.api_conf, Integer
                        .parseInt("73"));
                ApiRequest req = new ApiRequest<ConnectDetailModel>(activity.getString(R.string.api_base_url) + "getEditProfileData?" + confParam,
                        activity.getApiHeaders(),  null, ConnectDetailModel.class,
                        new VolleyErrorListener(ProfilePresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(ConnectDetailModel connectDetailModel) {
                        // Logs the raw body when present, then forwards the parsed model as a
                        // success. Errors are routed to the VolleyErrorListener built with this
                        // presenter and the same request code.
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        ProfilePresenterImpl.this.onResult(true, requestCode, connectDetailModel);

                    }
                };
                RequestManager.add(req);
                break;

            case 20: // save profile
                ApiRequest saveRequest = new ApiRequest<ConnectDetailModel>(activity.getString(R.string.api_base_url) + "editProfile",
                        activity.getApiHeaders(), payload, ConnectDetailModel.class,
                        new VolleyErrorListener(ProfilePresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(ConnectDetailModel baseModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response- " + data);
                        }
                        ProfilePresenterImpl.this.onResult(true, requestCode, baseModel);

                    }
                };
                RequestManager.add(saveRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {

        // Dismissing first closes the dialog on every path, including the early returns below.
        activity.dismissProgressDialog();
        // The checks run in this order: a failed String response, then any non-BaseModel including
        // null, then a false outer status. Only a model that passes all three is cast by request
        // code.
        if (!success && response instanceof String) {
            activity.showRequestFailed();
            return;
        } else if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
            return;
        }

        BaseModel baseInstance = (BaseModel) response;

        if (!baseInstance.getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {

            case 17:
                ConnectDetailModel connectDetailModel = (ConnectDetailModel) response;
                // The nested response carries its own status. When it is false, the activity shows
                // its error and the view is not told.
                if (!connectDetailModel.getResponse().getStatus()) {
                    activity.showResponseError(connectDetailModel
                            .getResponse());
                    return;
                }

                view.onProfileLoaded(connectDetailModel);

                break;


            case 20:

                ConnectDetailModel profileUpdateModel = ((ConnectDetailModel) response);

                if (!profileUpdateModel.getResponse().getStatus()) {
                    activity.showResponseError(profileUpdateModel
                            .getResponse());
                    return;
                }

                view.onProfileSaved(profileUpdateModel);

                break;

        }

    }

}
