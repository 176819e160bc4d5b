/*
 * Fetches the scavenger hunt leaderboard and shows it in a vertical list. onCreate binds an
 * adapter to leaderboardList and calls loadData with API id 29, which posts the stored hunt id to
 * the result endpoint. The reply comes back through onResult, which checks failure, type and
 * status before refilling the list and notifying the adapter. A progress dialog opens when the
 * request starts, and onResult closes it first.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.adapters.LeaderboardAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.leaderboard.LeaderBoardModel;
import com.pelvarel.venueiq.models.leaderboard.LeaderEntry;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardActivity extends VenuIQBaseActivity {

    private String className = getClass().getSimpleName();

    /**
     * Handed to the adapter in onCreate and afterwards only cleared and refilled, never
     * reassigned.
     */
    List<LeaderEntry> leaderboardList = new ArrayList<>();
    LeaderboardAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onResume(){
        super.onResume();
        ((VenuIQApplication)getApplication()).getFirebaseAnalytics().setCurrentScreen(LeaderBoardActivity.this, "Leaderboard_Screen", "Leaderboard_Screen");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        showToolbar(true, true, R.string.leaderboard);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_leaderboard);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LeaderboardAdapter(this,leaderboardList);
        recyclerView.setAdapter(adapter);

        loadData(29);
    }

    /**
     * Builds the request body from the hunt id saved in preferences, or 0 when none is stored; a
     * stored 12 yields {"scavenger_hunt_id":12}.
     */
    private String buildPayload() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("scavenger_hunt_id",PreferenceUtils.getInt(LeaderBoardActivity.this,
                    "spf_hunt_data","pref_key_sca_id",0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(className, "getPayload-->" + jsonObj.toString());
        return jsonObj.toString();
    }

    @Override
    public void loadData(int apiId) {

        // Without a network only an alert is shown: no progress dialog opens and no request is
        // queued.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
        } else {
            showProgressWithMessage(getResources().getString(R.string.loading));
            switch (apiId) {
                case 29:
                    String url = getString(R.string.api_base_url) + "scavenger-hunt-result";
                    Log.d(className,"URL->"+url);
                    ApiRequest<LeaderBoardModel> request = new ApiRequest<LeaderBoardModel>(url,
                            getApiHeaders(),buildPayload(),LeaderBoardModel.class,
                            new VolleyErrorListener(this, apiId)) {
                        @Override
                        protected void deliverResponse(LeaderBoardModel response) {

                            // Logs the raw body when Volley kept it, then passes the parsed model
                            // to onResult as a success; errors go to the VolleyErrorListener built
                            // with the same api id.
                            if (super.networkResponse != null && super.networkResponse.data != null) {
                                String strResponse = new String(super.networkResponse.data);
                                Log.d(className, "response: "+strResponse);
                            }
                            onResult(true,apiId,response);
                        }
                    };
                    RequestManager.add(request);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess, int apiId, Object response) {
        // Closing the progress dialog before any branch means every path below leaves it
        // dismissed.
        dismissProgressDialog();

        // Checks run in order: a failed call carrying a String shows the generic failure, anything
        // else that is not a BaseModel shows the default failure, and a BaseModel with a false
        // status goes to handleApiError. Only a model with a true top-level status reaches the
        // switch.
        if (!isSuccess && response instanceof String) {
            showRequestFailed();
            return;
        }

        if( !(response instanceof BaseModel)) {
            showRequestFailedDefault();
            return;
        }

        if( response instanceof BaseModel && !((BaseModel)response).getStatus()) {
            handleApiError(response);
            return;
        }

        switch (apiId) {

            case 29:

                LeaderBoardModel model = (LeaderBoardModel) response;
                // The leaderboard has a second, nested status; when it is false the nested
                // response's error is shown and the list is left as it was.
                if (!model.getResponse().getStatus()) {
                    showResponseError(model.getResponse());
                } else {
                    leaderboardList.clear();
                    leaderboardList.addAll(model.getResponse().getData());
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }
}
