/*
 * Shows the questions asked in one session, lets the delegate post a new question, like an
 * existing one and switch between most-liked and newest ordering. Every server call goes through
 * loadData with a request code (10 fetches the list, 11 posts, 12 likes). Each response comes back
 * through onResult, which checks the outer and inner status before acting. A like triggers a fresh
 * fetch so counts update, while a post only clears the input and shows an alert. The fetched model
 * is kept in questionModel and sorted in place according to sortByPopular, both after each fetch
 * and whenever a tab is tapped.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.venueiq.adapters.SessionQuestionAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.get_session_question.GetQuestionModel;
import com.pelvarel.venueiq.models.get_session_question.SessionQuestion;
import com.pelvarel.venueiq.models.like_session_question.LikeQuestionModel;
import com.pelvarel.venueiq.models.post_session_question.PostQuestionModel;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelQAActivity extends VenuIQBaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    EditText questionInput;
    TextView questionCount;
    TextView mostPopularTab;
    TextView recentlyAskedTab;
    ListView questionList;
    GetQuestionModel questionModel;
    PostQuestionModel postModel;
    SessionQuestionAdapter questionAdapter;
    ImageView sendButton;
    SwipeRefreshLayout swipeContainer;
    private String logTag = PanelQAActivity.class.getSimpleName();
    private boolean refreshRequested;
    /**
     * Id of the question most recently liked; onLikeClick sets it just before calling loadData(12)
     * so that buildRequestBody can read it.
     */
    int questionId = 0;

    /**
     * Chooses the ordering used by sortQuestions; it starts true, so the first fetched list is
     * ordered by likes.
     */
    Boolean sortByPopular = true;

    /**
     * Only afterTextChanged does work: it shows the current length against 140, so typing "Why?"
     * shows "4/140". It only displays the count and does not cut the text.
     */
    private final TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            questionCount.setText(s.length()+"/140");
        }
    };

    /**
     * Reports the screen to Firebase Analytics on every resume, not just on first creation, so
     * returning to this screen is counted again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String name = "Panel_Q&A";
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(PanelQAActivity.this, name, name);
    }
    /**
     * Finds the views and wires the counter, tab, send and pull-to-refresh listeners, then starts
     * the first fetch with code 10; the list stays empty until that response arrives in onResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel_qa);
        showToolbar(true,true,R.string.q_a);
        questionInput = (EditText) findViewById(R.id.et_panel_qa);
        questionCount = (TextView) findViewById(R.id.text_question_count);
        mostPopularTab = (TextView) findViewById(R.id.text_most_popular);
        recentlyAskedTab = (TextView) findViewById(R.id.text_recently_asked);
        questionList = (ListView) findViewById(R.id.recycler_view_panelqa);
        sendButton = (ImageView) findViewById(R.id.img_send);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        questionInput.addTextChangedListener(countWatcher);
        mostPopularTab.setOnClickListener(this);
        recentlyAskedTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        loadData(10);

    }

    @Override
    public void onClick(View v) {
        // Tab taps change the ordering flag before restyling and resorting, because
        // resortAndNotify reads the flag. The send button only fires the post request when the
        // input holds at least one character; otherwise a toast asks for a question.
        switch (v.getId()) {
            case R.id.text_most_popular:
                sortByPopular = true;
                selectMostPopularTab();
                resortAndNotify();
                break;
            case R.id.text_recently_asked:
                sortByPopular = false;
                selectRecentlyAskedTab();
                resortAndNotify();
                break;
            case R.id.img_send:
                if (questionInput.getText().length() > 0)
                    loadData(11);
                else
                    DialogUtils.showToast(this, getResources().getString(R.string.pqa_question));
                break;

        }
    }
     /**
      * Marks the most-popular tab as selected by swapping background drawables and text colours
      * with the other tab.
      */
     private void selectMostPopularTab() {

         int mostPopularLeft = 0;
         int mostPopularTop = 0;
         int mostPopularRight = 0;
         int mostPopularBottom = 0;
         int recentlyAskedLeft = 0;
         int recentlyAskedTop = 0;
         int recentlyAskedRight = 0;
         int recentlyAskedBottom = 0;
         // Before Lollipop, setting a background drawable can replace the view's padding with the
         // drawable's, so both tabs' paddings are saved here and put back after the swap.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
             mostPopularLeft = mostPopularTab.getPaddingLeft();
             mostPopularTop = mostPopularTab.getPaddingTop();
             mostPopularRight = mostPopularTab.getPaddingRight();
             mostPopularBottom = mostPopularTab.getPaddingBottom();
             recentlyAskedLeft = recentlyAskedTab.getPaddingLeft();
             recentlyAskedTop = recentlyAskedTab.getPaddingTop();
             recentlyAskedRight = recentlyAskedTab.getPaddingRight();
             recentlyAskedBottom = recentlyAskedTab.getPaddingBottom();
         }

         mostPopularTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
         recentlyAskedTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));

         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
             mostPopularTab.setPadding(mostPopularLeft, mostPopularTop, mostPopularRight, mostPopularBottom);
             recentlyAskedTab.setPadding(recentlyAskedLeft, recentlyAskedTop, recentlyAskedRight, recentlyAskedBottom);
         }
         mostPopularTab.setTextColor(ContextCompat.getColor(this,R.color.white));
         recentlyAskedTab.setTextColor(ContextCompat.getColor(this,R.color.app_font_color));

     }
    /**
     * Mirror of selectMostPopularTab with the roles swapped: the recently-asked tab gets the
     * selected background and white text, with the same pre-Lollipop padding save and restore.
     */
    private void selectRecentlyAskedTab() {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        int left2 = 0;
        int top2 = 0;
        int right2 = 0;
        int bottom2 = 0;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            left = mostPopularTab.getPaddingLeft();
            top = mostPopularTab.getPaddingTop();
            right = mostPopularTab.getPaddingRight();
            bottom = mostPopularTab.getPaddingBottom();
            left2 = recentlyAskedTab.getPaddingLeft();
            top2 = recentlyAskedTab.getPaddingTop();
            right2 = recentlyAskedTab.getPaddingRight();
            bottom2 = recentlyAskedTab.getPaddingBottom();

        }
        recentlyAskedTab.setBackground(ContextCompat.getDrawable(PanelQAActivity.this,R.drawable.bg_tab_selected));
        mostPopularTab.setBackground(ContextCompat.getDrawable(PanelQAActivity.this,R.drawable.bg_tab_unselected));

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            mostPopularTab.setPadding(left,top,right,bottom);
            recentlyAskedTab.setPadding(left2,top2,right2,bottom2);

        }
        recentlyAskedTab.setTextColor(ContextCompat.getColor(this,R.color.white));
        mostPopularTab.setTextColor(ContextCompat.getColor(this,R.color.app_font_color));

    }

    /**
     * Builds the JSON body for the two POST calls. Code 12 (like) sends only the question id from
     * questionId, the delegate id and is_like "1". Any other code sends the conference id, the
     * session id from the launching intent and the delegate id, and code 11 also adds the typed
     * question. A JSONException is printed, and whatever was put so far is still returned.
     */
    private String buildRequestBody(int requestCode) {
        JSONObject questionObject = new JSONObject();
        try {
            if (requestCode == 12) {
                questionObject.put("question_id", questionId);
                // The delegate id comes from saved preferences, with 0 passed as the fallback.
                questionObject.put("delegate_id", PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id",0));
                questionObject.put("is_like", "1");
            } else {
                questionObject.put("conference_id", "73");
                if (getIntent() != null)
                    questionObject.put("session_id", (int) getIntent().getExtras().get("session_id"));
                questionObject.put("delegate_id", PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id",0));
                if (requestCode == 11)
                    questionObject.put("question", questionInput.getText());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionObject.toString();

    }


    /**
     * Without a connection it shows an alert and stops the pull-to-refresh spinner, sending
     * nothing. Otherwise it shows a progress dialog and queues one request for the code; the
     * dialog and spinner are cleared later in onResult.
     */
    @Override
    public void loadData(int requestCode) {

        if(!NetworkUtils.isNetworkAvailable(this)){
            showAlert(getResources().getString(R.string.app_name),getResources().getString(R.string.error_internet));
            swipeContainer.setRefreshing(false);
        }else {
            showProgressWithMessage(getResources().getString(R.string.loading));
        String url = "";
        switch (requestCode) {
            case 11:
                url = getString(R.string.api_base_url) + "postSessionQuestion";
                RequestManager.add(new ApiRequest<PostQuestionModel>
                        (url,
                                getApiHeaders(), buildRequestBody(requestCode),
                                PostQuestionModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(PostQuestionModel model) {
                        // The raw body is logged only for debugging; onResult works from the
                        // parsed model, passed with status true.
                        if (networkResponse != null && networkResponse.data!=null){
                            String response = new String(networkResponse.data);
                            Log.d(logTag, "response: "+response);
                        }
                        onResult(true, requestCode, model);

                    }
                });
                break;
            case 12:
                url = getString(R.string.api_base_url) + "likeSessionQuestion";
                RequestManager.add(new ApiRequest<LikeQuestionModel>
                        (url,
                                getApiHeaders(), buildRequestBody(requestCode),
                                LikeQuestionModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(LikeQuestionModel model) {
                        if (networkResponse != null && networkResponse.data!=null){
                            // This branch also dismisses the progress dialog when raw data is
                            // present; onResult dismisses it again in every case.
                            dismissProgressDialog();
                            String response = new String(networkResponse.data);
                            Log.d(logTag, "response: "+response);
                        }
                        onResult(true, requestCode, model);

                    }
                });
                break;
            case 10:
                int session = 0;
                if (getIntent() != null)
                    session = (int) getIntent().getExtras().get("session_id");

                // The query string is formatted from a string resource with the conference id,
                // session id and delegate id in that order; the session id stays 0 only when there
                // is no intent.
                String param = getString(R.string.api_get_session_question, Integer.parseInt("73"), session,
                        PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id",0));

                url = getString(R.string.api_base_url) + "sessionQuestion?" + param;

                // The fetch passes a null body, unlike the post and like calls, which send
                // buildRequestBody.
                RequestManager.add(new ApiRequest<GetQuestionModel>
                        (url,
                                getApiHeaders(), null,
                                GetQuestionModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(GetQuestionModel model) {
                        if (networkResponse != null && networkResponse.data!=null){
                            String response = new String(networkResponse.data);
                            Log.d(logTag, "response: "+response);
                        }
                        onResult(true, requestCode, model);

                    }
                });


        }
        }
        }

    /**
     * Always dismisses progress and stops the spinner first. It then checks, in order, for a
     * failed request with a String payload, a payload that is not a BaseModel, a false outer
     * status, and finally a false status inside the model's response. Each of these shows its own
     * error and stops there.
     */
    @Override
    public void onResult(boolean statusOfRequest, int requestCode, Object serviceResponse) {
        dismissProgressDialog();
        swipeContainer.setRefreshing(false);
        if(!statusOfRequest && serviceResponse instanceof String){  // request failed
            showRequestFailed();
        } else if (!(serviceResponse instanceof BaseModel)) { // un normal
            showRequestFailedDefault();
        }
        else if (((BaseModel) serviceResponse).getStatus() == false) { // Service error
            handleApiError(serviceResponse);
        } else {
            switch (requestCode) {
                case 11:
                    postModel = (PostQuestionModel) serviceResponse;
                    if (postModel.getResponse().getStatus() == false) {
                        showResponseError(postModel.getResponse());
                        return;
                    }
                    // After a successful post the input is cleared, which also resets the counter
                    // to 0/140 through the watcher, and a confirmation alert is shown; the list is
                    // not refetched here.
                    questionInput.setText("");
                    showAlert(getString(R.string.app_name), getString(R.string.alert_msg));

                    break;
                case 12:
                    LikeQuestionModel likeModel = (LikeQuestionModel) serviceResponse;
                    if (likeModel.getResponse().getStatus() == false) {
                        showResponseError(likeModel.getResponse());
                        return;
                    }
                    // Refetches the whole list after a like so the new like counts appear and the
                    // current ordering is applied again.
                    loadData(10);
                    break;
                case 10:
                    questionModel = (GetQuestionModel) serviceResponse;
                    if (questionModel.getResponse().getStatus() == false) {
                        showResponseError(questionModel.getResponse());
                        return;
                    }
                    // Sorting happens before the adapter is built, so the first render already
                    // follows the selected tab.
                    applySorting();
                    questionAdapter = new SessionQuestionAdapter(this, questionModel.getResponse().getQuestions(), new SessionQuestionAdapter.QuestionLikeListener() {
                        @Override
                        public void onLikeClick(int position) {
                            // The clicked position is looked up in the model's current list, which
                            // sortQuestions may have reordered, so the id is taken from that
                            // sorted order.
                            questionId = questionModel.getResponse().getQuestions().get(position).getQuestionId();
                            Log.e(logTag, "QuestionID-" + questionId);
                            loadData(12);
                        }
                    });
                    questionList.setAdapter(questionAdapter);
                    break;
            }
        }

    }

    /**
     * Pull-to-refresh reloads the list with code 10; the spinner is stopped by onResult or by the
     * no-network branch of loadData.
     */
    @Override
    public void onRefresh() {
        refreshRequested = true;
        loadData(10);
    }

    private void applySorting() {
        sortQuestions();
    }

    /**
     * Reorders the already loaded list after a tab switch and redraws it. It does nothing when no
     * list has been fetched or the list is empty, so tapping a tab before data arrives only
     * changes the flag and styling.
     */
    private void resortAndNotify() {
        Log.d(logTag, "sortList-->" + sortByPopular);
        if (questionModel != null) {
            if(questionModel.getResponse().getQuestions().isEmpty()){
                return;
            }
            sortQuestions();
        }else {
            return;
        }
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the model's question list in place, most-liked-first or newest-first depending on
     * sortByPopular. Collections.sort is stable, so questions with equal values keep their
     * previous relative order.
     */
    private void sortQuestions() {
        if (questionModel != null) {
            if(questionModel.getResponse().getQuestions().isEmpty()){
                return;
            }else {


            if (sortByPopular) {
                Collections.sort(questionModel.getResponse().getQuestions(),
                        new Comparator<SessionQuestion>() {
                            public int compare(SessionQuestion obj1, SessionQuestion obj2) {
                                return compareByLikes(obj1, obj2);
                            }

                            public int compareByLikes(SessionQuestion obj1, SessionQuestion obj2) {

                                // Arguments are swapped to get descending order: like counts 2, 5,
                                // 0 become 5, 2, 0.
                                return obj2.getLikeCount().compareTo(obj1.getLikeCount());
                            }
                        });
            } else {
                Collections.sort(questionModel.getResponse().getQuestions(),
                        new Comparator<SessionQuestion>() {
                            public int compare(SessionQuestion obj1, SessionQuestion obj2) {
                                return compareByCreated(obj1, obj2);
                            }

                            public int compareByCreated(SessionQuestion obj1, SessionQuestion obj2) {
                                // Also descending, so the greatest creation value under that
                                // field's natural ordering comes first.
                                return obj2.getCreatedAt().compareTo(obj1.getCreatedAt());
                            }
                        });
            }
        }
    }
    }
}
