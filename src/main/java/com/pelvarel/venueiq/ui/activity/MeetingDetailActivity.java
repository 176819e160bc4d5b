/*
 * Shows one meeting request received in the launching intent, adds one radio button per proposed
 * time, and lets the user approve a chosen time, cancel the meeting, or open
 * ReSuggestMeetingActivity to propose another. Approve and cancel both go through loadData, which
 * builds a JSON body from meetingData (plus selectedTimeId for approval), sends it with
 * ApiRequest, and routes the parsed reply or the VolleyErrorListener into onResult under the same
 * action id. A successful reply shows a dialog whose OK button sets result 119 (approve) or 118
 * (cancel) and finishes. The alpha of the suggest and cancel views doubles as their enabled state,
 * because onClick only acts when that alpha is exactly 1.0.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.meetings_list.MeetingSendReceiveData;
import com.pelvarel.venueiq.models.meetings_list.MeetingTime;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailActivity extends VenuIQBaseActivity implements View.OnClickListener {

    private TextView textMeetingWith, textMeetingPurpose, textApprove,
            textSuggest, textCancel;

    private String tag = getClass().getSimpleName();
    private RadioGroup timeGroup;
    /**
     * Holds -1 until the user checks a radio button; the approve path refuses to send while it is
     * still -1. Since each button's view id is its MeetingTime id, the stored value is the time id
     * itself.
     */
    private int selectedTimeId = -1;
    /**
     * Filled from the "meeting_data" extra in onCreate and then read by the cancel-button setup,
     * both payload builders and the re-suggest intent.
     */
    private MeetingSendReceiveData meetingData;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so analytics records this screen again each time
        // it becomes visible.
        FirebaseAnalytics firebaseAnalytics = ((VenuIQApplication) getApplication()).getFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(this, "Meeting_Detail_Screen", "Meeting_Detail_Screen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        showToolbar(true, true, R.string.meeting_detail);

        textMeetingWith = (TextView) findViewById(R.id.text_meeting_with);
        textMeetingPurpose = (TextView) findViewById(R.id.text_meeting_purpose);
        textApprove = (TextView) findViewById(R.id.text_approve);
        textSuggest = (TextView) findViewById(R.id.text_suggest);
        textCancel = (TextView) findViewById(R.id.text_cancel);
        timeGroup = (RadioGroup) findViewById(R.id.radiogroup);

        textApprove.setOnClickListener(this);
        textSuggest.setOnClickListener(this);
        textCancel.setOnClickListener(this);

        if (getIntent().getExtras() != null) {
            meetingData = getIntent().getParcelableExtra("meeting_data");

            textMeetingWith.setText(meetingData.getMeetingWith());
            textMeetingPurpose.setText(meetingData.getPurpose());

            // Clears whatever children the group already has, so the group ends up holding only
            // the buttons built below.
            timeGroup.removeAllViews();

            // The same horizontal margin is applied to the left and right of every time button;
            // top and bottom stay 0.
            int marginInPX = getResources().getDimensionPixelOffset(R.dimen.dp_10);
            for (MeetingTime time : meetingData.getTime()) {
                AppCompatRadioButton radioButton = new AppCompatRadioButton(this);
                // Uses the server's time id as the view id, which is what lets the change listener
                // store checkedId directly as approved_time_id.
                radioButton.setId(time.getId());
                // A location slot below 1 shows only the time text. Otherwise the label is
                // "title\ntime" with just the title bold: for title "Hall B" the span covers
                // characters 0 to 6, leaving the newline and time plain.
                if (time.getLocationSlot() < 1) {
                    radioButton.setText(time.getMeetingTimeText());
                } else {
                    SpannableString locationText = new SpannableString(time.getLocationTitle() + "\n" + time.getMeetingTimeText());
                    locationText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                            time.getLocationTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    radioButton.setText(locationText);
                }
                radioButton.setTextColor(ContextCompat.getColor(MeetingDetailActivity.this, R.color.white));

                // setButtonTintList exists only from Lollipop; older devices use the AppCompat
                // support tint so the radio circle is white on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(
                            ContextCompat.getColor(MeetingDetailActivity.this, R.color.white)));
                } else {
                    radioButton.setSupportButtonTintList(ColorStateList.valueOf(
                            ContextCompat.getColor(MeetingDetailActivity.this, R.color.white)));
                }

                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(marginInPX, 0, marginInPX, 0);
                radioButton.setLayoutParams(params);
                timeGroup.addView(radioButton);
            }

            // Every check change overwrites selectedTimeId, so the last checked button is the one
            // approved.
            timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(tag, "radio btn id --> " + checkedId);
                    selectedTimeId = checkedId;
                }
            });

        }

        // The "can_create_meeting" preference defaults to 1 when unset; any other value dims
        // suggest to 0.5, which onClick treats as disabled.
        if (PreferenceUtils.getInt(MeetingDetailActivity.this, "spf_user_data",
                "can_create_meeting", 1) == 1) {
            textSuggest.setAlpha(1.0f);
        } else {
            textSuggest.setAlpha(.5f);
        }

        // Cancel is dimmed only when getCancelBackendMeeting is not 1 and the meeting was created
        // by an admin; every other combination leaves it active. This reads meetingData outside
        // the extras check above, so the activity relies on being started with the extra.
        int isCancelBackendMeeting = getCancelBackendMeeting();
        Log.d(tag, "isCancelBackendMeeting-->" + isCancelBackendMeeting +
                " -- " + meetingData.getIsCreatedByAdmin());
        if (isCancelBackendMeeting == 1) {
            textCancel.setAlpha(1.0f);
        } else if (meetingData.getIsCreatedByAdmin() == 1) {
            textCancel.setAlpha(.5f);
        } else {
            textCancel.setAlpha(1.0f);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                // A dimmed cancel view (alpha 0.5) does nothing on tap; an active one asks for
                // confirmation first.
                if (textCancel.getAlpha() == 1.0f) {
                    VenuIQUtils.showOkCancelDialog(MeetingDetailActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.d(tag, "onCancel --> ");
                                    // Only the positive button sends the cancel request (action
                                    // 36); any other button just closes the dialog.
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        loadData(36);
                                    }
                                }
                            }, getString(R.string.meeting_cancel_msg));
                }
                break;
            case R.id.text_approve:
                // Approval needs a checked time; without one an alert is shown and no request is
                // sent.
                if (selectedTimeId == -1) {
                    showAlertNotCancelable(getString(R.string.select_Time_msg));
                    return;
                }
                loadData(37);
                break;
            case R.id.text_suggest:
                if (textSuggest.getAlpha() != 1.0f) {
                    return;
                }
                Intent reSuggestMeetingIntent = new Intent(this, ReSuggestMeetingActivity.class);
                reSuggestMeetingIntent.putExtra("meeting_data", meetingData);
                // Request code 120 is matched in onActivityResult to notice when the re-suggest
                // screen reports result 121.
                startActivityForResult(reSuggestMeetingIntent, 120);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 121 on to this activity's own caller and closes, so a meeting that was
        // re-suggested also ends this screen; any other result leaves it open.
        if (120 == requestCode) {
            if (resultCode == 121) {
                setResult(121);
                finish();
            }
        }
    }

    /**
     * Produces {"meeting_id": ...}. A JSONException is only printed, so the string returned then
     * may lack the key.
     */
    private String buildCancelPayload() {
        JSONObject cancelMeetingPayload = new JSONObject();
        try {
            cancelMeetingPayload.put("meeting_id", meetingData.getMeetingId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "cancelMeetingPayload -- >" + cancelMeetingPayload.toString());
        return cancelMeetingPayload.toString();
    }

    /**
     * Produces a body such as {"meeting_id": 42, "approved_time_id": 7} when meeting 42 is shown
     * and the button for time id 7 is checked.
     */
    private String buildApprovePayload() {
        JSONObject approveMeetingPayload = new JSONObject();
        try {
            approveMeetingPayload.put("meeting_id", meetingData.getMeetingId());
            approveMeetingPayload.put("approved_time_id", selectedTimeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "approveMeetingPayload -- >" + approveMeetingPayload.toString());
        return approveMeetingPayload.toString();
    }

    @Override
    public void loadData(final int actionId) {
        // The network check comes before the progress dialog, so an offline tap shows only the
        // error alert and leaves no spinner to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
            return;
        }
        // The dialog opened here is dismissed in onResult, which both the success path and the
        // error listener reach.
        showProgressWithMessage(getResources().getString(R.string.loading));
        switch (actionId) {
            // Action 36 posts the cancel payload to the "cancelMeeting" endpoint under the
            // configured base URL.
            case 36:
                ApiRequest<DummyModel> cancelMeetingRequest = new ApiRequest<DummyModel>(
                        getString(R.string.api_base_url) + "cancelMeeting",
                        getApiHeaders(),
                        buildCancelPayload(),
                        DummyModel.class,
                        new VolleyErrorListener(this, actionId)) {
                    // Logs the raw body when one is available, then always reports the parsed
                    // object to onResult as a success with the same action id.
                    @Override
                    protected void deliverResponse(DummyModel responseObject) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(tag, "response- " + jsonString);
                        }
                        onResult(true, actionId, responseObject);
                    }
                };
                RequestManager.add(cancelMeetingRequest);
                break;
            // Action 37 sends the approve payload to "approveMeeting"; the rest of the flow
            // matches action 36.
            case 37:
                ApiRequest<DummyModel> approveMeetingRequest = new ApiRequest<DummyModel>(
                        getString(R.string.api_base_url) + "approveMeeting",
                        getApiHeaders(),
                        buildApprovePayload(),
                        DummyModel.class,
                        new VolleyErrorListener(this, actionId)) {
                    @Override
                    protected void deliverResponse(DummyModel responseObject) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String jsonString = new String(networkResponse.data);
                            Log.d(tag, "response- " + jsonString);
                        }
                        onResult(true, actionId, responseObject);
                    }
                };
                RequestManager.add(approveMeetingRequest);
                break;
        }

    }

    @Override
    public void onResult(final boolean state, final int actionId, Object model) {
        dismissProgressDialog();
        // Checks are ordered. A failed call with a String model shows the request-failed message,
        // any non-BaseModel shows the default failure, and a BaseModel with a false status goes to
        // handleApiError. Only a BaseModel with a true status reaches the per-action handling.
        if (!state && model instanceof String) {
            showRequestFailed();
        } else if (!(model instanceof BaseModel)) {
            showRequestFailedDefault();
        } else if (model instanceof BaseModel && !((BaseModel) model).getStatus()) {
            handleApiError(model);
            Log.e(tag, "ServiceErr->" + ((BaseModel) (model)).getMessage());
        } else {
            switch (actionId) {
                case 36:
                    DummyModel cancelObject = (DummyModel) model;
                    // The nested response has its own status, separate from the outer one checked
                    // above. A false nested status shows its error and keeps the screen open.
                    if (cancelObject.getResponse().getStatus()) {
                        VenuIQUtils.showOkDialog(this, cancelObject.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Result 118 marks a cancellation for the caller, and finish runs
                                // only after the user dismisses the success message.
                                setResult(118);
                                finish();
                            }
                        });
                    } else {
                        showResponseError(cancelObject.getResponse());
                    }
                    break;
                case 37:
                    DummyModel approveObject = (DummyModel) model;
                    if (approveObject.getResponse().getStatus()) {
                        VenuIQUtils.showOkDialog(this, approveObject.getResponse().getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Result 119 marks an approval for the caller, set only after the
                                // user dismisses the success message.
                                setResult(119);
                                finish();
                            }
                        });
                    } else {
                        showResponseError(approveObject.getResponse());
                    }
                    break;
            }
        }
    }
}
