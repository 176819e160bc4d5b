package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ScavangerHuntPagerAdapter;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.scavanger_hunt.ScavangerHuntQuestions;
import com.pelvarel.venueiq.models.store_hunt_result.StoreHuntResultModel;
import com.pelvarel.venueiq.models.store_hunt_result.StoreHuntResultStatus;
import com.pelvarel.venueiq.ui.utils.QuestionViewPager;
import com.pelvarel.venueiq.ui.utils.SwipeDirection;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page per clue; the answer to the shown clue is sent to the server, which checks it.
 * A right answer moves on to the next clue; after the last one the leaderboard opens.
 */
public class ScavangerHuntDetailsActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private String className = getClass().getSimpleName();

    private ArrayList<ScavangerHuntQuestions> questions = new ArrayList<>();
    private int huntId;
    private long startTime;
    private QuestionViewPager viewPager;
    private EditText answerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scavanger_hunt_details);
        showToolbar(true, true, R.string.sha_title);

        // Falls back to the saved hunt id, and then to 0.
        huntId = getIntent().getIntExtra("scavenger_hunt_id",
                PreferenceUtils.getInt(this, "spf_hunt_data", "pref_key_sca_id", 0));
        // With no questions extra, the pager has no pages.
        if (getIntent().getParcelableArrayListExtra("hunt_questions") != null) {
            ArrayList<ScavangerHuntQuestions> list = getIntent().getParcelableArrayListExtra("hunt_questions");
            questions.addAll(list);
        }

        // the hunt's clock starts the first time the hunt is opened
        String savedStart = PreferenceUtils.getString(this, "spf_hunt_data", "pref_key_start_time", "");
        // The start time is one value under a fixed key, whatever huntId is, stored as a
        // millisecond string.
        if (StringUtils.isEmpty(savedStart)) {
            startTime = System.currentTimeMillis();
            PreferenceUtils.putString(this, "spf_hunt_data", "pref_key_start_time", String.valueOf(startTime));
        } else {
            // A stored value that is not a number throws here.
            startTime = Long.parseLong(savedStart);
        }

        viewPager = (QuestionViewPager) findViewById(R.id.view_pager_questions);
        viewPager.setAdapter(new ScavangerHuntPagerAdapter(this, getSupportFragmentManager(), questions));
        // a clue is left only by answering it
        viewPager.setAllowedSwipeDirection(SwipeDirection.none);

        answerInput = (EditText) findViewById(R.id.edit_text_answer);
        TextView submitButton = (TextView) findViewById(R.id.btn_submit_answer);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_answer:
                // The empty check uses the untrimmed text, so an answer of only spaces passes and
                // is sent as "".
                if (StringUtils.isEmpty(answerInput.getText().toString())) {
                    showAlertFromResource(R.string.sha_enter_answer);
                    return;
                }
                loadData(31);
                break;
        }
    }

    private String buildPayload() {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("scavenger_hunt_id", huntId);
            // Sends the id of the clue on the page currently shown.
            jsonObj.put("question_id", questions.get(viewPager.getCurrentItem()).getQuestionId());
            jsonObj.put("answer", answerInput.getText().toString().trim());
            // Whole seconds since the first opening, with the remainder dropped; for example,
            // 125900 ms becomes 125.
            jsonObj.put("elapsed_time", (System.currentTimeMillis() - startTime) / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(className, "getPayload-->" + jsonObj.toString());
        return jsonObj.toString();
    }

    @Override
    public void loadData(int apiId) {

        // When offline, no progress dialog is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
        } else {
            showProgressWithMessage(getResources().getString(R.string.loading));
            switch (apiId) {
                case 31:
                    String url = getString(R.string.api_base_url) + "store-scavenger-hunt-result";
                    Log.d(className, "URL->" + url);
                    ApiRequest<StoreHuntResultModel> request = new ApiRequest<StoreHuntResultModel>(url,
                            getApiHeaders(), buildPayload(), StoreHuntResultModel.class,
                            new VolleyErrorListener(this, apiId)) {
                        @Override
                        protected void deliverResponse(StoreHuntResultModel response) {

                            if (networkResponse != null && networkResponse.data != null) {
                                String strResponse = new String(networkResponse.data);
                                Log.d(className, "response: " + strResponse);
                            }
                            onResult(true, apiId, response);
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
    public void onResult(boolean isSucess, int apiId, Object response) {
        dismissProgressDialog();

        // Checks run in layers: a transport failure (String), then something that is not a model,
        // then the outer status, then the inner response status.
        if (!isSucess && response instanceof String) {
            showRequestFailed();
            return;
        }

        if (!(response instanceof BaseModel)) {
            showRequestFailedDefault();
            return;
        }

        if (!((BaseModel) response).getStatus()) {
            handleApiError(response);
            return;
        }

        switch (apiId) {

            case 31:

                StoreHuntResultModel model = (StoreHuntResultModel) response;
                if (!model.getResponse().getStatus()) {
                    showResponseError(model.getResponse());
                } else {
                    onAnswerChecked(model.getResponse().getData());
                }
                break;

        }
    }

    private void onAnswerChecked(StoreHuntResultStatus result) {
        // Only a status of exactly 1 counts as right. The server's message is shown if present,
        // otherwise the generic failure text.
        if (result == null || result.getStatus() == null || result.getStatus() != 1) {
            // wrong answer: stay on this clue
            showAlert(getString(R.string.app_name), result != null && result.getMessage() != null
                    ? result.getMessage() : getString(R.string.request_fail));
            return;
        }
        if (!StringUtils.isEmpty(result.getMessage())) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Clears the input so the next clue starts empty.
        answerInput.setText("");
        int next = viewPager.getCurrentItem() + 1;
        // After the last clue, the leaderboard opens and this screen finishes, so Back does not
        // return to the hunt.
        if (next < questions.size()) {
            viewPager.setCurrentItem(next);
        } else {
            startActivity(new Intent(this, LeaderBoardActivity.class));
            finish();
        }
    }
}
