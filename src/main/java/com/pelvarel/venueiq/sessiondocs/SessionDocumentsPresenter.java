/*
 * Fetches document and attachment lists for the session screens through three server calls: a
 * paged document list, the attachments of one session, and the delegate's attachments. Entry
 * points store their parameters in fields and call sendRequest with a numeric type; sendRequest
 * builds the URL and queues an ApiRequest whose delivery calls onResult with that same type.
 * onResult closes the loading dialog, filters out failed or rejected replies, and then passes the
 * payload to the session callbacks. Types 51 and 60 share one response model and both end in
 * showSessionDetails, while type 52 uses a different model and ends in showDocuments.
 */
package com.pelvarel.venueiq.sessiondocs;

import android.util.Log;

import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.sessionview.SessionContract;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.view_abstract.ViewAbstractModel;
import com.pelvarel.venueiq.models.view_abstract_session.ViewAbstractForSessionModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

public class SessionDocumentsPresenter implements BaseView, SessionContract.Presenter
{
    private SessionContract.SessionCallbacks callbacks;
    private VenuIQBaseActivity activity;
    /**
     * Request parameters kept between the entry point and sendRequest. sessionId feeds type 51 and
     * the page values feed type 60; each keeps its last value and is zero until first set.
     */
    private int sessionId, documentPage, documentPageSize;
    private String logTag = getClass().getSimpleName();

    /**
     * Registers this presenter on the callbacks at once, so the view holds it before any load
     * starts.
     */
    public SessionDocumentsPresenter(VenuIQBaseActivity activity, SessionContract.SessionCallbacks callbacks) {

        this.activity = activity;
        this.callbacks = callbacks;
        this.callbacks.setPresenter(this);
    }

    public void loadDocuments(int page, int size)
    {
        // Stored rather than passed because sendRequest takes only the type; a later call
        // overwrites them but does not change a request already built.
        this.documentPage = page;
        this.documentPageSize = size;
        sendRequest(60);
    }

    public void loadDelegateAttachments()
    {
        // Type 52 needs no parameters, so no fields are set.
        sendRequest(52);
    }

    public void loadSessionAttachments(int sessionId)
    {
        this.sessionId = sessionId;
        sendRequest(51);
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
            case 60:

                // The page and size fill the format arguments of the api_get_documents string
                // resource in that order. For page 2 and size 20, the values 2 and 20 are
                // inserted, and the result is appended after "getDocuments?".
                String documentsParams = activity.getString(R.string.api_get_documents, documentPage, documentPageSize);
                path = activity.getString(R.string.api_base_url) + "getDocuments?" + documentsParams;

                ApiRequest<ViewAbstractForSessionModel> documentsRequest = new ApiRequest<ViewAbstractForSessionModel>(path,
                        activity.getApiHeaders(), null, ViewAbstractForSessionModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(ViewAbstractForSessionModel response) {
                        // Logs the raw reply only when its bytes are present, decoded with the
                        // platform default charset.
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        // Delivery always reports success here; the status flags inside the model
                        // decide the real outcome.
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(documentsRequest);
                break;

            case 51:

                // The session id is the single format argument of the api_program_detail string
                // resource, and the formatted result becomes the query of the sessionAttachment
                // URL.
                String params = activity.getString(R.string.api_program_detail, sessionId);
                path = activity.getString(R.string.api_base_url) + "sessionAttachment?" + params;

                ApiRequest<ViewAbstractForSessionModel> sessionRequest = new ApiRequest<ViewAbstractForSessionModel>(path,
                        activity.getApiHeaders(), null, ViewAbstractForSessionModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(ViewAbstractForSessionModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(sessionRequest);
                break;

            case 52:
                // The URL ends with a bare question mark and no body is passed, so this call
                // carries no parameters.
                path = activity.getString(R.string.api_base_url) + "delegateSessionAttachment?";

                ApiRequest<ViewAbstractModel> request = new ApiRequest<ViewAbstractModel>(path,
                        activity.getApiHeaders(), null, ViewAbstractModel.class,
                        new VolleyErrorListener(this, requestType)) {
                    @Override
                    protected void deliverResponse(ViewAbstractModel response) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                        onResult(true, requestType, response);
                    }
                };

                RequestManager.add(request);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestType, Object response) {

        // Closed first, so every result reaching here, failed or not, ends the loading state begun
        // in sendRequest.
        activity.dismissProgressDialog();

        // A failure carrying a String shows the generic failure; other failures fall through to
        // the next check.
        if (!success && response instanceof String) {

            activity.showRequestFailed();
            return;
        }

        // Catches null and any payload that is not a BaseModel, and shows them as the default
        // failure.
        if (!(response instanceof BaseModel)) {

            activity.showRequestFailedDefault();
            return;
        }

        // A top-level rejection goes to the activity together with the whole model.
        if (!((BaseModel) response).getStatus()) {

            activity.handleApiError(response);
            return;
        }

        // Handle request response according to API request.
        switch (requestType){

            case 51:
                ViewAbstractForSessionModel model = (ViewAbstractForSessionModel) response;

                // The nested response has its own status, which must also be true before the
                // details are shown.
                if (!model.getResponse().getStatus()){
                    activity.showResponseError(model.getResponse());
                    return;
                }

                callbacks.showSessionDetails(model.getResponse());
                break;
            case 60:
                ViewAbstractForSessionModel documentsModel = (ViewAbstractForSessionModel) response;

                if (!documentsModel.getResponse().getStatus()){
                    activity.showResponseError(documentsModel.getResponse());
                    return;
                }

                // The document list uses the same session-detail callback as type 51, since both
                // calls parse into ViewAbstractForSessionModel.
                callbacks.showSessionDetails(documentsModel.getResponse());
                break;
            case 52:
                ViewAbstractModel attachmentsModel = (ViewAbstractModel) response;

                if (!attachmentsModel.getResponse().getStatus()){
                    activity.showResponseError(attachmentsModel.getResponse());
                    return;
                }

                // The document list and the server message are passed as separate arguments.
                callbacks.showDocuments(attachmentsModel.getResponse().getDocuments(), attachmentsModel.getResponse().getMessage());
                break;
        }
    }
}
