/*
 * Serves two sponsor requests: a versioned list sync backed by a local sponsor table, and one
 * sponsor's detail fetched straight from the API. syncSponsors compares local and server version
 * preferences and either reads the table or sends request 6. loadSponsorDetail stores the id in
 * sponsorId and sends request 59, so that field carries state between the two calls. Both requests
 * go through requestData and end in onResult. List results update the stored version and the table
 * before the table is reloaded, while detail results go straight to the view.
 */
package com.pelvarel.venueiq.presenter.sponsor;

import android.util.Log;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.sponsor.db.SponsorListStore;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.sponsor_details.SponsorDetailModel;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SponsorListPresenter implements BaseView, SponsorListContract.Presenter {


    private String tag = getClass().getSimpleName();

    private SponsorListContract.SponsorListView view;
    private VenuIQBaseActivity activity;
    /**
     * Read only by request 59; it keeps its default 0 until loadSponsorDetail sets it.
     */
    private int sponsorId;

    public SponsorListPresenter(VenuIQBaseActivity activity, SponsorListContract.SponsorListView sponsorListView) {
        this.activity = activity;
        view = sponsorListView;
        this.view.setPresenter(this);
    }


    /**
     * With both preferences unset they default to 0 and match, so the table is read without a
     * request; any difference sends request 6.
     */
    public void syncSponsors() {
        int localTimestamp = PreferenceUtils.getInt(activity, "spf_version_data", "sponsor_local_version", 0);
        int serverTimestamp = PreferenceUtils.getInt(activity, "spf_version_data", "sponsor_server_version", 0);
        Log.d(tag, "timestamp-->" + localTimestamp + "----" + serverTimestamp);
        if (localTimestamp == serverTimestamp) {
            loadLocalSponsors();
        } else {
            this.requestData(6);
        }
    }

    /**
     * The id must be stored before requestData runs, because the request builder reads it from
     * this field rather than from a parameter.
     */
    public void loadSponsorDetail(int sponsorId) {
        this.sponsorId = sponsorId;
        this.requestData(59);
    }

    /**
     * A fresh SponsorListStore on "sponsorListTable" is opened each time, and showSponsorList is
     * always called, with an empty list if the table holds nothing.
     */
    private void loadLocalSponsors() {
        List<SponsorListData> sponsorList = new ArrayList<>();
        SponsorListStore sponsorListStore = new SponsorListStore(
                activity.getApplication(), "sponsorListTable");

        if (!sponsorListStore.getSponsors().isEmpty()) {
            sponsorList.addAll(sponsorListStore.getSponsors());
            try {
                // Ascending by getOrder; equal orders return 1, so 0 is never returned, and a
                // caught sort exception is just logged before the list is shown.
                Collections.sort(sponsorList, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData left, SponsorListData right) {
                        return left.getOrder() >= right.getOrder() ? 1 : -1;
                    }
                });
            } catch (NullPointerException | IllegalArgumentException ex) {
                Log.d(tag, "Error=>", ex);
            }
        }
        view.showSponsorList(sponsorList);
    }


    /**
     * Offline, only request 6 falls back to the table, and a detail request just shows the alert.
     * Online, the loading dialog is shown for either id before the request is queued.
     */
    public void requestData(int requestId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            if (requestId == 6)
                loadLocalSponsors();
        } else {
            activity.showLoadingDialog();

            switch (requestId) {
                case 6: // sponsor list
                    // The list query carries a fixed number and sponsor_local_version, so the
                    // server is sent the version written by saveLatestVersion on the last
                    // successful sync.
                    int version = PreferenceUtils.getInt(activity, "spf_version_data", "sponsor_local_version", 0);
                    String queryString = activity.getString(R.string.api_sponsor_list,
                            Integer.parseInt("73"), version);
                    RequestManager.add(
                            new ApiRequest<SponsorListModel>(activity.getString(R.string.api_base_url) + "sponsorList?" + queryString,
                                    activity.getApiHeaders(), null, SponsorListModel.class,
                                    new VolleyErrorListener(this, requestId)) {
                                @Override
                                protected void deliverResponse(SponsorListModel response) {
                                    // The raw body is logged when present, and the parsed model is
                                    // passed to onResult with success true in every case.
                                    if (this.networkResponse != null
                                            && this.networkResponse.data != null) {
                                        String jsonString = new String(
                                                this.networkResponse.data);
                                        Log.d(tag, "response: " + jsonString);
                                    }
                                    SponsorListPresenter.this.onResult(true, requestId, response);
                                }
                            });
                    break;
                case 59: // sponsor detail
                    // Uses the sponsorId field, so calling requestData(59) without
                    // loadSponsorDetail queries id 0.
                    String sponsorDetailQuery = activity.getString(R.string.api_sponsor_detail,
                            Integer.parseInt("73"), sponsorId);
                    RequestManager.add(
                            new ApiRequest<SponsorDetailModel>(activity.getString(R.string.api_base_url) + "sponsorDetail?" + sponsorDetailQuery,
                                    activity.getApiHeaders(), null, SponsorDetailModel.class,
                                    new VolleyErrorListener(this,requestId)){
                                @Override
                                protected void deliverResponse(SponsorDetailModel response) {
                                    if (this.networkResponse != null
                                            && this.networkResponse.data != null) {
                                        String jsonString = new String(
                                                this.networkResponse.data);
                                        Log.d(tag, "response: " + jsonString);
                                    }
                                    SponsorListPresenter.this.onResult(true, requestId, response);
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
        } else if (!((BaseModel) responseObject).getStatus()) {
            // show error message from server to user
            activity.handleApiError(responseObject);
        } else {
            switch (requestId) {
                case 6: // sponsor list
                    SponsorListModel sponsorListModel = (SponsorListModel) responseObject;
                    // A false status on the nested response stops here, leaving the version, the
                    // table and the view untouched.
                    if (!sponsorListModel.getResponse().getStatus()) {
                        activity.showResponseError(sponsorListModel.getResponse());
                        return;
                    }
                    // Order of steps: the version is saved, then non-empty data is split into the
                    // table, then the table is reloaded for the view.
                    saveLatestVersion(sponsorListModel);
                    if (!sponsorListModel.getResponse().getData().isEmpty())
                        cacheSponsors(sponsorListModel);
                    loadLocalSponsors();
                    break;
                case 59: // sponsor detail
                    SponsorDetailModel sponsorDetailModel = (SponsorDetailModel) responseObject;
                    // Detail results get the same nested status check; on success only the nested
                    // data object goes to showSponsorDetail.
                    if (!sponsorDetailModel.getResponse().getStatus()) {
                        activity.showResponseError(sponsorDetailModel.getResponse());
                        return;
                    }
                    view.showSponsorDetail(sponsorDetailModel.getResponse().getData());
                    break;

            }
        }
    }

    /**
     * Splits by the deleted flag: 0 means insert and anything else means delete by sponsorId; ids
     * 3 with deleted 0 and 5 with deleted 1 give inserts [3] and deletions [5].
     */
    private void cacheSponsors(SponsorListModel sponsorListModel) {
        List<SponsorListData> sponsorsToInsert = new ArrayList<>();
        final ArrayList<Integer> sponsorsToDelete = new ArrayList<>();
        for (SponsorListData sponsor : sponsorListModel.getResponse().getData()) {
            if (sponsor.getDeleted() == 0) {
                sponsorsToInsert.add(sponsor);
            } else {
                sponsorsToDelete.add(sponsor.getSponsorId());
            }
        }
        final SponsorListStore sponsorListStore = new SponsorListStore(
                activity.getApplication(), "sponsorListTable");
        // The delete is started from inside the insert callback, so it runs only once that
        // callback fires, whatever success it reports, and it runs even with empty lists.
        sponsorListStore.insertSponsors(sponsorsToInsert, new DbResultListener() {
            @Override
            public void onComplete(boolean success) {
                Log.d(tag, "sponsor data insert--->>" + success);
                sponsorListStore.deleteSponsors(sponsorsToDelete, new DbResultListener() {
                    @Override
                    public void onComplete(boolean success) {
                        Log.d(tag, "sponsor data delete--->>" + success);
                    }
                });
            }
        });
    }

    /**
     * get latest updatedAt timestamp and save in preference
     */
    private void saveLatestVersion(SponsorListModel sponsorListModel) {
        // Skipping empty data keeps get(0) from failing on an empty list and leaves the stored
        // version unchanged.
        if (!sponsorListModel.getResponse().getData().isEmpty()) {
            List<SponsorListData> tempList = new ArrayList<>(sponsorListModel.getResponse().getData());
            try {
                // Sorts a copy by updatedAt descending, so the first element has the newest value;
                // updatedAt 40, 90, 70 puts 90 first, and 90 is written as sponsor_local_version.
                Collections.sort(tempList, new Comparator<SponsorListData>() {
                    @Override
                    public int compare(SponsorListData left, SponsorListData right) {
                        return left.getUpdatedAt() >= right.getUpdatedAt() ? -1 : 1;
                    }
                });
            } catch (NullPointerException | IllegalArgumentException ex) {
                Log.d(tag, "Error=>", ex);
            }
            PreferenceUtils.putInt(activity, "spf_version_data", "sponsor_local_version", tempList.get(0).getUpdatedAt());
            Log.d(tag, "saveSponsorLatestTimestamp--first timestamp-->" + sponsorListModel.getResponse().getData().get(0).getUpdatedAt());
        }
    }

}
