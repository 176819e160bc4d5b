/*
 * Shows a list of home team delegates fetched from the server and lets the user open a delegate's
 * profile or map location. onCreate wires the list adapter, with its click callbacks, over the
 * shared connectList, then starts request 50 through loadData. loadData checks connectivity, shows
 * a progress dialog and queues an API request whose response is handed to onResult. onResult
 * dismisses the dialog, filters failures in stages, and on success replaces connectList's contents
 * and refreshes the adapter. The click callbacks index into connectList, so they read whatever the
 * last successful response stored there.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ConnectListAdapter;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.models.connect_list.ConnectListModel;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class MeetFFTeamActivity extends VenuIQBaseActivity {

    private ConnectListAdapter connectAdapter;
    /**
     * Shared by the adapter and both click callbacks; in this class only onResult changes it, and
     * it always replaces the whole contents.
     */
    private List<ConnectListData> connectList = new ArrayList<>();
    String logTag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_ff_team);

        showToolbar(true, true, R.string.ia_hometeam_title);

        RecyclerView connectRecycler = (RecyclerView) findViewById(R.id.recycler_view_connect);
        connectRecycler.setLayoutManager(new LinearLayoutManager(this));
        connectRecycler.setItemAnimator(new DefaultItemAnimator());
        connectAdapter = new ConnectListAdapter(this, connectList, new ConnectListAdapter.ConnectListListener() {
                                                    @Override
                                                    public void onItemClick(int position) {
                                                        // The logged-in delegate id is read from
                                                        // preferences, with 0 as the default. Tapping that
                                                        // delegate's own row shows a notice instead of
                                                        // opening a profile; any other row opens the profile
                                                        // with from_connect set to true.
                                                        int selfId = PreferenceUtils.getInt(MeetFFTeamActivity.this, "spf_user_data", "spk_delegate_id", 0);
                                                        if (selfId == connectList.get(position).getDelegateId()) {
                                                            showAlertFromResource(R.string.self_user_msg);
                                                        } else {
                                                            Intent intent = new Intent(MeetFFTeamActivity.this, AttendeeProfileActivity.class);
                                                            intent.putExtra("attendee_detail", connectList.get(position));
                                                            intent.putExtra("from_connect",true);
                                                            startActivity(intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void onDetailsClick(int position) {
                                                        Log.d(logTag, "onLocationClick...");
                                                        // The map opens only when both map coordinates are
                                                        // non-empty; otherwise the tap does nothing.
                                                        // getLocation() must not be null for the tapped row.
                                                        if (!StringUtils.isEmpty(connectList.get(position).getLocation().getMapX())
                                                            && !StringUtils.isEmpty(connectList.get(position).getLocation().getMapY())) {
                                                            Intent intent = new Intent(MeetFFTeamActivity.this, LocationMapActivity.class);
                                                            intent.putExtra("location_map_data",  connectList.get(position).getLocation());
                                                            startActivity(intent);
                                                        }
                                                    }
                                                }
        );
        connectRecycler.setAdapter(connectAdapter);

        // Request id 50 is the only id that loadData and onResult act on; any other id falls to an
        // empty default branch.
        loadData(50);
    }

    @Override
    public void loadData(int id) {
        // The offline check returns before the progress dialog is shown, so no dialog is left open
        // without a request behind it.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
            return;
        }
        showProgressWithMessage(getResources().getString(R.string.loading));
        switch(id) {
            case 50:
                // The query string comes from a format resource filled with the constant 73 and
                // the stored delegate id (0 if none), and is appended to the base URL after
                // homeTeamDelegate?.
                String params = getString(R.string.api_server_time, Integer.parseInt("73"), PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0));
                // Responses come back through deliverResponse; errors are handed to a
                // VolleyErrorListener built with this activity and the same request id.
                ApiRequest req = new ApiRequest<ConnectListModel>(getString(R.string.api_base_url) + "homeTeamDelegate?" + params, getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, id)) {
                    @Override
                    protected void deliverResponse(ConnectListModel response) {
                        // onResult runs first, so the list is updated before the raw body is
                        // logged. Logging is skipped when there are no response bytes, and the
                        // bytes are decoded with the platform default charset.
                        onResult(true, id, response);
                        if(this.networkResponse != null && this.networkResponse.data != null) {
                            String convertedLog = new String(this.networkResponse.data);
                            Log.d(logTag,"response: "+convertedLog);
                        }
                    }
                };
                RequestManager.add(req);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResult(boolean success, int requestId, Object result) {
        // The dialog is dismissed before any branch, so every path through this method clears the
        // progress shown by loadData.
        dismissProgressDialog();

        // Checks run in order: a failed call carrying a String gets the request-failed message,
        // any result that is not a BaseModel gets the default failure, and a BaseModel with a
        // false status goes to handleApiError.
        if(!success && result instanceof String) {
            showRequestFailed();
            return;
        }

        if(!(result instanceof BaseModel)) {
            showRequestFailedDefault();
            return;
        }

        // Generic Api status handling
        BaseModel baseModel = (BaseModel) result;

        if(!baseModel.getStatus()) {
            handleApiError(result);
            Log.e(logTag, "ServiceErr->" + baseModel.getMessage());
            return;
        }

        switch(requestId) {
            case 50:
                ConnectListModel connectListModel = (ConnectListModel) result;
                // A second status sits inside the response object, and the list changes only when
                // both statuses are true. A non-empty data list replaces the contents; an empty
                // one clears the list so stale delegates are not left on screen.
                if (!connectListModel.getResponse().getStatus()) {
                    showResponseError(connectListModel.getResponse());
                } else if (!connectListModel.getResponse().getData().isEmpty()) {
                    connectList.clear();
                    connectList.addAll(connectListModel.getResponse().getData());
                    connectAdapter.notifyDataSetChanged();
                } else {
                    connectList.clear();
                    connectAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
