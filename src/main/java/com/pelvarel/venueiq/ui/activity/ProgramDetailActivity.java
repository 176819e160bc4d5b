package com.pelvarel.venueiq.ui.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ProgramSpeakerAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.db.ProgramListDatabase;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.program_details.ProgramDetailData;
import com.pelvarel.venueiq.models.program_details.ProgramDetailModel;
import com.pelvarel.venueiq.models.program_details.Speaker;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.models.session_registration.SessionRegistrationModel;
import com.pelvarel.venueiq.models.view_abstract_session.ViewAbstractSessionResponse;
import com.pelvarel.venueiq.sessiondocs.SessionDocumentsPresenter;
import com.pelvarel.venueiq.sessionview.SessionContract;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

// ProgramDetailActivity shows one session: time, place, abstract, speakers, and what can be done with it
public class ProgramDetailActivity extends VenuIQBaseActivity implements View.OnClickListener, SessionContract.SessionCallbacks {

    private String logTag = getClass().getSimpleName();
    /**
     * Stays 0 when the extra is missing; both requests still go out with that id.
     */
    private int sessionId = 0;
    private ProgramDetailData session;
    private boolean isRegistered;
    /**
     * Read by buildRegistrationPayload and updateRegistration. It must be set before each
     * loadData(14), and it must not change until that response has been handled.
     */
    private String operation = "register";
    private SessionDocumentsPresenter presenter;
    List<Speaker> speakers = new ArrayList<>();
    ProgramSpeakerAdapter speakerAdapter;
    TextView nameText;
    TextView timeText;
    TextView locationText;
    TextView descriptionText;
    TextView registerButton;
    TextView pollsButton;
    TextView qaButton;
    TextView documentsButton;
    TextView hallMapButton;
    TextView speakersTitle;
    RecyclerView speakerList;

    @Override
    public void setPresenter(BaseView presenter) {
        // Only a SessionDocumentsPresenter may register here; any other BaseView fails this cast.
        this.presenter = (SessionDocumentsPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_detail);
        showToolbar(true, true, R.string.pd_title);
        if (getIntent().getExtras() != null) {
            sessionId = getIntent().getExtras().getInt("session_id", 0);
            Log.d(logTag, "session Id ->" + sessionId);
        }
        nameText = (TextView) findViewById(R.id.text_program_name);
        timeText = (TextView) findViewById(R.id.text_program_time);
        locationText = (TextView) findViewById(R.id.text_program_location);
        descriptionText = (TextView) findViewById(R.id.text_program_description);
        registerButton = (TextView) findViewById(R.id.text_register);
        pollsButton = (TextView) findViewById(R.id.text_polls);
        qaButton = (TextView) findViewById(R.id.text_qa);
        documentsButton = (TextView) findViewById(R.id.text_documents);
        hallMapButton = (TextView) findViewById(R.id.text_hall_map);
        speakersTitle = (TextView) findViewById(R.id.text_speakers_title);
        speakerList = (RecyclerView) findViewById(R.id.recycler_view_speakers);

        registerButton.setOnClickListener(this);
        pollsButton.setOnClickListener(this);
        qaButton.setOnClickListener(this);
        documentsButton.setOnClickListener(this);
        hallMapButton.setOnClickListener(this);

        speakerList.setLayoutManager(new LinearLayoutManager(this));
        speakerList.setNestedScrollingEnabled(false);
        speakerAdapter = new ProgramSpeakerAdapter(this, speakers);
        speakerList.setAdapter(speakerAdapter);

        new SessionDocumentsPresenter(this, this);
        // Attachments are requested only after this detail request succeeds, in onResult.
        loadData(13);
    }

