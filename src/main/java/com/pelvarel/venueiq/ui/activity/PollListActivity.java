/*
 * Loads the polls for one session and shows them with open, unanswered polls first. It collects
 * the delegate's chosen options in the adapter and submits them as votes. Request code 30 fetches
 * the list and 31 posts the votes; both responses are parsed as a poll list and redrawn through
 * updatePollList. The adapter's answers list is the shared state: it is filled by selections, sent
 * by buildVotePayload and cleared after a successful vote.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.adapters.PollListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.poll_list.Poll;
import com.pelvarel.venueiq.models.poll_list.PollListModel;
import com.pelvarel.venueiq.models.vote.PollVote;
import com.pelvarel.venueiq.models.vote.VoteRequest;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class PollListActivity extends VenuIQBaseActivity implements View.OnClickListener {

    RecyclerView pollList;
    TextView submitButton;
    PollListAdapter pollAdapter;
    private String logTag = getClass().getSimpleName();
    /**
     * List handed to the adapter in onCreate; updatePollList clears and refills it in place rather
     * than replacing it.
     */
    List<Poll> pollItems = new ArrayList<>();
    PollListModel pollModel;
    /**
     * Session whose polls are shown; it is read from the launching intent and is 0 if the extra is
     * missing.
     */
    private int sessionId=0;

    @Override
    protected void onResume() {
        super.onResume();
        String name = "Poll";
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(PollListActivity.this, name, name);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_list);
        showToolbar(true,true,R.string.polls);
        if(getIntent()!=null) {
            sessionId = getIntent().getExtras().getInt("session_id",0);
            Log.d(logTag, "session Id ->"+sessionId);
        }
        submitButton = (TextView) findViewById(R.id.text_submit);
        submitButton.setOnClickListener(this);
        pollList = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        pollList.setLayoutManager(layoutManager);
        pollList.setItemAnimator(new DefaultItemAnimator());
        // Initailizing Adapter // here we need polling questions list
        pollAdapter = new PollListAdapter(this, pollItems);
        pollList.setAdapter(pollAdapter);
        loadData(30);
    }


    /**
     * Public reload entry point that repeats the initial fetch with code 30.
     */
    public void refreshPolls() {
        loadData(30);
    }

    /**
     * Public helper that shows a message in an alert titled with the app name.
     */
    public void showPollInfo(String message) {
        showAlert(getString(R.string.app_name), message);
    }

    /**
     * Builds the vote JSON with Gson from the conference, session and delegate ids as strings plus
     * the adapter's chosen answers. If Gson throws JsonSyntaxException, the empty string is
     * returned as the body.
     */
    private String buildVotePayload(){
        Gson gson = new Gson();
        String pollVotePayload = "";
        VoteRequest voteRequest = new VoteRequest();
        voteRequest.setConferenceId("73");
        voteRequest.setSessionId(String.valueOf(sessionId));
        voteRequest.setDelegateId(String.valueOf(PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id",0)));
        voteRequest.setVoteData(pollAdapter.answers);
        try {
            pollVotePayload = gson.toJson(voteRequest);
            Log.d(logTag, "pollVotePayload-->" +pollVotePayload);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return pollVotePayload;
    }

    @Override
    public void loadData(int requestCode) {
        // Without a connection only an alert is shown and no request is queued; otherwise a
        // progress dialog is shown until onResult dismisses it.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showAlert(getResources().getString(R.string.app_name),getResources().getString(R.string.error_internet));
        }else {
            showProgressWithMessage(getResources().getString(R.string.loading));

            String url = "";
            switch (requestCode) {
                case 30:
                    // Unlike the Q&A screen, this resource takes the session id, delegate id and
                    // conference id in that order.
                    String params = getString(R.string.api_poll_list, sessionId, PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id",0), Integer.parseInt("73"));
                    url = getString(R.string.api_base_url) + "listSessionPoll?" + params;
                    RequestManager.add(new ApiRequest<PollListModel>(url, getApiHeaders(), null, PollListModel.class, new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void deliverResponse(PollListModel model) {
                            if (networkResponse != null && networkResponse.data!=null) {
                                String response = new String(networkResponse.data);
                                Log.d(logTag, "response: " +response);
                            }
                            onResult(true, requestCode, model);
                        }
                    });
                    break;
                case 31:
                    url=getString(R.string.api_base_url) + "pollVote";
                    // The vote response is parsed as a poll list, so the screen can redraw from it
                    // without a separate fetch.
                    RequestManager.add(new ApiRequest<PollListModel>(url,
                            getApiHeaders(), buildVotePayload(), PollListModel.class, new VolleyErrorListener(this, requestCode)) {
                        @Override
                        protected void deliverResponse(PollListModel model) {
                            if (networkResponse != null && networkResponse.data!=null){
                                String response = new String(networkResponse.data);
                                Log.d(logTag, "response: " +response);
                            }
                            onResult(true, requestCode, model);

                        }
                    });
                    break;


            }
        }
    }

    /**
     * Error handling runs in the same order as the Q&A screen: failed request, non-model payload,
     * false outer status (also logged with its message), then false inner status.
     */
    @Override
    public void onResult(boolean statusOfRequest, int requestCode, Object response) {
        dismissProgressDialog();
        if(!statusOfRequest && response instanceof String){  // request failed
            showRequestFailed();
        } else if (!(response instanceof BaseModel)) { // un normal
            showRequestFailedDefault();
        }
        else if (((BaseModel) response).getStatus() == false) { // Service error
            handleApiError(response);
            Log.e(logTag,"ServiceErr->"+((BaseModel) response).getMessage());
        }else {
            switch (requestCode) {
                case 30:
                    pollModel = (PollListModel) response;
                    if (pollModel.getResponse().getStatus() == false) {
                        showResponseError(pollModel.getResponse());
                        return;
                    }
                    updatePollList();
                    break;
                case 31:
                    pollModel = (PollListModel) response;
                    if (pollModel.getResponse().getStatus() == false) {
                        showResponseError(pollModel.getResponse());
                        return;
                    }
                    // Chosen answers are cleared only after the server accepts the vote, so a
                    // failed submit keeps the selections for another try.
                    pollAdapter.answers.clear();
                    updatePollList();
                    break;
            }
        }

    }

    /**
     * Splits polls into those still open for this delegate (status 1 and not yet voted) and the
     * rest, keeping server order within each group. For polls A (status 1, voted), B (status 1,
     * not voted) and C (status 0), the list becomes B, A, C.
     */
    private void updatePollList() {
        List<Poll> pendingList = new ArrayList<>();
        List<Poll> votedOrClosed = new ArrayList<>();
        for(Poll poll: pollModel.getResponse().getPolls()){
            if(poll.getStatus() == 1 && !poll.getDelegateVoted()){
                pendingList.add(poll);

            }else{
                votedOrClosed.add(poll);
            }
        }
        pollItems.clear();
        pollItems.addAll(pendingList);
        pollItems.addAll(votedOrClosed);
        pollAdapter.notifyDataSetChanged();
        // The submit button is shown only when at least one poll can still be answered.
        if(pendingList.isEmpty()){
            submitButton.setVisibility(View.GONE);
        }else{
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_submit:
                // Logs each chosen poll and option pair before sending.
                for(PollVote pollVote:pollAdapter.answers){
                    Log.d(logTag,"onClick-->"+pollVote.getPollId()+"--"+pollVote.getOptionId());
                }
                // Sends votes only when at least one option has been chosen; otherwise a
                // non-cancelable alert asks the user to pick one.
                if(!pollAdapter.answers.isEmpty()) {
                    loadData(31);
                }else{
                    showAlertNotCancelable(getString(R.string.select_one_poll));
                }
                break;
        }

    }
}
