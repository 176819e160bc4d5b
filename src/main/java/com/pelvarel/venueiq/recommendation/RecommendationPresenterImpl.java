package com.pelvarel.venueiq.recommendation;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.recommendations.RecommendationModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class RecommendationPresenterImpl implements BaseView, RecommendationContract.RecommendationPresenter {

    private VenuIQBaseActivity activity;
    private RecommendationContract.RecommendationView view;
    private String requestBody;
    private String logTag = getClass().getSimpleName();

    public RecommendationPresenterImpl(VenuIQBaseActivity activity, RecommendationContract.RecommendationView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(RecommendationPresenterImpl.this);
    }

    @Override
    public void loadRecommendations() {
        sendRequest(57);
    }

    @Override
    public void saveRecommendation(String requestBody) {
        this.requestBody = requestBody;
        sendRequest(58);
    }

    public void sendRequest(final int requestType) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();
        String path = "";

        switch (requestType) {
            case 57: // recommendation fields
                path = activity.getString(R.string.api_base_url) + "getRecommendation?";

                ApiRequest<RecommendationModel> request = new ApiRequest<RecommendationModel>(path,
                        activity.getApiHeaders(), null, RecommendationModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(RecommendationModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(request);
                break;

            case 58: // save recommendation
                path = activity.getString(R.string.api_base_url) + "saveRecommendation";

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

        activity.dismissProgressDialog();

        if (!success && response instanceof String) {
            activity.showRequestFailed();
            return;
        }

        if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
            return;
        }

        if (!((BaseModel) response).getStatus()) {
            activity.handleApiError(response);
            return;
        }

        switch (requestType) {

            case 57:
                RecommendationModel recommendationModel = (RecommendationModel) response;

                if (!recommendationModel.getResponse().getStatus()) {
                    activity.showResponseError(recommendationModel.getResponse());
                    return;
                }

                view.showRecommendations(recommendationModel.getResponse().getData(),
                        recommendationModel.getResponse().getMessage());
                break;

            case 58:
                DummyModel dummyModel = (DummyModel) response;
                if (!dummyModel.getResponse().getStatus()) {
                    activity.showResponseError(dummyModel.getResponse());
                    return;
                }

                activity.showAlert(activity.getString(R.string.app_name), dummyModel.getResponse().getMessage());
                view.onRecommendationSaved();
                break;
        }
    }
}