    // toolbar share button
    public void shareSession() {
        // The session is null until the details have loaded, so sharing does nothing before then.
        if (session == null) {
            return;
        }
        String shareTags = PreferenceUtils.getString(this, "spf_config_data", "share_tags", "");
        // Uses the time text as displayed; it stays empty when either date is missing.
        String text = session.getName() + "\n" + timeText.getText() + "\n" + session.getLocation();
        if (!StringUtils.isNullOrEmpty(shareTags)) {
            text = text + "\n" + shareTags;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, session.getName());
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.pd_share_via)));
    }

    public void openSpeakerDetail(Speaker speaker) {
        Intent intent = new Intent(ProgramDetailActivity.this, SpeakerDetailActivity.class);
        intent.putExtra("speaker_id", speaker.getSpeakerId());
        intent.putExtra("speaker_name", speaker.getName());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_register:
                // Withdrawing needs confirmation, and only the positive button sends the request.
                // Registering is sent at once.
                if (isRegistered) {
                    VenuIQUtils.showOkCancelDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                operation = "unregister";
                                loadData(14);
                            }
                        }
                    }, getString(R.string.withdraw_msg_my_event_special));
                } else {
                    operation = "register";
                    loadData(14);
                }
                break;
            case R.id.text_polls: {
                Intent intent = new Intent(this, PollListActivity.class);
                intent.putExtra("session_id", sessionId);
                startActivity(intent);
                break;
            }
            case R.id.text_qa: {
                Intent intent = new Intent(this, PanelQAActivity.class);
                intent.putExtra("session_id", sessionId);
                startActivity(intent);
                break;
            }
            case R.id.text_documents: {
                Intent intent = new Intent(this, ViewAbstractsActivity.class);
                intent.putExtra("from_program", true);
                intent.putExtra("session_id", sessionId);
                intent.putExtra("entity_type", 1);
                startActivity(intent);
                break;
            }
            case R.id.text_hall_map: {
                Intent intent = new Intent(this, LocationMapActivity.class);
                intent.putExtra("location_map_data", session.getLocationMap());
                startActivity(intent);
                break;
            }
        }
    }

    private String buildRegistrationPayload() {
        JSONObject registrationPayload = new JSONObject();
        try {
            registrationPayload.put("session_id", sessionId);
            // Sends 0 as the delegate id when no id is saved.
            registrationPayload.put("delegate_id", PreferenceUtils.getInt(this, "spf_user_data", "spk_delegate_id", 0));
            registrationPayload.put("operation", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(logTag, "registrationPayload->" + registrationPayload.toString());
        return registrationPayload.toString();
    }

    @Override
    public void loadData(int requestCode) {
        // When offline, no progress dialog is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showAlertFromResource(R.string.error_internet);
            return;
        }
        showLoadingDialog();
        String url = "";
        switch (requestCode) {
            case 13: // session detail
                url = getString(R.string.api_base_url) + "sessionDetail?" + getString(R.string.api_program_detail, sessionId);
                RequestManager.add(new ApiRequest<ProgramDetailModel>(url, getApiHeaders(), null,
                        ProgramDetailModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(ProgramDetailModel model) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String response = new String(networkResponse.data);
                            Log.d(logTag, "response: " + response);
                        }
                        onResult(true, requestCode, model);
                    }
                });
                break;
            case 14: // register or withdraw
                url = getString(R.string.api_base_url) + "sessionRegistration";
                RequestManager.add(new ApiRequest<SessionRegistrationModel>(url, getApiHeaders(),
                        buildRegistrationPayload(), SessionRegistrationModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(SessionRegistrationModel model) {
                        if (networkResponse != null && networkResponse.data != null) {
                            String response = new String(networkResponse.data);
                            Log.d(logTag, "response: " + response);
                        }
                        onResult(true, requestCode, model);
                    }
                });
                break;
        }
    }

    @Override
    public void onResult(boolean statusOfRequest, int requestCode, Object response) {
        dismissProgressDialog();
        // Checks run in layers: a transport failure (String), then something that is not a model,
        // then the outer status, then each response's own inner status below.
        if (!statusOfRequest && response instanceof String) {
            showRequestFailed();
        } else if (!(response instanceof BaseModel)) {
            showRequestFailedDefault();
        } else if (!((BaseModel) response).getStatus()) {
            handleApiError(response);
        } else {
            switch (requestCode) {
                case 13:
                    ProgramDetailModel detailModel = (ProgramDetailModel) response;
                    if (!detailModel.getResponse().getStatus()) {
                        showResponseError(detailModel.getResponse());
                        return;
                    }
                    showProgramDetail(detailModel.getResponse().getData());
                    // The documents button is set by showSessionDetails once this call answers.
                    presenter.loadSessionAttachments(sessionId);
                    break;
                case 14:
                    SessionRegistrationModel registrationModel = (SessionRegistrationModel) response;
                    if (!registrationModel.getResponse().getStatus()) {
                        showResponseError(registrationModel.getResponse());
                        return;
                    }
                    // The local table and the device calendar change only after the server has
                    // accepted the request.
                    updateRegistration();
                    showAlert(getString(R.string.app_name), registrationModel.getResponse().getMessage());
                    break;
            }
        }
    }

    private void showProgramDetail(ProgramDetailData data) {
        session = data;
        nameText.setText(data.getName());
        if (data.getStartDate() != null && data.getEndDate() != null) {
            timeText.setText(VenuIQUtils.formatDayDate(data.getStartDate()) + " | "
                    + VenuIQUtils.formatTime(data.getStartDate()) + " - " + VenuIQUtils.formatTime(data.getEndDate()));
        }
        locationText.setText(data.getLocation());
        descriptionText.setText(data.getDescription());

        // Server flags count as on only when they equal 1.
        isRegistered = isEnabled(data.getIsRegistered());
        registerButton.setVisibility(View.VISIBLE);
        updateRegisterButton();
        qaButton.setVisibility(isEnabled(data.getShowQna()) ? View.VISIBLE : View.GONE);
        hallMapButton.setVisibility(data.getLocationMap() != null ? View.VISIBLE : View.GONE);
        // The toolbar's refreshButton follows the session's show-sharing flag.
        refreshButton.setVisibility(isEnabled(data.getShowSharing()) ? View.VISIBLE : View.GONE);

        // The list is cleared and refilled in place because the adapter holds this same instance.
        // With no speakers, the title is hidden.
        speakers.clear();
        if (data.getSpeakers() != null) {
            speakers.addAll(data.getSpeakers());
        }
        speakerAdapter.notifyDataSetChanged();
        speakersTitle.setVisibility(speakers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void updateRegisterButton() {
        registerButton.setText(isRegistered ? R.string.pd_withdraw : R.string.pd_register);
    }

    /**
     * Examples: null gives false, 0 gives false, 2 gives false, 1 gives true.
     */
    private boolean isEnabled(Integer flag) {
        return flag != null && flag == 1;
    }

    // keeps My events (the local session table) and the device calendar in step with the server
    private void updateRegistration() {
        // The stored event id is "0" when there is no calendar entry.
        ProgramListDatabase programData = new ProgramListDatabase(getApplication(), "programListTable");
        if (operation.equals("register")) {
            String calendarEventId = "0";
            // A calendar entry is made only when the session allows it. Otherwise "0" is stored.
            if (isEnabled(session.getShowAddToCalendar())) {
                calendarEventId = addCalendarEvent();
            }
            programData.updateRegisterStatus(1, sessionId, calendarEventId);
            isRegistered = true;
        } else {
            String calendarEventId = "0";
            // The row's getTrackName() value is taken as the event id. If several rows share this
            // session id, the last one wins.
            for (ProgramListData program : programData.getAllSessions()) {
                if (program.getSessionId() == sessionId) {
                    calendarEventId = program.getTrackName();
                }
            }
            // An empty value or "0" means no calendar entry to remove.
            if (!StringUtils.isNullOrEmpty(calendarEventId) && !calendarEventId.equals("0")) {
                deleteCalendarEvent(calendarEventId);
            }
            programData.updateRegisterStatus(0, sessionId, "0");
            isRegistered = false;
        }
        updateRegisterButton();
    }

    private String addCalendarEvent() {
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.TITLE, session.getName());
            values.put(CalendarContract.Events.DESCRIPTION, session.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, session.getLocation());
            // Session times are in seconds and the calendar expects milliseconds; for example, 90
            // becomes 90000.
            values.put(CalendarContract.Events.DTSTART, session.getStartDate() * 1000L);
            values.put(CalendarContract.Events.DTEND, session.getEndDate() * 1000L);
            // The event is tagged with the device's time zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
            // The last segment of the new event URI is its row id. A null insert falls through to
            // "0".
            if (eventUri != null) {
                return eventUri.getLastPathSegment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(this, getString(R.string.error_calendar));
        }
        return "0";
    }

    private void deleteCalendarEvent(String calendarEventId) {
        try {
            Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"),
                    Long.valueOf(calendarEventId));
            int rows = getContentResolver().delete(deleteUri, null, null);
            Log.d(logTag, "calendar rows deleted = " + rows);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(this, getString(R.string.error_calendar));
        }
    }

    @Override
    public void showSessionDetails(ViewAbstractSessionResponse response) {
        // The documents button is shown only when at least one file is listed.
        boolean hasDocuments = response.getData() != null && response.getData().getFiles() != null
                && !response.getData().getFiles().isEmpty();
        documentsButton.setVisibility(hasDocuments ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDocuments(List<Object> documents, String message) {

    }
}
