/*
 * Loads the delegate list for the connect screen, using a cached JSON file when it holds enough
 * entries and the server otherwise, then pages through further results, runs searches and fetches
 * favourites. Each public entry point calls requestData with a numeric request type, which builds
 * and queues a request. Each delivered response goes to onResult, which branches on the same type.
 * The fields connectList, connectListModel and page are shared across calls: page is the next page
 * to ask for, connectList holds what the view shows, and connectListModel holds the last list
 * response, which is written back to the cache file.
 */
package com.pelvarel.venueiq.connectlist;

import android.content.DialogInterface;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.models.connect_list.ConnectListModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectListPresenterImpl implements BaseView, ConnectListContract.ConnectListPresenter {
    private VenuIQBaseActivity activity;
    private ConnectListContract.ConnectListView view;
    private String tag = getClass().getSimpleName();
    /**
     * Accumulated list shown on screen. showData receives this same object, so later clear and
     * addAll calls change the list the view was given.
     */
    private List<ConnectListData> connectList = new ArrayList<>();
    /**
     * Last list response, either parsed from the cache or delivered by request 15 or 16.
     * saveConnectListToFile serializes this model, not connectList.
     */
    private ConnectListModel connectListModel;
    /**
     * Next page number for loadMore. loadCachedData resets it to 1, and it rises only after cached
     * data is shown or a non-empty list reply arrives, so a failed page is requested again.
     */
    private int page = 1;
    /**
     * Set by search and appended as is after the question mark of the search URL.
     */
    private String searchQuery;

    public ConnectListPresenterImpl(VenuIQBaseActivity activity, ConnectListContract.ConnectListView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadCachedData() {
        // Paging state is reset before anything is read, so both a cache hit and a server reload
        // start from page 1.
        connectList.clear();
        page = 1;
        String connectFile = VenuIQUtils.readJsonFile(activity, "connect_file");
        Gson gson = new Gson();
        try {
            Log.d(tag, "showCachedData-->" + connectFile);
            if (StringUtils.isNullOrEmpty(connectFile)) {
                requestData(15);
            } else {
                connectListModel = gson.fromJson(connectFile, ConnectListModel.class);
                if (connectListModel == null) {
                    requestData(15);
                } else if (connectListModel.getResponse().getData().isEmpty()) {
                    requestData(15);
                } else if (connectListModel.getResponse().getData().size() <= 10) {
                    requestData(15);
                } else {
                    int rowCount = connectListModel.getResponse().getRowCount();
                    // When more records exist than one page holds, only the first rowCount cached
                    // entries are shown. Example: 40 cached entries, rowCount 20 and totalRecord
                    // 100 give a 20-entry list and page 2, so the next loadMore asks for page=2.
                    if (connectListModel.getResponse().getTotalRecord() > rowCount) {
                        int i = 0;
                        for (ConnectListData connectListData : connectListModel.getResponse().getData()) {
                            if (i == rowCount) {
                                break;
                            } else {
                                connectList.add(connectListData);
                            }
                            i++;
                        }
                    } else {
                        connectList.addAll(connectListModel.getResponse().getData());
                    }
                    // The cache counts as page 1, so the next request is for page 2.
                    page++;
                    view.showData(connectList, connectListModel.getResponse().getTotalRecord());
                }
            }
        } catch (JsonSyntaxException e) {
            Log.d(tag, "showCachedData--->" + e.getMessage());
            e.printStackTrace();
            // Cache content that cannot be parsed falls back to a fresh server fetch.
            requestData(15);
        }
    }

    @Override
    public void loadMore() {
        requestData(16);
    }

    @Override
    public void search(String searchText) {
        searchQuery = searchText;
        requestData(38);
    }

    public void loadFavourites() {
        requestData(64);
    }

    /**
     * Builds the body for the paging request: a JSON object with the conference id and the stored
     * delegate id, which defaults to 0 when preferences hold none. On JSONException the object is
     * still returned with whatever fields were already added.
     */
    private String buildRequestPayload() {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("conference_id", "73");
            requestObject.put("delegate_id",
                    PreferenceUtils.getInt(activity, "spf_user_data",
                            "spk_delegate_id",
                            0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(tag, "connectListPayload jsonrequest->" + requestObject.toString());
        return requestObject.toString();
    }

    public void requestData(int requestType) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
        } else {
            // onResult dismisses this loading dialog before it does anything else.
            activity.showLoadingDialog();
            switch (requestType) {
                case 15: // connect list
                    // Request 15 carries no body; the conference and delegate ids are formatted
                    // into the URL query instead.
                    String urlParam = activity.getString(R.string.api_delegate_server_time, Integer.parseInt("73"),
                            PreferenceUtils.getInt(activity, "spf_user_data",
                                    "spk_delegate_id",
                                    0));
                    String url = activity.getString(R.string.api_base_url) + "conferenceDelegate?" + urlParam;
                    // The error listener is built with this presenter and the request type, which
                    // matches the type that onResult switches on.
                    RequestManager.add(new ApiRequest<ConnectListModel>(url, activity.getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectListModel model) {
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectListPresenterImpl.this.tag, "response: " + jsonResponse);
                            }
                            ConnectListPresenterImpl.this.onResult(true, requestType, model);
                        }
                    });
                    break;
                case 38: // search
                    url = activity.getString(R.string.api_base_url) + "searchDelegate?" + searchQuery;
                    RequestManager.add(new ApiRequest<ConnectListModel>(url, activity.getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectListModel model) {
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectListPresenterImpl.this.tag, "response: " + jsonResponse);
                            }
                            ConnectListPresenterImpl.this.onResult(true, requestType, model);
                        }
                    });
                    break;
                case 64: // favourites
                    String favouritesUrlParam = activity.getString(R.string.api_show_favourites, 1);
                    String favouritesUrl = activity.getString(R.string.api_base_url) + "showFavourite?" + favouritesUrlParam;
                    RequestManager.add(new ApiRequest<ConnectListModel>(favouritesUrl, activity.getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectListModel model) {
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectListPresenterImpl.this.tag, "response: " + jsonResponse);
                            }
                            ConnectListPresenterImpl.this.onResult(true, requestType, model);
                        }
                    });
                    break;
                case 16: // next page of the connect list

                    // Requests the current value of page, which onResult advances only after a
                    // non-empty reply, and posts the payload from buildRequestPayload.
                    url = activity.getString(R.string.api_base_url) + "conferenceDelegate?page=" + page;
                    Log.d(tag, "CONNECT_LIST_PAGINATION--->>" + url);
                    RequestManager.add(new ApiRequest<ConnectListModel>(url, activity.getApiHeaders(), buildRequestPayload(), ConnectListModel.class, new VolleyErrorListener(this, requestType)) {
                        @Override
                        protected void deliverResponse(ConnectListModel model) {
                            // Unlike the other cases, onResult runs before the raw body is logged.
                            ConnectListPresenterImpl.this.onResult(true, requestType, model);
                            if ((networkResponse != null) && (networkResponse.data != null)) {
                                String jsonResponse = new String(networkResponse.data);
                                Log.d(ConnectListPresenterImpl.this.tag, "response: " + jsonResponse);
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onResult(boolean status, int requestType, Object response) {
        // Each of the three failure branches below also disables the list, whatever the request
        // type, including search and favourites.
        activity.dismissProgressDialog();
        if ((!status) && ((response instanceof String))) {
            activity.showRequestFailed();
            view.setListEnabled(false);
        } else if (!(response instanceof BaseModel)) {
            activity.showRequestFailedDefault();
            view.setListEnabled(false);
        } else if (!((BaseModel) response).getStatus()) {
            activity.handleApiError(response);
            view.setListEnabled(false);
        } else {
            switch (requestType) {
                case 15: // connect list

                    // A fresh first page replaces the whole list and advances page. It is also
                    // written to the cache file, so the next loadCachedData can reuse it.
                    connectListModel = (ConnectListModel) response;
                    if (!connectListModel.getResponse().getStatus()) {
                        activity.showResponseError(connectListModel.getResponse());
                        view.setListEnabled(false);
                    } else if (!connectListModel.getResponse().getData().isEmpty()) {
                        connectList.clear();
                        connectList.addAll(connectListModel.getResponse().getData());
                        view.showData(connectList, connectListModel.getResponse().getTotalRecord());
                        page++;
                        saveConnectListToFile();
                    } else {
                        // An empty reply still clears the list and is cached, but page is not
                        // advanced.
                        connectList.clear();
                        view.showData(connectList, connectListModel.getResponse().getTotalRecord());
                        saveConnectListToFile();
                    }
                    break;
                case 38: // search
                    ConnectListModel searchModel = (ConnectListModel) response;
                    if (!searchModel.getResponse().getStatus()) {
                        activity.showResponseError(searchModel.getResponse());
                    } else if (!searchModel.getResponse().getData().isEmpty()) {
                        // Search hits go straight to the view; they are not merged into
                        // connectList or cached.
                        view.showSearchResults(searchModel.getResponse().getData());
                    } else {
                        // With no hits only a toast is shown, and the view is not called.
                        DialogUtils.showToast(activity, activity.getString(R.string.no_data_found));
                    }
                    break;
                case 64: // favourites
                    ConnectListModel favouritesModel = (ConnectListModel) response;
                    if (!favouritesModel.getResponse().getStatus()) {
                        activity.showResponseError(favouritesModel.getResponse());
                    } else if (!favouritesModel.getResponse().getData().isEmpty()) {
                        view.showFavourites(favouritesModel.getResponse().getData());
                    } else {
                        // An empty favourites list is still passed to the view. The server message
                        // is then shown in a dialog whose OK button closes the activity.
                        view.showFavourites(favouritesModel.getResponse().getData());
                        VenuIQUtils.showOkDialog(activity, favouritesModel.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                    }
                    break;
                case 16: // next page of the connect list
                    connectListModel = (ConnectListModel) response;
                    if (!connectListModel.getResponse().getStatus()) {
                        activity.showResponseError(connectListModel.getResponse());
                        view.setListEnabled(false);
                    } else if (!connectListModel.getResponse().getData().isEmpty()) {
                        Log.d(tag, "CONNECT_LIST_PAGINATION --> " + connectList.size() + " -- " + connectListModel.getResponse().getData().size());
                        // page still holds the number just requested, so 2 marks the first page
                        // fetched after a reset. That page replaces the list, is flagged as the
                        // first page and is cached.
                        if (page == 2) {
                            connectList.clear();
                            connectList.addAll(connectListModel.getResponse().getData());
                            view.showPage(connectList, true, connectListModel.getResponse().getTotalRecord(), connectListModel.getResponse().getRowCount());
                            saveConnectListToFile();
                        } else {
                            // Later pages are appended to connectList, but only the new entries
                            // are passed to showPage.
                            connectList.addAll(connectListModel.getResponse().getData());
                            view.showPage(connectListModel.getResponse().getData(), false, connectListModel.getResponse().getTotalRecord(), connectListModel.getResponse().getRowCount());
                        }
                        Log.d(tag, "CONNECT_LIST_PAGINATION --> " + connectList.size() + " -- " + connectListModel.getResponse().getData().size());
                        page++;
                    } else {
                        // An empty page leaves page unchanged, shows the full list again and
                        // disables the list.
                        view.showData(connectList, connectListModel.getResponse().getTotalRecord());
                        view.setListEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * Writes connectListModel as JSON to the same connect_file that loadCachedData reads. The
     * cache therefore holds the last list response, not every page loaded so far.
     */
    private void saveConnectListToFile() {
        Gson gson = new Gson();
        try {
            String connectListJson = gson.toJson(connectListModel);
            Log.d(tag, "saveConnectDataInFile-->" + connectListJson);
            VenuIQUtils.writeJsonFile(activity, connectListJson, "connect_file");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
