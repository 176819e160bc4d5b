/*
 * Fetches one speaker's detail from the API and passes it to a view. loadSpeakerDetail stores the
 * id in speakerId and starts request 9, so the id must be set before the request is built.
 * requestData checks connectivity, shows a loading dialog and queues an ApiRequest whose parsed
 * body goes to onResult. onResult closes the dialog and screens out failures through the activity,
 * so only a fully successful model reaches showSpeakerDetail.
 */
package com.pelvarel.venueiq.presenter.speakerdetail;

import android.util.Log;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.speaker_details.SpeakerDetailModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class SpeakerDetailPresenter implements BaseView, SpeakerDetailContract.Presenter {


    private String tag = getClass().getSimpleName();

    private SpeakerDetailContract.SpeakerDetailView view;
    private VenuIQBaseActivity activity;
    private int speakerId;

    /**
     * Binds itself to the view through setPresenter during construction, so the view passed in
     * must be non-null.
     */
    public SpeakerDetailPresenter(VenuIQBaseActivity activity, SpeakerDetailContract.SpeakerDetailView speakerDetailView) {
        this.activity = activity;
        view = speakerDetailView;
        this.view.setPresenter(this);
    }


    public void loadSpeakerDetail(int speakerId) {
        this.speakerId=speakerId;
        this.requestData(9);
    }

    /**
     * With no network only an alert is shown and nothing is queued; otherwise the loading dialog
     * is shown before the switch and is dismissed in onResult.
     */
    public void requestData(int requestId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
        } else {
            activity.showLoadingDialog();

            switch (requestId) {
                case 9: // speaker detail
                    // The query is formatted from a string resource with a fixed number and the
                    // stored speakerId, then appended to the base URL after "speakerDetail?".
                    String queryString = activity.getString(R.string.api_speaker_detail_list,
                            Integer.parseInt("73"), speakerId);
                    RequestManager.add(
                            new ApiRequest<SpeakerDetailModel>(activity.getString(R.string.api_base_url) + "speakerDetail?" + queryString,
                                    activity.getApiHeaders(), null, SpeakerDetailModel.class,
                                    new VolleyErrorListener(this,requestId)){
                                @Override
                                protected void deliverResponse(SpeakerDetailModel response) {
                                    // Logs the raw body as text when the network response carries
                                    // bytes; the parsed object is delivered either way.
                                    if (this.networkResponse != null
                                            && this.networkResponse.data != null) {
                                        String jsonString = new String(
                                                this.networkResponse.data);
                                        Log.d(tag, "response: " + jsonString);
                                    }
                                    SpeakerDetailPresenter.this.onResult(true, requestId, response);
                                }
                            });
                    break;
            }
        }
    }


    @Override
    public void onResult(boolean success, int requestId, Object responseObject) {
        activity.dismissProgressDialog();
        if (!success && responseObject instanceof String) {
            activity.showRequestFailed();
        } else if (!(responseObject instanceof BaseModel)) {
            // response parsing issue
            activity.showRequestFailedDefault();
        } else if (responseObject instanceof BaseModel && !((BaseModel) responseObject).getStatus()) {
            // show error message from server to user
            activity.handleApiError(responseObject);
        } else {
            switch (requestId) {
                case 9: // speaker detail
                    SpeakerDetailModel speakerDetailModel = (SpeakerDetailModel)
                            responseObject;
                    // The nested response carries its own status, so a model that passed the outer
                    // check can still be rejected here without updating the view.
                    if (!speakerDetailModel.getResponse().getStatus()) {
                        activity.showResponseError(speakerDetailModel.getResponse());
                        return;
                    }
                    view.showSpeakerDetail(speakerDetailModel);
                    break;

            }
        }
    }


}
