package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.scavanger_hunt.ScavangerHuntData;
import com.pelvarel.venueiq.models.scavanger_hunt.ScavangerHuntModel;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.squareup.picasso.Picasso;
import com.venuiq.americanscms19.R;

/**
 * The scavenger hunt's title, rules and image. The toolbar's home icon opens the
 * leaderboard (VenuIQBaseActivity) once the hunt id is stored.
 */
public class ScavangerHuntInfoActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private String className = getClass().getSimpleName();

    private ScavangerHuntData hunt;
    private TextView titleText;
    private TextView descText;
    private ImageView huntImage;
    private TextView startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scavanger_hunt_info);
        showToolbar(true, true, R.string.sha_title);

        titleText = (TextView) findViewById(R.id.text_hunt_title);
        descText = (TextView) findViewById(R.id.text_hunt_desc);
        huntImage = (ImageView) findViewById(R.id.img_hunt_info);
        startButton = (TextView) findViewById(R.id.btn_start_hunt);
        descText.setMovementMethod(new ScrollingMovementMethod());
        startButton.setOnClickListener(this);

        // 30 is the api id that both loadData and onResult switch on. Any other id sends no
        // request, though loadData still shows the progress dialog.
        loadData(30);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_hunt:
                // A null list and an empty list both stop here with an alert, so the details
                // screen is never opened without questions.
                if (hunt.getQuestions() == null || hunt.getQuestions().isEmpty()) {
                    showAlertFromResource(R.string.no_data_found);
                    return;
                }
                Intent intent = new Intent(this, ScavangerHuntDetailsActivity.class);
                intent.putExtra("scavenger_hunt_id", hunt.getScavengerHuntId());
                intent.putParcelableArrayListExtra("hunt_questions", hunt.getQuestions());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadData(int apiId) {

        // Offline, no request is sent and no progress dialog is shown, so onResult is not reached
        // from this call.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
        } else {
            showProgressWithMessage(getResources().getString(R.string.loading));
            switch (apiId) {
                case 30:
                    String url = getString(R.string.api_base_url) + "scavenger-hunt?" + getString(R.string.api_conf, Integer.parseInt("73"));
                    Log.d(className, "URL->" + url);
                    ApiRequest<ScavangerHuntModel> request = new ApiRequest<ScavangerHuntModel>(url,
                            getApiHeaders(), null, ScavangerHuntModel.class,
                            new VolleyErrorListener(this, apiId)) {
                        @Override
                        protected void deliverResponse(ScavangerHuntModel response) {

                            // The raw body is decoded only for the log, and only when the network
                            // bytes are present. The parsed model is passed on either way.
                            if (networkResponse != null && networkResponse.data != null) {
                                // Decoded with the platform default charset.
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

            case 30:

                ScavangerHuntModel model = (ScavangerHuntModel) response;
                // The model has a second status inside its response. When that one is false, it is
                // shown as that response's error rather than as a failed request.
                if (!model.getResponse().getStatus()) {
                    showResponseError(model.getResponse());
                } else {
                    showHunt(model.getResponse().getData());
                }
                break;

        }
    }

    /**
     * This is the only place hunt is set and the start button made visible. The hunt id is stored
     * before any view is filled.
     */
    private void showHunt(ScavangerHuntData data) {
        hunt = data;
        PreferenceUtils.putInt(this, "spf_hunt_data", "pref_key_sca_id", hunt.getScavengerHuntId());
        titleText.setText(hunt.getTitle());
        descText.setText(hunt.getDescription());
        // With no image URL the view is hidden instead of showing the placeholder. A failed load
        // shows ic_loading.
        if (!StringUtils.isNullOrEmpty(hunt.getImage())) {
            huntImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(hunt.getImage()).error(R.drawable.ic_loading)
                    .placeholder(R.drawable.ic_loading).into(huntImage);
        } else {
            huntImage.setVisibility(View.GONE);
        }
        startButton.setVisibility(View.VISIBLE);
    }
}
