/*
 * Runs sync calls for version check, push-setting update, hall beacon lookup and unread chat
 * count, each identified by a request code. Calls chain inside onResult: a push-setting result
 * (23) triggers a version check (4), and a version result triggers a chat count request (19),
 * whatever the outcome. The beacon (26) and chat count (19) calls run quietly, with no loading
 * dialog and no offline alert, while the other two show both. Beacon inputs live in the major and
 * minor fields, so loadHallBeacon sets them before the request is built.
 */
package com.pelvarel.venueiq.sync;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.count.TotalCount;
import com.pelvarel.venueiq.models.hall_beacon.HallBeaconModel;
import com.pelvarel.venueiq.models.login.LoginModel;
import com.pelvarel.venueiq.models.version.VersionModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncPresenterImpl implements BaseView, SyncContract.SyncPresenter {

    private VenuIQBaseActivity activity;
    private SyncContract.SyncView view;
    private String tag = this.getClass().getSimpleName();
    String major;
    /**
     * Beacon identifiers stored by loadHallBeacon and read when request 26 builds its query. They
     * keep their last values between lookups.
     */
    String minor;

    public SyncPresenterImpl(VenuIQBaseActivity activity, SyncContract.SyncView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(SyncPresenterImpl.this);
    }

    public void checkVersion() {
        sendRequest(4);
    }

    /**
     * Starts a chain: the push-setting result triggers a version check, whose result triggers a
     * chat count request, as long as each step finds a network when it runs.
     */
    public void updatePushSettings() {
        sendRequest(23);
    }

    public void loadHallBeacon(String major, String minor) {
        this.major = major;
        this.minor = minor;
        sendRequest(26);
    }

    public void loadChatCount() {
        sendRequest(19);
    }

    /**
     * Builds the request 23 body from preferences: the fixed conference_id, the stored delegate_id
     * (0 when none) and device_type, plus token and ua_apid only when their stored values are
     * non-empty. For example, with delegate id 512 stored and only a channel id saved, the body
     * holds conference_id, delegate_id 512, device_type and ua_apid, but no token key.
     */
    private String buildPushPayload() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("conference_id", "73");
            jsonParam.put("delegate_id", PreferenceUtils.getInt(activity,
                    "spf_user_data", "spk_delegate_id", 0));
            jsonParam.put("device_type", "android");

            String regId = PreferenceUtils.getString(activity, "spf_ua_data",
                    "registration_token", "");
            if (!StringUtils.isEmpty(regId)) {
                jsonParam.put("token", regId);
            }
            String uaAPID = PreferenceUtils.getString(activity, "spf_ua_data",
                    "channel_id", "");
            if (!StringUtils.isEmpty(uaAPID)) {
                jsonParam.put("ua_apid", uaAPID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "updatePushSettingPayload-->" + jsonParam.toString());
        return jsonParam.toString();
    }

    public void sendRequest(final int requestCode) {

        // Offline, requests 26 and 19 return without a message and the others show an internet
        // alert. Either way nothing is queued, onResult does not run, and any chain from an
        // earlier result stops here.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            // beacon and chat count requests fail silently when offline
            if ((requestCode != 26) && (requestCode != 19)) {
                activity.showAlertFromResource(R.string.error_internet);
            }
            return;
        }

        switch (requestCode) {
            case 4: // app version
                // Only the version and push-setting calls open the loading dialog. onResult
                // dismisses it for every code except 26 and 19.
                activity.showLoadingDialog();
                String qParam = activity.getString(R.string.api_conf, Integer
                        .parseInt("73"));
                ApiRequest req = new ApiRequest<VersionModel>(activity.getString(R.string.api_base_url) + "versioning?" + qParam,
                        activity.getApiHeaders(),  null, VersionModel.class,
                        new VolleyErrorListener(SyncPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(VersionModel versionModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        SyncPresenterImpl.this.onResult(true, requestCode, versionModel);

                    }
                };
                RequestManager.add(req);
                break;

            case 23: // push settings
                activity.showLoadingDialog();
                // The body is rebuilt from current preferences each time this request is created.
                ApiRequest settingRequest = new ApiRequest<LoginModel>(activity.getString(R.string.api_base_url) + "updateSetting",
                        activity.getApiHeaders(), buildPushPayload(), LoginModel.class,
                        new VolleyErrorListener(SyncPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(LoginModel loginModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        SyncPresenterImpl.this.onResult(true, requestCode, loginModel);

                    }
                };
                RequestManager.add(settingRequest);
                break;

            case 26: // hall beacon message
                // The view's beacon-loading flag is set before the request, and every path for 26
                // in onResult clears it.
                view.setBeaconLoading(true);
                // The query template receives the parsed "73", the stored delegate id (0 if
                // absent), then major and minor, in that order.
                String beaconParam = activity.getString(R.string.api_hall_beacon, Integer
                                .parseInt("73"),
                        PreferenceUtils.getInt(activity,
                                "spf_user_data", "spk_delegate_id", 0),
                        major, minor);
                ApiRequest beaconRequest = new ApiRequest<HallBeaconModel>(activity.getString(R.string.api_base_url) + "beaconMessage?" + beaconParam,
                        activity.getApiHeaders(),  null, HallBeaconModel.class,
                        new VolleyErrorListener(SyncPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(HallBeaconModel hallBeaconModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "onBeaconServiceConnect--hallBeaconresponse: " + data);
                        }
                        SyncPresenterImpl.this.onResult(true, requestCode, hallBeaconModel);

                    }
                };
                RequestManager.add(beaconRequest);
                break;

            case 19: // unread chat count
                // Without a stored qb_token nothing is sent, and neither the view nor onResult
                // hears about it.
                String qBToken = PreferenceUtils.getString(activity, "spf_user_data",
                        "qb_token", "");
                if(!StringUtils.isEmpty(qBToken)) {
                    // This call uses the chat base URL and chat headers instead of the API base
                    // URL.
                    ApiRequest chatCountRequest = new ApiRequest<TotalCount>(activity.getString(R.string.chat_base_url) + "Message/unread.json",
                            activity.getChatHeaders(), null, TotalCount.class,
                            new VolleyErrorListener(SyncPresenterImpl.this, requestCode)) {
                        @Override
                        protected void deliverResponse(TotalCount totalCount) {
                            // The count is handled here, not in onResult. A positive total is
                            // stored as is, and zero or a negative total is stored as 0; the view
                            // is notified either way. For example, a total of 3 stores 3 and a
                            // total of -1 stores 0.
                            if (totalCount != null) {
                                Log.d(tag, "Chat Count=>" + totalCount.getTotal());
                                try {

                                    if (totalCount.getTotal() > 0) {
                                        PreferenceUtils.putInt(activity,
                                                "spf_chat_count_data", "chat_count",
                                                totalCount.getTotal());
                                        view.onChatCountUpdated();
                                    } else {
                                        PreferenceUtils.putInt(activity,
                                                "spf_chat_count_data", "chat_count",
                                                0);
                                        view.onChatCountUpdated();
                                    }
                                } catch (ClassCastException e) {
                                    Log.d(tag, "Error while casting", e);
                                }

                            }
                            // onResult is still called for 19, but it does nothing for that code.
                            SyncPresenterImpl.this.onResult(true, requestCode, totalCount);

                        }
                    };
                    RequestManager.add(chatCountRequest);
                }
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {
        // The dismiss runs before the chained sendRequest below, so the dialog that request 4
        // opens stays visible.
        if ((requestCode != 26) && (requestCode != 19)) {
            activity.dismissProgressDialog();
        }
        // The chain fires before any status check, so a failed push-setting or version call still
        // triggers the next request.
        if (requestCode == 23)
            sendRequest(4);

        if (requestCode == 4)
            sendRequest(19);

        // Request 19 skips all handling here: its reply was already applied in deliverResponse,
        // and its errors are ignored.
        if (requestCode != 19) {
            if (!success && response instanceof String) {
                // On failure, 26 and 23 show no activity message. 4 passes null to
                // onVersionLoaded, and 26 passes a null beacon and clears the loading flag, so
                // those views always get an answer. The same pattern repeats for a non-BaseModel
                // reply and for a false outer status.
                if (requestCode != 26 && requestCode != 23)
                    activity.showRequestFailed();
                if (requestCode == 4) {
                    view.onVersionLoaded(null);
                }
                if (requestCode == 26) {
                    view.onBeaconLoaded(null);
                    view.setBeaconLoading(false);
                }
                return;
            } else if (!(response instanceof BaseModel)) {
                if (requestCode != 26 && requestCode != 23)
                    activity.showRequestFailedDefault();
                if (requestCode == 4) {
                    view.onVersionLoaded(null);
                }
                if (requestCode == 26) {
                    view.onBeaconLoaded(null);
                    view.setBeaconLoading(false);
                }
                return;
            }

            if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
                if (requestCode != 26 && requestCode != 23)
                    activity.handleApiError(response);
                if (requestCode == 4) {
                    view.onVersionLoaded(null);
                }
                if (requestCode == 26) {
                    view.onBeaconLoaded(null);
                    view.setBeaconLoading(false);
                }
                return;
            }

            switch (requestCode) {

                case 23:
                    LoginModel model = (LoginModel) response;
                    // An inner success stores the server's token-saved flag, channel id and
                    // registration token; buildPushPayload sends that registration token as token
                    // next time. An inner failure changes nothing and tells the view nothing.
                    if (model.getResponse().getStatus()) {
                        Log.d(tag, "UPDATE_PUSH_SETTING-->" + model.getResponse().getData().getIsTokenSaved()
                                + "--" + model.getResponse().getData().getServerChannelId() + "--" + model.getResponse().getData().getRegistrationToken());
                        PreferenceUtils.putInt(activity,
                                "spf_user_data", "is_token_saved",
                                model.getResponse().getData().getIsTokenSaved().intValue());

                        PreferenceUtils.putString(activity, "spf_ua_data",
                                "server_channel_id",
                                model.getResponse().getData().getServerChannelId());
                        PreferenceUtils.putString(activity, "spf_ua_data",
                                "registration_token",
                                model.getResponse().getData().getRegistrationToken());
                    }
                    break;
                case 4:
                    VersionModel versionModel = (VersionModel) response;
                    // An inner failure shows the server error and still passes null to the view,
                    // the same as the outer failure paths.
                    if (!versionModel.getResponse().getStatus()) {
                        activity.showResponseError(versionModel.getResponse());
                        view.onVersionLoaded(null);

                    } else {
                        view.onVersionLoaded(versionModel);
                    }
                    break;
                case 26:
                    // The loading flag is cleared before the result is delivered. An inner failure
                    // is reported as null with no activity message.
                    view.setBeaconLoading(false);
                    HallBeaconModel beaconModel = (HallBeaconModel) response;
                    if (!beaconModel.getResponse().getStatus()) {
                        view.onBeaconLoaded(null);
                    } else {
                        view.onBeaconLoaded(beaconModel);
                    }
                    break;
            }
        }
    }
}
