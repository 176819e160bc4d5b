package com.pelvarel.venueiq.meetings;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.meetings_list.MeetingListModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the delegate's meetings and cancels one, using request codes 35 and 36.
 */
public class MeetingsPresenterImpl implements BaseView, MeetingsContract.MeetingsPresenter {

    private VenuIQBaseActivity activity;
    private MeetingsContract.MeetingsView view;
    private Integer meetingId;
    private String tag = getClass().getSimpleName();

    public MeetingsPresenterImpl(VenuIQBaseActivity activity, MeetingsContract.MeetingsView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(MeetingsPresenterImpl.this);
    }

    @Override
    public void loadMeetings() {
        sendRequest(35);
    }

    /**
     * meetingId is kept in a field for buildCancelPayload, which runs when request 36 is built.
     */
    @Override
    public void cancelMeeting(Integer meetingId) {
        this.meetingId = meetingId;
        sendRequest(36);
    }

    private String buildCancelPayload() {
        JSONObject cancelMeetingPayload = new JSONObject();
        try {
            // A null id leaves meeting_id out of the payload.
            cancelMeetingPayload.put("meeting_id", meetingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged body holds only meeting_id.
        Log.d(tag, "cancelMeetingPayload -- >" + cancelMeetingPayload.toString());
        return cancelMeetingPayload.toString();
    }

    public void sendRequest(final int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 35: // meetings: received, sent and booked
                // Sends no body; the request goes to delegateMeeting with the API headers only.
                ApiRequest req = new ApiRequest<MeetingListModel>(activity.getString(R.string.api_base_url) + "delegateMeeting",
                        activity.getApiHeaders(), null, MeetingListModel.class,
                        new VolleyErrorListener(MeetingsPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(MeetingListModel meetingListModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        MeetingsPresenterImpl.this.onResult(true, requestCode, meetingListModel);
                    }
                };
                RequestManager.add(req);
                break;

            case 36: // cancel meeting
                ApiRequest cancelRequest = new ApiRequest<DummyModel>(activity.getString(R.string.api_base_url) + "cancelMeeting",
                        activity.getApiHeaders(), buildCancelPayload(), DummyModel.class,
                        new VolleyErrorListener(MeetingsPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(DummyModel dummyModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response- " + data);
                        }
                        MeetingsPresenterImpl.this.onResult(true, requestCode, dummyModel);
                    }
                };
                RequestManager.add(cancelRequest);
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

        BaseModel baseInstance = (BaseModel) response;

        // A false outer status goes to the shared API error handling before the per-request
        // checks.
        if (!baseInstance.getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestCode) {

            case 35:
                MeetingListModel meetingListModel = (MeetingListModel) response;
                if (!meetingListModel.getResponse().getStatus()) {
                    activity.showResponseError(meetingListModel.getResponse());
                    return;
                }

                // The whole model goes to the screen, not only its data part.
                view.onMeetingsLoaded(meetingListModel);
                break;

            case 36:
                DummyModel cancelModel = (DummyModel) response;
                if (!cancelModel.getResponse().getStatus()) {
                    activity.showResponseError(cancelModel.getResponse());
                    return;
                }

                // The cancel reply is read for its message only; that message is all the screen
                // receives.
                view.onMeetingCancelled(cancelModel.getResponse().getMessage());
                break;
        }
    }
}
