/*
 * Keeps a local speaker table in step with the API and shows it sorted. syncSpeakers compares
 * stored local and server version numbers and either reads the table or fetches changes.
 * requestSpeakerList sends the local version and falls back to the table when offline. On a good
 * response onResult records the newest updatedAt as the local version, splits the items into
 * inserts and deletions for the store, and reloads the table for the view. Both version keys live
 * in the "spf_version_data" preferences.
 */
package com.pelvarel.venueiq.presenter.speakerlist;

import android.util.Log;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.callback.BaseView;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.speaker.db.SpeakerListStore;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeakerListPresenter implements BaseView, SpeakerListContract.Presenter {


    private String tag = getClass().getSimpleName();

    private SpeakerListContract.SpeakerListView view;
    private VenuIQBaseActivity activity;

    public SpeakerListPresenter(VenuIQBaseActivity activity, SpeakerListContract.SpeakerListView speakerListView) {
        this.activity = activity;
        view = speakerListView;
        this.view.setPresenter(this);
    }


    /**
     * Both versions default to 0, so with neither stored they are equal and the table is read
     * without a request; local 120 against server 150 would trigger request 2.
     */
    public void syncSpeakers() {
        int localTimestamp = PreferenceUtils.getInt(activity, "spf_version_data", "speaker_local_version", 0);
        int serverTimestamp = PreferenceUtils.getInt(activity, "spf_version_data", "speaker_server_version", 0);
        Log.d(tag, "timestamp-->" + localTimestamp + "----" + serverTimestamp);
        if (localTimestamp == serverTimestamp) {
            loadLocalSpeakers();
        } else {
            this.requestSpeakerList(2);
        }
    }

    /**
     * Reads from a new SpeakerListStore on "speakerListTable" each time and always calls
     * showSpeakerList, passing an empty list when the table is empty.
     */
    private void loadLocalSpeakers() {
        List<SpeakerListData> speakerList = new ArrayList<>();
        SpeakerListStore speakerListStore = new SpeakerListStore(
                activity.getApplication(), "speakerListTable");

        if (!speakerListStore.getSpeakers().isEmpty()) {
            speakerList.addAll(speakerListStore.getSpeakers());
            try {
                // Orders ascending by getOrder; equal orders compare as 1, never 0, and a caught
                // sort exception is only logged before the list is still passed to the view.
                Collections.sort(speakerList, new Comparator<SpeakerListData>() {
                    @Override
                    public int compare(SpeakerListData left, SpeakerListData right) {
                        return left.getOrder() >= right.getOrder() ? 1 : -1;
                    }
                });
            } catch (NullPointerException | IllegalArgumentException ex) {
                Log.d(tag, "Error=>", ex);
            }
        }
        view.showSpeakerList(speakerList);
    }


    /**
     * Offline, the alert is followed by a local load so the view still gets data. Online, request
     * 2 builds its query from a fixed number and speaker_local_version and queues an ApiRequest
     * whose parsed body goes to onResult.
     */
    public void requestSpeakerList(int requestId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            loadLocalSpeakers();
        } else {
            activity.showLoadingDialog();

            switch (requestId) {
                case 2: // speaker list
                    int version = PreferenceUtils.getInt(activity, "spf_version_data", "speaker_local_version", 0);
                    String queryString = activity.getString(R.string.api_sponsor_list,
                            Integer.parseInt("73"), version);
                    RequestManager.add(
                            new ApiRequest<SpeakerListModel>(activity.getString(R.string.api_base_url) + "speakerList?" + queryString,
                                    activity.getApiHeaders(), null, SpeakerListModel.class,
                                    new VolleyErrorListener(this, requestId)) {
                                @Override
                                protected void deliverResponse(SpeakerListModel response) {
                                    // Logs the raw body when bytes are present, then forwards the
                                    // parsed model with success set to true.
                                    if (this.networkResponse != null
                                            && this.networkResponse.data != null) {
                                        String jsonString = new String(
                                                this.networkResponse.data);
                                        Log.d(tag, "response: " + jsonString);
                                    }
                                    SpeakerListPresenter.this.onResult(true, requestId, response);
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
                case 2: // speaker list
                    SpeakerListModel speakerListModel = (SpeakerListModel) responseObject;
                    // The nested response has its own status; when it is false, the version, cache
                    // and view are all left unchanged.
                    if (!speakerListModel.getResponse().getStatus()) {
                        activity.showResponseError(speakerListModel.getResponse());
                        return;
                    }
                    // The version is saved before caching starts; an empty data list leaves the
                    // stored version and the table as they were, and the table is reloaded either
                    // way.
                    saveLatestVersion(speakerListModel);
                    if (!speakerListModel.getResponse().getData().isEmpty())
                        cacheSpeakers(speakerListModel);
                    loadLocalSpeakers();
                    break;

            }
        }
    }

    /**
     * Items with deleted equal to 0 are inserted and all others are removed by speakerId; for
     * example A with deleted 0 and B with deleted 1 and id 7 give inserts [A] and deletions [7].
     */
    private void cacheSpeakers(SpeakerListModel speakerListModel) {
        List<SpeakerListData> speakersToInsert = new ArrayList<>();
        final ArrayList<Integer> speakersToDelete = new ArrayList<>();
        for (SpeakerListData speaker : speakerListModel.getResponse().getData()) {
            if (speaker.getDeleted() == 0) {
                speakersToInsert.add(speaker);
            } else {
                speakersToDelete.add(speaker.getSpeakerId());
            }
        }
        final SpeakerListStore speakerListStore = new SpeakerListStore(
                activity.getApplication(), "speakerListTable");
        // Deletion starts only inside the insert callback, so it follows the insert whatever
        // success value is reported; both lists are passed even when empty.
        speakerListStore.insertSpeakers(speakersToInsert, new DbResultListener() {
            @Override
            public void onComplete(boolean success) {
                Log.d(tag, "speaker data insert--->>" + success);
                speakerListStore.deleteSpeakers(speakersToDelete, new DbResultListener() {
                    @Override
                    public void onComplete(boolean success) {
                        Log.d(tag, "speaker data delete--->>" + success);
                    }
                });
            }
        });
    }

    /**
     * get latest updatedAt timestamp and save in preference
     */
    private void saveLatestVersion(SpeakerListModel speakerListModel) {
        // The empty check guards tempList.get(0), which would throw on an empty list.
        if (!speakerListModel.getResponse().getData().isEmpty()) {
            // Sorting a copy leaves the order of the response's own list untouched.
            List<SpeakerListData> tempList = new ArrayList<>(speakerListModel.getResponse().getData());
            try {
                // Sorts by updatedAt descending so index 0 holds the largest; updatedAt 100, 250
                // and 180 sort to 250, 180, 100, and 250 is stored as speaker_local_version.
                Collections.sort(tempList, new Comparator<SpeakerListData>() {
                    @Override
                    public int compare(SpeakerListData left, SpeakerListData right) {
                        return left.getUpdatedAt() >= right.getUpdatedAt() ? -1 : 1;
                    }
                });
            } catch (NullPointerException | IllegalArgumentException ex) {
                Log.d(tag, "Error=>", ex);
            }
            PreferenceUtils.putInt(activity, "spf_version_data", "speaker_local_version", tempList.get(0).getUpdatedAt());
            Log.d(tag, "saveSpeakerLatestTimestamp--first timestamp-->" + tempList.get(0).getUpdatedAt());
        }
    }
}
