/*
 * Drives the meeting screen's three server calls: loading meeting locations with their time slots,
 * creating a meeting and suggesting one. Each public entry point stores any request body in a
 * field and then calls sendRequest with a numeric type. That method builds and queues an
 * ApiRequest, and both its delivery and its error listener are handed the same type. onResult
 * closes the loading dialog first, then checks the outcome in layers and routes a valid payload to
 * the activity or the meeting callbacks. The body fields are read only when sendRequest builds a
 * request, so a body must be stored before its request is sent.
 */
package com.pelvarel.venueiq.meeting;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.suggest_meeting.MeetingLocationTimeModel;
import com.pelvarel.venueiq.models.suggest_meeting.MeetingLocationTimeSlotData;
import com.pelvarel.venueiq.models.suggest_meeting.Slot;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.List;

public class MeetingPresenter implements BaseView, MeetingContract.Presenter
{
    /**
     * Receives the parsed results: the location list for type 58 and the server messages for types
     * 33 and 57.
     */
    private MeetingContract.MeetingCallbacks callbacks;
    /**
     * Supplies the network check, headers, strings and dialogs, and shows every error used here.
     */
    private VenuIQBaseActivity activity;
    /**
     * Body for the create request; it is set by createMeeting and read when type 33 is built.
     */
    private String requestBody;
    /**
     * Body for the suggest request; it is set by suggestMeeting and read when type 57 is built.
     */
    private String suggestBody;

    private String logTag = getClass().getSimpleName();

    /**
     * Registers this presenter on the callbacks at construction, so the view holds it before any
     * request is sent.
     */
    public MeetingPresenter(VenuIQBaseActivity activity, MeetingContract.MeetingCallbacks callbacks) {

        this.activity = activity;
        this.callbacks = callbacks;
        this.callbacks.setPresenter(this);
    }

    public void loadMeetingLocations()
    {
        // Type 58 sends no body, so no field needs to be set first.
        sendRequest(58);
    }

    public void createMeeting(String requestBody)
    {
        // Stored before sending because sendRequest takes no body argument; a later call replaces
        // the field, but a request already built keeps the string it was given.
        this.requestBody = requestBody;
        sendRequest(33);
    }

    public void suggestMeeting(String suggestBody)
    {
        this.suggestBody = suggestBody;
        sendRequest(57);
    }

    /**
     * Shared by the three entry points. The type picks the URL, body and response model, and it is
     * passed to both the success path and the error path so that onResult can tell the replies
     * apart.
     */
    public void sendRequest(final int requestType) {

        // Checked before the loading dialog is shown, so an offline attempt only shows the alert
        // and leaves no dialog to dismiss.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();
        String path = "";

        switch (requestType){
            case 58:

                // The trailing question mark is part of the path even though no query parameters
                // follow, and no body is passed.
                path = activity.getString(R.string.api_base_url) + "meetingLocation?";

                ApiRequest<MeetingLocationTimeModel> request = new ApiRequest<MeetingLocationTimeModel>(path,
                        activity.getApiHeaders(), null, MeetingLocationTimeModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(MeetingLocationTimeModel response) {
                        // The raw reply is logged only when its bytes are present, decoded with
                        // the platform default charset.
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response- " + jsonString);
                        }
                        // Delivery always reports success here; the status flags inside the
                        // payload decide the real outcome in onResult.
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(request);
                break;

            case 33:

                path = activity.getString(R.string.api_base_url) + "createMeeting";

                ApiRequest<DummyModel> createRequest = new ApiRequest<DummyModel>(path,
                        activity.getApiHeaders(), requestBody, DummyModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(DummyModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response- " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(createRequest);
                break;

            case 57:

                path = activity.getString(R.string.api_base_url) + "suggestMeeting";

                ApiRequest<DummyModel> suggestRequest = new ApiRequest<DummyModel>(path,
                        activity.getApiHeaders(), suggestBody, DummyModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(DummyModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response- " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(suggestRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestType, Object response) {

        // Dismissed before any check, so every result that reaches here, failures included, closes
        // the dialog opened in sendRequest.
        activity.dismissProgressDialog();

        // A failure carrying a String shows the generic request-failed message; a failure carrying
        // anything else falls through to the checks below.
        if (!success && response instanceof String) {

            activity.showRequestFailed();
            return;
        }

        // This also catches a null payload, because instanceof is false for null.
        if (!(response instanceof BaseModel)) {

            activity.showRequestFailedDefault();
            return;
        }

        // When the top-level status is false, the server rejected the call, and the whole model
        // goes to the activity's API error handling.
        if (!((BaseModel) response).getStatus()) {

            activity.handleApiError(response);
            return;
        }

        // Handle request response according to API request.
        switch (requestType){

            case 58:
                MeetingLocationTimeModel meetingLocationTimeModel = (MeetingLocationTimeModel) response;

                // Besides the top-level status, the nested response carries its own status, and it
                // must also be true before the data is used.
                if (!meetingLocationTimeModel.getResponse().getStatus()){
                    activity.showResponseError(meetingLocationTimeModel.getResponse());
                    return;
                }

                List<MeetingLocationTimeSlotData> data = meetingLocationTimeModel.getResponse().getData();
                for (MeetingLocationTimeSlotData slotData : data)
                {
                    List<Slot> slots = slotData.getSlots();
                    for (Slot slot : slots)
                    {
                        // Slot times arrive as numeric strings. For a start of "1000" and an end
                        // of "2000", the text becomes the two formatted values joined by " - ". A
                        // value that is not a valid long makes parseLong throw
                        // NumberFormatException, and nothing here catches it.
                        String startTime = VenuIQUtils.formatDateTime(Long.parseLong(slot.getStartTime()));
                        String endTime = VenuIQUtils.formatDateTime(Long.parseLong(slot.getEndTime()));
                        slot.setMeetingTimeText(startTime + " - " + endTime);
                    }
                }

                // The slots were changed in place, so the callbacks receive the same model with
                // each meeting time text filled in.
                callbacks.showMeetingLocations(meetingLocationTimeModel);
                break;

            case 33:
                DummyModel dummyModel = (DummyModel) response;
                if (!dummyModel.getResponse().getStatus()) {
                    activity.showResponseError(dummyModel.getResponse());
                    return;
                }

                // Create and suggest are handled the same way: only the server's message is passed
                // on.
                callbacks.showMessage(dummyModel.getResponse().getMessage());
                break;

            case 57:
                DummyModel suggestModel = (DummyModel) response;
                if (!suggestModel.getResponse().getStatus()) {
                    activity.showResponseError(suggestModel.getResponse());
                    return;
                }

                callbacks.showMessage(suggestModel.getResponse().getMessage());
                break;
        }
    }
}
