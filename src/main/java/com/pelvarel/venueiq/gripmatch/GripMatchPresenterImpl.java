/*
 * Loads a list of match entries and submits match actions, reporting results to a view and errors
 * through the hosting activity. submitAction stores its body in a field before calling
 * sendRequest, which checks connectivity, shows a loading dialog and queues a request whose parsed
 * reply goes to onResult with the same request code. onResult closes the dialog and rejects
 * failures before it casts the reply by code.
 */
package com.pelvarel.venueiq.gripmatch;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.grip_match.GripMatchModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class GripMatchPresenterImpl implements BaseView, GripMatchContract.GripMatchPresenter {

    private VenuIQBaseActivity activity;
    private GripMatchContract.GripMatchView view;
    private String tag = getClass().getSimpleName();
    /**
     * Body for the action call. It is read when request 41 is built, so it must be set before
     * sendRequest(41), and it keeps its last value between calls.
     */
    String payload;

    public GripMatchPresenterImpl(VenuIQBaseActivity activity, GripMatchContract.GripMatchView view) {
        this.activity = activity;
        this.view = view;
        // Hands this presenter to the view during construction, before any request can be made.
        this.view.setPresenter(GripMatchPresenterImpl.this);
    }

    public void submitAction(String payload) {
        this.payload = payload;
        sendRequest(41);
    }

    public void loadMatches() {
        sendRequest(40);
    }

    /**
     * Offline, an alert is shown and neither the dialog nor a request starts, so onResult never
     * runs for that attempt.
     */
    public void sendRequest(final int requestCode) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        }

        activity.showLoadingDialog();

        switch (requestCode) {
            case 40: // match list
                // Both placeholders of the api_grip_match query template are filled with empty
                // strings.
                String qParam = activity.getString(R.string.api_grip_match,
                        "", "");
                ApiRequest req = new ApiRequest<GripMatchModel>(activity.getString(R.string.api_base_url) + "gripMatchMaking?" + qParam,
                        activity.getApiHeaders(),  null, GripMatchModel.class,
                        new VolleyErrorListener(GripMatchPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(GripMatchModel baseModel) {
                        // The raw body is logged only when the network response carries data. The
                        // parsed model is forwarded either way, always flagged as a success.
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        GripMatchPresenterImpl.this.onResult(true, requestCode, baseModel);

                    }
                };
                RequestManager.add(req);

                break;

            case 41: // match action

                // The stored payload is passed as the request body. The reply is parsed as
                // DummyModel, and only its status and message are used.
                ApiRequest actionRequest = new ApiRequest<DummyModel>(activity.getString(R.string.api_base_url) + "gripMatchAction",
                        activity.getApiHeaders(), payload, DummyModel.class,
                        new VolleyErrorListener(GripMatchPresenterImpl.this, requestCode)) {
                    @Override
                    protected void deliverResponse(DummyModel baseModel) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String data = new String(networkResponse.data);
                            Log.d(tag, "response: " + data);
                        }
                        GripMatchPresenterImpl.this.onResult(true, requestCode, baseModel);

                    }
                };
                RequestManager.add(actionRequest);

                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestCode, Object response) {

        activity.dismissProgressDialog();

        // A failed call with a String response shows the generic failure message. Anything else
        // that is not a BaseModel, including null, shows the default failure.
        if (!success && response instanceof String) {

            activity.showRequestFailed();
            return;
        } else if (!(response instanceof BaseModel)) {

            activity.showRequestFailedDefault();
            return;
        }

        // An outer status of false goes to the activity's API error handling and is logged. The
        // per-call response object is checked only after this passes.
        if (response instanceof BaseModel && !((BaseModel) response).getStatus()) {
            activity.handleApiError(response);
            Log.e(tag,"ServiceErr->"+((BaseModel) response).getMessage());
            return;
        }

        switch (requestCode) {

            case 40:
                GripMatchModel model = (GripMatchModel) response;
                // A second, inner status on the wrapped response decides between showing its error
                // and handing its data list to the view.
                if (!model.getResponse().getStatus()) {
                    activity.showResponseError(model.getResponse());
                } else {
                    view.onMatchesLoaded(model.getResponse().getData());
                }
                break;
            case 41:
                DummyModel actionModel = (DummyModel) response;
                if (!actionModel.getResponse().getStatus()) {
                    activity.showResponseError(actionModel.getResponse());
                } else {
                    view.onMatchActionDone(actionModel.getResponse().getMessage());
                }
                break;
        }

    }

}
