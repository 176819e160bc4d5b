/*
 * Drives the program list screen: it loads sessions from the local program table, merges in booked
 * meetings fetched from the server and pushes the result to the display. A version check compares
 * stored program versions and either reuses the cached table or requests the session list (7);
 * that reply saves data and requests assigned categories (32), whose reply re-runs the version
 * check. Once versions agree, cached sessions are filtered by the saved category ids and grouped
 * by day. Unregister (14) and cancel (36) post small JSON payloads and reload the list on success.
 * Each request is built in executeRequest, and each parsed reply comes back to onResult under the
 * same request code, with the sessionId field carrying the target id between them.
 */
package com.pelvarel.venueiq.program;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.callback.BaseView;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.callback.DbResultListener;
import com.pelvarel.venueiq.db.ProgramListDatabase;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.dummy_model.DummyModel;
import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;
import com.pelvarel.venueiq.models.my_meetings.MyMeetingsModel;
import com.pelvarel.venueiq.models.program_category_list.ProgramCategoryModel;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.models.program_list.ProgramListModel;
import com.pelvarel.venueiq.models.session_registration.SessionRegistrationModel;
import com.pelvarel.venueiq.ui.activity.VenuIQBaseActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListPresenter implements BaseView, ProgramListContract.Presenter {

    private String tag = getClass().getSimpleName();
    /**
     * Target id shared by unregisterSession and cancelMeeting; the payload builders read it when
     * the request is built, and the unregister reply reads it again when it arrives, so it must
     * still hold that id then.
     */
    private int sessionId = 0;
    private VenuIQBaseActivity activity;
    private ProgramListContract.ProgramListDisplay display;
    /**
     * Working list for the refreshSessions view: cleared at the start of each refresh, filled from
     * saved events, then extended with booked meetings in the 34 reply.
     */
    List<ProgramListData> sessions = new ArrayList<>();
    /**
     * Calendar event id given to unregisterSession; when it is non-empty, a successful unregister
     * reply deletes that event from the device calendar.
     */
    private String calendarEventId;
    /**
     * Day flags reported with the category-filtered list; filterSessionsByCategory resets all
     * three before each pass.
     */
    boolean hasMonday, hasTuesday;  boolean hasWednesday = false;


    public ProgramListPresenter(VenuIQBaseActivity activity, ProgramListContract.ProgramListDisplay display) {
        this.activity = activity;
        this.display = display;
        // Hands this presenter to the display so the screen can call back into it.
        this.display.setPresenter(this);
    }

    /**
     * Rebuilds the list from locally saved events: each gets a "start - end" time label and a
     * day-date stage label, the list is sorted by start and shown, then booked meetings are
     * requested (34) and merged when that reply arrives. Start and end dates are parsed with
     * Long.parseLong on their string form, so they must hold numeric timestamps or a
     * NumberFormatException is thrown.
     */
    @Override
    public void refreshSessions() {
        sessions.clear();
        ProgramListDatabase programData = new ProgramListDatabase(activity.getApplication(), "programListTable");
        Log.d(tag, "myevents data-->" + programData.getMyEvents().size());

        if (!programData.getMyEvents().isEmpty()) {
            for (ProgramListData sessionObj : programData.getMyEvents()) {
                sessionObj.setTimeLabel(VenuIQUtils.formatTime(Long.parseLong(sessionObj.getStartDate().toString()))
                        + " - " + VenuIQUtils.formatTime(Long.parseLong(sessionObj.getEndDate().toString())));

                sessionObj.setStageName(VenuIQUtils.formatDayDate(Long.parseLong(sessionObj.getStartDate().toString())));
                sessions.add(sessionObj);
            }
            sortSessions();
        } else {
            // An empty saved-events table still reaches showSessions with an empty list and still
            // triggers the meetings request.
            sessions.clear();
        }

        // Showing here means the saved events are on screen even when the meetings request fails
        // or is skipped for lack of network.
        display.showSessions(sessions);
        executeRequest(34);
    }

    /**
     * Sorts in place, earliest start first, comparing start dates parsed as longs. Example: starts
     * 1700 and 1500 come out as 1500, 1700. Meetings added in the 34 reply use the meeting time as
     * start date, so they interleave with events by time.
     */
    private void sortSessions() {
        Collections.sort(sessions, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByStartDate((ProgramListData) o1, (ProgramListData) o2);
            }

            public int compareByStartDate(ProgramListData f1, ProgramListData f2) {
                Long time2 = Long.parseLong(f2.getStartDate().toString());
                Long time1 = Long.parseLong(f1.getStartDate().toString());
                return time1.compareTo(time2);
            }
        });
    }

    /**
     * Both program versions default to 0, so with neither stored they compare equal and the cached
     * table is checked instead of fetching; any difference requests the session list (7). Also
     * re-run by onResult after the categories reply (32).
     */
    @Override
    public void checkSessionVersions() {
        activity.showLoadingDialog();
        final int localVersion = PreferenceUtils.getInt(activity, "spf_version_data", "program_local_version", 0);
        int serverVersion = PreferenceUtils.getInt(activity, "spf_version_data",
                "program_server_version", 0);
        Log.d(tag, "timestamp-->" + localVersion + "----" + serverVersion);

        if (localVersion == serverVersion) {
            activity.dismissProgressDialog();
            checkCachedSessions();
        } else {
            executeRequest(7);
        }
    }

    /**
     * Moves on to the category check only when the program table holds at least one session; an
     * empty table shows the empty state and a no-session toast without any network request.
     */
    private void checkCachedSessions() {
        List<ProgramListData> tempList = new ArrayList<>();
        ProgramListDatabase programData = new ProgramListDatabase(activity.getApplication(), "programListTable");
        tempList = programData.getAllSessions();

        if (!tempList.isEmpty()) {
            checkCategoryVersion();
        } else {
            display.showNoSessions();
            DialogUtils.showToast(activity, activity.getString(R.string.no_session));
        }
    }


    /**
     * Category versions use different defaults, -1 local and 0 server, so when neither is stored
     * they differ (-1 vs 0) and categories are fetched (32) rather than reading a category file
     * that was never written. Equal versions go straight to filtering from the saved file.
     */
    private void checkCategoryVersion() {
        int localVersion = PreferenceUtils.getInt(activity, "spf_version_data",
                "category_local_version", -1);
        int serverVersion = PreferenceUtils.getInt(activity, "spf_version_data",
                "category_server_version", 0);
        Log.d(tag, "checkCategoryVersioning -- timestamp-->" + localVersion
                + "----" + serverVersion);

        if (localVersion == serverVersion) {
            filterSessionsByCategory();
        } else {
            executeRequest(32);
        }
    }

    /**
     * Builds the day-grouped view: loads all cached sessions, keeps those whose id appears in the
     * saved category id list, labels them and records which of Mon, Tue and Wed occur. Order
     * follows getAllSessions, not the category list. An empty id list or no match shows the empty
     * state; malformed JSON is only logged and nothing is shown.
     */
    private void filterSessionsByCategory() {

        // The flags live in fields, so without this reset days found by an earlier pass would stay
        // set.
        hasMonday = false; hasTuesday = false; hasWednesday = false;


        // Reads the file written by saveCategoryData from the 32 reply.
        final String objData = VenuIQUtils.readJsonFile(activity,
                "program_category_file");
        Gson gson = new Gson();
        Log.d(tag, "getProgramCategoryData-->" + objData);

        try {
            List<ProgramListData> filteredSessions = new ArrayList<>();
            ProgramListDatabase programData = new ProgramListDatabase(activity.getApplication(), "programListTable");
            List<ProgramListData> tempList = new ArrayList<>();
            tempList.addAll(programData.getAllSessions());

            ProgramCategoryModel responseObj = gson.fromJson(objData,
                    ProgramCategoryModel.class);
            if (!responseObj.getResponse().getData().getSessionIds().isEmpty()) {
                List<Integer> categorySessionIds = responseObj.getResponse().getData().getSessionIds();

                for (ProgramListData sessionObj : tempList) {

                    // indexOf matches with equals on the boxed id; -1 means the session is not in
                    // the category list and is skipped.
                    int sessionIndex = categorySessionIds.indexOf(sessionObj.getSessionId());

                    Log.d(tag, "getProgramCategoryData-->" + sessionObj.getSessionId() + " ## " +
                            sessionIndex + " ## "+sessionObj.getSessionDay());

                    if (sessionIndex != -1) {
                        sessionObj.setTimeLabel(VenuIQUtils.formatTime(Long.parseLong(sessionObj.getStartDate().toString()))
                                + " - " + VenuIQUtils.formatTime(Long.parseLong(sessionObj.getEndDate().toString())));
                        // Unlike refreshSessions, the stage label here uses formatDate rather than
                        // formatDayDate.
                        sessionObj.setStageName(VenuIQUtils.formatDate(Long.parseLong(sessionObj.getStartDate().toString())));

                        //====check session days
                        if (sessionObj.getSessionDay().equalsIgnoreCase("Mon")){
                            hasMonday = true;
                        }

                        if (sessionObj.getSessionDay().equalsIgnoreCase("Tue")){
                            hasTuesday = true;
                        }

                        if (sessionObj.getSessionDay().equalsIgnoreCase("Wed")){
                            hasWednesday = true;
                        }

                        // Each matched session is added once; the day test ignores case, so "mon"
                        // counts, and a day other than Mon, Tue or Wed sets no flag but the
                        // session is still listed.
                        filteredSessions.add(sessionObj);
                    }
                }

                if (!filteredSessions.isEmpty()) {
                    display.showSessionsByDay(filteredSessions, hasMonday, hasTuesday, hasWednesday);
                } else {
                    display.showNoSessions();
                    DialogUtils.showToast(activity, activity.getString(R.string.no_session));
                }
            } else {
                display.showNoSessions();
                DialogUtils.showToast(activity, activity.getString(R.string.no_session));
            }
        } catch (JsonSyntaxException e) {
            Log.d(tag, "getProgramCategoryData--->" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores the session and calendar ids for the request and its reply, then sends the unregister
     * request (14); the local table and calendar change only after a successful reply.
     */
    @Override
    public void unregisterSession(Integer id, String calendarId) {
        sessionId = id;
        calendarEventId = calendarId;
        executeRequest(14);
    }

    /**
     * Reuses the sessionId field for the meeting id that buildCancelPayload reads.
     */
    @Override
    public void cancelMeeting(Integer meetingId) {
        sessionId = meetingId;
        executeRequest(36);
    }

    /**
     * Builds the unregister body from the field, the stored delegate id (0 when none is saved) and
     * operation "unregister". Example: sessionId 42 and delegate 7 give session_id 42, delegate_id
     * 7, operation unregister. A JSONException is logged and the keys already added are still
     * sent.
     */
    private String buildSessionPayload() {

        JSONObject programDetailPayload = new JSONObject();

        try {
            programDetailPayload.put("session_id", this.sessionId);
            programDetailPayload.put("delegate_id",
                    PreferenceUtils.getInt(activity, "spf_user_data",
                            "spk_delegate_id", 0));
            programDetailPayload.put("operation", "unregister");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "programDetailPayload->" + programDetailPayload.toString());
        return programDetailPayload.toString();
    }

    /**
     * The cancel body carries only meeting_id, taken from the shared sessionId field.
     */
    private String buildCancelPayload() {

        JSONObject cancelMeetingPayload = new JSONObject();
        try {
            cancelMeetingPayload.put("meeting_id", sessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "cancelMeetingPayload -- >" + cancelMeetingPayload.toString());
        return cancelMeetingPayload.toString();
    }

    /**
     * Sends one request per code: 7 program list, 32 assigned categories, 14 unregister, 34 booked
     * meetings, 36 cancel meeting. Without a network it shows an alert and returns before any
     * request or loading dialog, so onResult is not called. Each request logs the raw body when
     * present and passes the parsed model to onResult with the same code; errors go to a
     * VolleyErrorListener built with this presenter and that code.
     */
    public void executeRequest(final int requestCode) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.showAlertFromResource(R.string.error_internet);
            return;
        } else {
            activity.showLoadingDialog();
        }

        switch (requestCode) {

            // program list
            case 7: {
                int localVersion = PreferenceUtils.getInt(activity, "spf_version_data",
                        "program_local_version", 0);
                // The stored local program version and the delegate id are passed as arguments to
                // the resource string that lays out the query.
                String apiName = activity.getString(R.string.api_program_list, Integer.parseInt("73"), 1,
                        localVersion, PreferenceUtils.getInt(activity, "spf_user_data", "spk_delegate_id", 0));

                String apiUrl = activity.getString(R.string.api_base_url) + "sessionList?" + apiName;
                // A null body is passed here; only the unregister and cancel requests carry a JSON
                // payload.
                ApiRequest<ProgramListModel> myRequest = new ApiRequest<ProgramListModel>(
                        apiUrl, activity.getApiHeaders(), null,
                        ProgramListModel.class, new VolleyErrorListener(
                        this, requestCode)) {

                    @Override
                    protected void deliverResponse(ProgramListModel response) {
                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            // new String on the raw bytes uses the platform default charset; it
                            // only feeds the log and does not affect the parsed model.
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProgramListPresenter.this.tag, "response: " + resInStr);
                        }
                        // Parsed replies always report success true; onResult then checks the
                        // model's status fields.
                        ProgramListPresenter.this.onResult(true, requestCode, response);
                    }

                };
                RequestManager.add(myRequest);

                break;
            }

            // assigned session categories
            case 32: {

                String config = activity.getString(R.string.api_conf, Integer.parseInt("73"));
                String apiUrl = activity.getString(R.string.api_base_url) + "delegateAssignedSession?" + config;

                ApiRequest<ProgramCategoryModel> myRequest =
                        new ApiRequest<ProgramCategoryModel>(apiUrl, activity.getApiHeaders(), null,
                                ProgramCategoryModel.class, new VolleyErrorListener(this, requestCode)) {
                            @Override
                            protected void deliverResponse(ProgramCategoryModel response) {
                                //logging api response
                                if(this.networkResponse != null && this.networkResponse.data != null){
                                    String resInStr = new String(this.networkResponse.data);
                                    Log.d(ProgramListPresenter.this.tag, "response: " + resInStr);
                                }
                                ProgramListPresenter.this.onResult(true, requestCode, response);
                            }
                        };
                RequestManager.add(myRequest);

                break;
            }

            // session unregistration
            case 14: {
                // The payload is built now, so it captures sessionId as set by unregisterSession
                // just before.
                String apiUrl = activity.getString(R.string.api_base_url) + "sessionRegistration";
                ApiRequest<SessionRegistrationModel> myRequest = new ApiRequest<SessionRegistrationModel>(apiUrl, activity.getApiHeaders(),
                        buildSessionPayload(), SessionRegistrationModel.class,
                        new VolleyErrorListener(this, requestCode)) {

                    @Override
                    protected void deliverResponse(SessionRegistrationModel response) {
                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProgramListPresenter.this.tag, "response: " + resInStr);
                        }
                        ProgramListPresenter.this.onResult(true, requestCode, response);
                    }
                };
                RequestManager.add(myRequest);

                break;
            }

            // booked meetings
            case 34: {

                String apiUrl = activity.getString(R.string.api_base_url) + "delegateBookedMeeting?";

                ApiRequest<MyMeetingsModel> myRequest = new ApiRequest<MyMeetingsModel>(apiUrl, activity.getApiHeaders(), null,
                        MyMeetingsModel.class, new VolleyErrorListener(this, requestCode)) {
                    @Override
                    protected void deliverResponse(MyMeetingsModel response) {
                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProgramListPresenter.this.tag, "response- " + resInStr);
                        }
                        ProgramListPresenter.this.onResult(true, requestCode, response);
                    }
                };
                RequestManager.add(myRequest);

                break;
            }

            // cancel meeting
            case 36: {

                String apiUrl = activity.getString(R.string.api_base_url) + "cancelMeeting";
                // buildCancelPayload reads sessionId at this point, just after cancelMeeting has
                // set it.
                ApiRequest<DummyModel> myRequest = new ApiRequest<DummyModel>(apiUrl, activity.getApiHeaders(),
                        buildCancelPayload(), DummyModel.class, new VolleyErrorListener(this,
                        requestCode)) {

                    @Override
                    protected void deliverResponse(DummyModel response) {
                        //logging api response
                        if(this.networkResponse != null && this.networkResponse.data != null){
                            String resInStr = new String(this.networkResponse.data);
                            Log.d(ProgramListPresenter.this.tag, "response- " + resInStr);
                        }
                        ProgramListPresenter.this.onResult(true, requestCode, response);
                    }
                };
                RequestManager.add(myRequest);
                break;
            }
        }
    }

    /**
     * Dismisses the loading dialog, then screens the reply in order: a failed String reply shows
     * the request-failed message; anything that is not a BaseModel, null included, shows the
     * default failure; a BaseModel with a false top-level status goes to handleApiError. Only a
     * BaseModel with true status reaches the per-code switch, which also checks the nested
     * response status before acting. success is consulted only together with a String payload.
     */
    @Override
    public void onResult(boolean success, int requestCode,
                           Object responseObject) {
        activity.dismissProgressDialog();
        if (!success && responseObject instanceof String) {
            activity.showRequestFailed();
        } else if (!(responseObject instanceof BaseModel)) {
            activity.showRequestFailedDefault();
        } else if (((responseObject instanceof BaseModel) && !((BaseModel) responseObject)
                .getStatus())) {
            activity.handleApiError(responseObject);
        } else {
            switch (requestCode) {

                // A successful list saves the newest updatedAt as the local version, stores or
                // deletes rows, then fetches categories (32) right away without waiting for the
                // database callbacks in storeSessions; an empty data list skips saving but still
                // fetches categories.
                case 7: {
                    ProgramListModel response = (ProgramListModel) responseObject;
                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {
                        saveSessionVersion(response);
                        if (!response.getResponse().getData().isEmpty()) {
                            storeSessions(response);
                        }
                        executeRequest(32);
                    }
                    break;
                }

                // Saves the category version and file, then re-runs checkSessionVersions, which
                // can lead through the cached-session and category checks to
                // filterSessionsByCategory reading the file just written.
                case 32: {
                    ProgramCategoryModel response = (ProgramCategoryModel) responseObject;
                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {

                        // This reply's version becomes the local value that checkCategoryVersion
                        // compares.
                        PreferenceUtils.putInt(activity, "spf_version_data",
                                "category_local_version",
                                response.getResponse().getData().getVersion().intValue());

                        saveCategoryData(response);
                        checkSessionVersions();
                    }
                    break;
                }

                case 14: {
                    SessionRegistrationModel response = (SessionRegistrationModel) responseObject;
                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {

                        // The calendar deletion is skipped for a null or empty id, and its result
                        // does not affect the rest of this branch.
                        if (!StringUtils.isNullOrEmpty(calendarEventId)) {
                            deleteCalendarEvent(calendarEventId);
                        }

                        ProgramListDatabase programData = new ProgramListDatabase(activity.getApplication(), "programListTable");
                        // Updates the register status of the sessionId row in the local table
                        // before refreshSessions reloads the saved events.
                        programData.updateRegisterStatus(0, sessionId, "0");

                        DialogUtils.showToast(activity, response.getResponse().getMessage());
                        refreshSessions();
                    }
                    break;
                }

                case 34: {
                    MyMeetingsModel response = (MyMeetingsModel) responseObject;

                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {
                        // An empty meetings list changes nothing, leaving the list already shown
                        // by refreshSessions on screen.
                        if (!response.getResponse().getData().isEmpty()) {

                            // Placeholder rows whose name equals the no_agenda_added string are
                            // dropped first; removing through the iterator avoids the
                            // ConcurrentModificationException that removing from the list inside a
                            // for-each would raise.
                            Iterator<ProgramListData> iterator = sessions.iterator();
                            while (iterator.hasNext()) {
                                ProgramListData meetObj = iterator.next();
                                if (meetObj.getName().equalsIgnoreCase(activity.getString(R.string.no_agenda_added))) {
                                    iterator.remove();
                                }
                            }

                            // Each meeting becomes a favorite entry: meeting id as session id, the
                            // other party as name, purpose as location and meeting time as start
                            // date, which is what sortSessions orders it by.
                            for (MyMeetingData meetingObj : response.getResponse().getData()) {
                                ProgramListData programObj = new ProgramListData();
                                programObj.setSessionId(meetingObj.getMeetingId());
                                programObj.setName(meetingObj.getMeetingWith());
                                programObj.setLocation(meetingObj.getPurpose());
                                programObj.setStartDate(meetingObj.getMeetingTime());
                                programObj.setIsCreatedByAdmin(meetingObj.getIsCreatedByAdmin());

                                // A slot below 1 keeps purpose as location and gets a single time
                                // label; a slot of 1 or more replaces location with the slot title
                                // and gets a start-to-end stage label but no time label. Example:
                                // slot 0 shows only the start time; slot 2 shows its title with
                                // both times.
                                if (meetingObj.getLocationSlot() < 1) {
                                    programObj.setLocationSlot(meetingObj.getLocationSlot());
                                    programObj.setTimeLabel(VenuIQUtils.formatTime(Long.parseLong(meetingObj.getMeetingTime().toString())));
                                    programObj.setStageName(VenuIQUtils.formatDateTime(meetingObj.getMeetingTime()));

                                } else {
                                    programObj.setLocationSlot(meetingObj.getLocationSlot());
                                    programObj.setLocation(meetingObj.getLocationTitle());
                                    programObj.setStageName(VenuIQUtils.formatDateTime(meetingObj.getMeetingTime()) + " - " +
                                            VenuIQUtils.formatDateTime(meetingObj.getMeetingEndTime()));
                                }
                                programObj.setFavorite(true);
                                sessions.add(programObj);
                            }

                            sortSessions();
                            // Shown a second time, now with meetings merged and resorted.
                            display.showSessions(sessions);
                        }
                    }
                    break;
                }

                case 36: {
                    DummyModel response = (DummyModel) responseObject;

                    if (!response.getResponse().getStatus()) {
                        activity.showResponseError(response.getResponse());
                    } else {
                        // The list reloads only after the user taps OK on the message dialog.
                        VenuIQUtils.showOkDialog(activity, response.getResponse().getMessage(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        refreshSessions();
                                    }
                                });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Serializes the whole category reply to the file that filterSessionsByCategory parses back
     * with the same model class.
     */
    private void saveCategoryData(ProgramCategoryModel responseObject) {
        Gson gson = new Gson();
        String strJson = null;
        try {

            strJson = gson.toJson(responseObject);
            Log.d(tag, "saveSessionListDataInFile-->" + strJson);
            VenuIQUtils.writeJsonFile(activity, strJson,
                    "program_category_file");

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the largest updatedAt in the reply as the local program version; an empty reply
     * leaves the version unchanged. The comparator orders descending: -1 when the first is
     * greater, 0 when equal, 1 otherwise. Example: updatedAt 5, 9, 7 sorts to 9, 7, 5 and 9 is
     * stored. A NullPointerException or IllegalArgumentException while sorting is logged and the
     * first entry in whatever order remains is stored.
     */
    private void saveSessionVersion(ProgramListModel programList) {
        if (!programList.getResponse().getData().isEmpty()) {
            final List<ProgramListData> sessionList = new ArrayList<>();

            sessionList.addAll(programList.getResponse().getData());
            try {

                Collections.sort(sessionList, new Comparator<ProgramListData>() {
                    public int compareByUpdatedAt(ProgramListData f1, ProgramListData f2) {
                        int referenceObj = 1;
                        if (f1.getUpdatedAt() >= f2.getUpdatedAt()) {
                            referenceObj = f1.getUpdatedAt().equals(f2.getUpdatedAt()) ? 0 : -1;
                        }
                        return referenceObj;
                    }

                    @Override
                    public int compare(ProgramListData o1, ProgramListData o2) {
                        return compareByUpdatedAt(o1, o2);
                    }
                });
            } catch (NullPointerException | IllegalArgumentException e) {
                Log.d(tag, "Error=>", e);
            }

            PreferenceUtils.putInt(activity, "spf_version_data",
                    "program_local_version",
                    sessionList.get(0).getUpdatedAt());
            // Logs the first entry of the unsorted reply, which need not be the value just stored.
            Log.d(tag, "saveProgramLatestTimestamp--first timestamp-->"
                    + programList.getResponse().getData().get(0).getUpdatedAt());
        }
    }

    /**
     * Splits the reply: rows whose deleted value is 0 are inserted, any other value queues the
     * session id for deletion. The delete starts inside the insert callback, so it runs only after
     * the insert reports completion, whatever its result.
     */
    private void storeSessions(ProgramListModel programList) {
        final List<ProgramListData> storeList = new ArrayList<>();
        final ArrayList<Integer> deleteList = new ArrayList<>();
        for (ProgramListData session : programList.getResponse().getData()) {

            if (session.getDeleted() == 0) {
                storeList.add(session);
            } else {
                deleteList.add(session.getSessionId());
            }
        }

        final ProgramListDatabase programData = new ProgramListDatabase(activity.getApplication(), "programListTable");
        programData.insertPrograms(storeList, new DbResultListener() {

            //================ INSERT DATA INTO PROGRAM TABLE =================

            @Override
            public void onComplete(boolean result) {
                Log.d(tag, "program data insert--->>" + result);

                //================ DELETE DATA FROM PROGRAM TABLE ================
                programData.deleteProgramsBySessionIds(deleteList, new DbResultListener() {
                    @Override
                    public void onComplete(boolean result) {
                        Log.d(tag, "program data delete--->>" + result);
                    }
                });
            }
        });
    }

    /**
     * Deletes the device calendar event with this id through the events content URI with the id
     * appended, returning true when at least one row was removed. Any exception from the delete,
     * such as a missing calendar permission, is caught, shown as a calendar error toast and yields
     * false.
     */
    private boolean deleteCalendarEvent(String eventId) {

        int rowsDeleted = 0;
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
                .getDefault().getID());

        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        Uri deleteUri = ContentUris.withAppendedId(eventsUri,
                Long.valueOf(eventId));

        try {
            rowsDeleted = activity.getContentResolver().delete(deleteUri,
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToast(activity, activity.getString(R.string.error_calendar));
        }

        Log.e("", "rowsDeleted = " + rowsDeleted);

        return rowsDeleted > 0;
    }
}
