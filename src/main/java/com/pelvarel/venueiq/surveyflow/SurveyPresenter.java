/*
 * Loads a survey from the server and saves the user's answers through two request types, 55 and
 * 56. saveSurvey stores the body in a field and then calls sendRequest, which builds an ApiRequest
 * for the type and queues it. Both the delivery and the error listener carry the type back to
 * onResult. onResult closes the loading dialog, screens out failures and rejected replies, and
 * hands either the survey with its message or the save message to the survey callbacks.
 */
package com.pelvarel.venueiq.surveyflow;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.survey.SurveyModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class SurveyPresenter implements BaseView, SurveyContract.Presenter
{
    private SurveyContract.SurveyCallbacks callbacks;
    private VenuIQBaseActivity activity;
    /**
     * Body for the save request; saveSurvey must set it before type 56 is built, and it is null
     * until then.
     */
    private String requestBody;
    private String logTag = getClass().getSimpleName();

    /**
     * Registers this presenter on the callbacks at once, so the view has it before loading starts.
     */
    public SurveyPresenter(VenuIQBaseActivity activity, SurveyContract.SurveyCallbacks callbacks) {

        this.activity = activity;
        this.callbacks = callbacks;
        this.callbacks.setPresenter(this);
    }

    public void loadSurvey()
    {
        // No body is needed, so the stored request body is left unchanged.
        sendRequest(55);
    }

    public void saveSurvey(String requestBody)
    {
        this.requestBody = requestBody;
        sendRequest(56);
    }

    public void sendRequest(final int requestType) {

        // Checked before the dialog is shown, so an offline attempt leaves no dialog open.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();
        String path = "";

        switch (requestType){
            case 55:

                // No query follows the trailing question mark, and no body is passed.
                path = activity.getString(R.string.api_base_url) + "getSurvey?";

                ApiRequest<SurveyModel> request = new ApiRequest<SurveyModel>(path,
                        activity.getApiHeaders(), null, SurveyModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(SurveyModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        // Delivery always reports success here; the model's status flags decide
                        // the real outcome.
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(request);
                break;
            case 56:

                path = activity.getString(R.string.api_base_url) + "saveSurvey";

                // requestBody is read when the request is built, so the request keeps the body set
                // by the most recent saveSurvey call.
                ApiRequest<DummyModel> saveRequest = new ApiRequest<DummyModel>(path,
                        activity.getApiHeaders(), requestBody, DummyModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(DummyModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(saveRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestType, Object response) {

        // Dismissed first, so every result arriving here, failures included, ends the loading
        // dialog.
        activity.dismissProgressDialog();

        // A String failure shows the generic message; other failures fall through to the next
        // check.
        if (!success && response instanceof String) {

            activity.showRequestFailed();
            return;
        }

        // A null or non-BaseModel payload is shown as the default failure.
        if (!(response instanceof BaseModel)) {

            activity.showRequestFailedDefault();
            return;
        }

        if (!((BaseModel) response).getStatus()) {

            activity.handleApiError(response);
            return;
        }

        // Handle request response according to API request.
        switch (requestType){

            case 55:
                SurveyModel surveyModel = (SurveyModel) response;

                // The nested response carries its own status, which is checked before the survey
                // is used.
                if (!surveyModel.getResponse().getStatus()){
                    activity.showResponseError(surveyModel.getResponse());
                    return;
                }

                // The survey info and the server message are passed together, so the view receives
                // both in one call.
                callbacks.showSurvey(surveyModel.getResponse().getSurveyInfo(), surveyModel.getResponse().getMessage());
                break;

            case 56:
                DummyModel saveModel = (DummyModel) response;
                if (!saveModel.getResponse().getStatus()) {
                    activity.showResponseError(saveModel.getResponse());
                    return;
                }

                // After saving, only the server's message is passed on.
                callbacks.showMessage(saveModel.getResponse().getMessage());
                break;
        }
    }
}
