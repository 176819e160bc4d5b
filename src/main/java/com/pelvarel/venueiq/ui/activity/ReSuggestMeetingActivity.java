/*
 * Screen for answering an existing meeting with a new suggestion. The meeting arrives as the
 * "meeting_data" intent extra, and a meeting type read from preferences selects the inputs: type 1
 * shows up to three free date/time fields, type 2 picks location/time slots in
 * MeetingLocationTimeSlotsActivity, and type 3 allows either. Slots load through MeetingPresenter
 * into showMeetingLocations, and chosen slots come back in onActivityResult and are drawn in up to
 * three removable rows. The visibility of standardMeetingLayout and selectedLocationTimeLayout is
 * shared state: validateForm and buildSuggestPayload both branch on it. The presenter's message
 * always ends the screen with result code 121.
 */
package com.pelvarel.venueiq.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.meeting.MeetingContract;
import com.pelvarel.venueiq.meeting.MeetingPresenter;
import com.pelvarel.venueiq.models.meetings_list.MeetingSendReceiveData;
import com.pelvarel.venueiq.models.suggest_meeting.MeetingLocationTimeModel;
import com.pelvarel.venueiq.models.suggest_meeting.MeetingLocationTimeSlotData;
import com.pelvarel.venueiq.models.suggest_meeting.Slot;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReSuggestMeetingActivity extends VenuIQBaseActivity  implements View.OnClickListener, MeetingContract.MeetingCallbacks {

    /**
     * Tag for every Log call, taken from the runtime class name.
     */
    private String logTag = getClass().getSimpleName();
    /**
     * Meeting being answered; supplies the locked purpose text and the ids sent in the payload. It
     * is only set when the intent carries extras.
     */
    private MeetingSendReceiveData meetingData;

    /**
     * Built in onCreate; setPresenter can replace it later.
     */
    private MeetingPresenter presenter;

    @Override
    public void setPresenter(BaseView presenter) {
        // The cast assumes the object passed in is a MeetingPresenter.
        this.presenter = (MeetingPresenter) presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication)getApplication()).getFirebaseAnalytics().setCurrentScreen(ReSuggestMeetingActivity.this,"Suggest_Meeting","Suggest_Meeting");
    }

    private TextView submitText;

    private TextView selectLocationText;
    private EditText purposeEditText;

    /**
     * Free-entry fields that hold picker results; tapping one starts the date-then-time picker
     * chain for that field.
     */
    private EditText timeOneEdit, timeTwoEdit, timeThreeEdit;

    /*Multiple Location/Time Slots*/
    View  locationOneLayout, locationTwoLayout, locationThreeLayout;
    /**
     * The cross views carry two tags, the slot id and the row position, which removeSlot reads
     * back.
     */
    View  lineOne, lineTwo, lineThree, lineHeading, crossOne, crossTwo, crossThree;
    TextView locationOne, locationTwo, locationThree, headingText, timeOne, timeTwo, timeThree;

    /**
     * Whichever of standardMeetingLayout and selectedLocationTimeLayout is visible decides what
     * validateForm checks and what buildSuggestPayload sends.
     */
    private View meetingTypeSeparator, standardMeetingLayout, selectedLocationTimeLayout;

    /**
     * 1, 2 or 3 from preferences, set by applyMeetingType.
     */
    private int meetingType;

    /**
     * slotIndex is the row counter of refreshSelectedSlots; selectedTimeIndex (1 to 3) names the
     * time field the pickers will write into.
     */
    int slotIndex = 0, selectedTimeIndex = 1;

    /**
     * locationTimeSlots is the flat list handed to the slot picker, with group headers and their
     * slots; selectedSlots holds the flagged entries in returned order.
     */
    private ArrayList<Slot> locationTimeSlots = new ArrayList<>(), selectedSlots = new ArrayList<>();
    /*Multiple Location/Time Slots*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_meeting);
        showToolbar(true, true, R.string.title_suggext_meeting);

        meetingTypeSeparator = findViewById(R.id.layout_seperator_meeting_type);
        standardMeetingLayout = findViewById(R.id.layout_standard_meeting);
        selectedLocationTimeLayout = findViewById(R.id.layout_selected_location_time);

        locationOneLayout = findViewById(R.id.layout_location_time_one);
        locationTwoLayout = findViewById(R.id.layout_location_time_two);
        locationThreeLayout = findViewById(R.id.layout_location_time_three);

        lineOne = findViewById(R.id.line_one);
        lineTwo = findViewById(R.id.line_two);
        lineThree = findViewById(R.id.line_three);

        lineHeading = findViewById(R.id.line_heading);

        crossOne = findViewById(R.id.img_cross_one);
        crossTwo = findViewById(R.id.img_cross_two);
        crossThree = findViewById(R.id.img_cross_three);

        headingText = (TextView) findViewById(R.id.text_heading);
        locationOne = (TextView) findViewById(R.id.location_one);
        locationTwo = (TextView) findViewById(R.id.location_two);
        locationThree = (TextView) findViewById(R.id.location_three);

        timeOne = (TextView) findViewById(R.id.time_one);
        timeTwo = (TextView) findViewById(R.id.time_two);
        timeThree = (TextView) findViewById(R.id.time_three);

        selectLocationText  = (TextView) findViewById(R.id.text_select_meeting_location);
        submitText  = (TextView) findViewById(R.id.text_submit);

        purposeEditText  = (EditText) findViewById(R.id.edit_text_meeting_purpose);
        timeOneEdit  = (EditText) findViewById(R.id.edit_text_time_one);
        timeTwoEdit  = (EditText) findViewById(R.id.edit_text_time_two);
        timeThreeEdit  = (EditText) findViewById(R.id.edit_text_time_three);

        selectLocationText.setOnClickListener(this);
        submitText.setOnClickListener(this);

        timeOneEdit.setOnClickListener(this);
        timeTwoEdit.setOnClickListener(this);
        timeThreeEdit.setOnClickListener(this);

        // Purpose is copied from the original meeting and locked, yet validateForm still requires
        // it to be non-empty.
        if(getIntent().getExtras() != null){
            meetingData  = getIntent().getParcelableExtra("meeting_data");
            purposeEditText.setText(meetingData.getPurpose());

            purposeEditText.setEnabled(false);
            purposeEditText.setFocusable(false);
        }

        // Needs the views found above, because it sets their visibility, and must run before the
        // check below, which reads meetingType.
        applyMeetingType();

        // The activity is both the context and the callback target, so results come back through
        // showMeetingLocations and showMessage.
        presenter = new MeetingPresenter(this, this);

        // meeting type 1 only uses free time entry, so no location slots are loaded
        if(meetingType != 1){
            presenter.loadMeetingLocations();
        }

    }

    private void applyMeetingType() {
        // Defaults to 1 when the key is missing. A value outside 1 to 3 leaves the XML visibility
        // untouched and makes validateForm return false with no alert.
        meetingType = PreferenceUtils.getInt(this, "spf_config_data", "meeting_type", 1);
        Log.d(logTag, "checkMeetingEnbaledType--> "+meetingType) ;
        switch(meetingType){

            case 1:
                // Type 1: only the free time fields; the slot picker is hidden.
                standardMeetingLayout.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.GONE);
                selectLocationText.setVisibility(View.GONE);
                break;

            case 2:
                // Type 2: only the slot picker.
                selectLocationText.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.GONE);
                standardMeetingLayout.setVisibility(View.GONE);
                break;

            case 3:
                // Type 3: both inputs, with the separator between them.
                selectLocationText.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.VISIBLE);
                standardMeetingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showMeetingLocations(MeetingLocationTimeModel model) {

        // Cleared first so a repeated load does not duplicate entries.
        locationTimeSlots.clear();

        if(!model.getResponse().getData().isEmpty()) {

            for(MeetingLocationTimeSlotData data : model.getResponse().getData()){

                // One header entry per location group: slotId -1 lets buildSuggestPayload skip it,
                // order 1 marks it as a header against order 2 for children, and note carries the
                // title. Groups A (2 slots) and B (1 slot) give [A-header, A1, A2, B-header, B1].
                Slot slotGrp = new Slot();
                slotGrp.setSlotId(-1);
                slotGrp.setNote(data.getTitle());
                slotGrp.setOrder(1);

                locationTimeSlots.add(slotGrp);

                for(Slot slotData : data.getSlots()){
                    // Each child slot's note is overwritten with its group title, so the selected
                    // rows show the location name.
                    slotData.setNote(data.getTitle());
                    slotData.setOrder(2);
                    locationTimeSlots.add(slotData);
                }
            }
        }
        else {
            // No slots: free entry is shown and the picker is dimmed to 0.5, which onClick treats
            // as disabled. For type 2, validateForm then checks the time fields instead of slots.
            standardMeetingLayout.setVisibility(View.VISIBLE);
            meetingTypeSeparator.setVisibility(View.VISIBLE);
            selectLocationText.setVisibility(View.VISIBLE);
            selectLocationText.setAlpha(0.5f);
        }
    }

    @Override
    public void showMessage(String message) {

        // Whatever the presenter reports, dismissing the dialog sets result 121 and closes the
        // screen.
        VenuIQUtils.showOkDialog(ReSuggestMeetingActivity.this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(121);
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.text_submit:
                // validateForm shows its own alert on failure, so nothing is sent and nothing else
                // is needed here.
                if(validateForm()){
                    presenter.suggestMeeting(buildSuggestPayload());
                }
                break;

            case R.id.text_select_meeting_location:

                // Alpha doubles as the enabled flag; only showMeetingLocations lowers it, when
                // there is no data.
                if(selectLocationText.getAlpha() == 1f){
                    Intent intent = new Intent(ReSuggestMeetingActivity.this, MeetingLocationTimeSlotsActivity.class);
                    // The whole list, headers included, is sent so the picker can return it with
                    // updated selection flags under request 118.
                    intent.putParcelableArrayListExtra("location_time_data", locationTimeSlots);
                    startActivityForResult(intent, 118);
                }

                break;

            case R.id.edit_text_time_one:
                // The target field is recorded before the pickers open, because updateTimeField
                // reads it only after both dialogs finish.
                selectedTimeIndex = 1;
                showDatePicker();
                break;

            case R.id.edit_text_time_two:
                selectedTimeIndex = 2;
                showDatePicker();
                break;

            case R.id.edit_text_time_three:
                selectedTimeIndex = 3;
                showDatePicker();
                break;

            // All three cross buttons go to removeSlot, which tells them apart by their tags.
            case R.id.img_cross_one:
                removeSlot(view);
                break;

            case R.id.img_cross_two:
                removeSlot(view);
                break;

            case R.id.img_cross_three:
                removeSlot(view);
                break;
        }
    }

    /**
     * Returns true only when the branch for the current type accepts. Each failure shows a
     * non-cancelable alert for the first missing item: purpose first, then time or slot. At least
     * one of the three time fields is needed, not all.
     */
    private boolean validateForm() {

        boolean isVaild = false;

        // Type 2 reaches this branch only when showMeetingLocations found no slots and showed free
        // entry.
        if(meetingType == 1 || (meetingType == 2 && standardMeetingLayout.getVisibility()==View.VISIBLE)){
            if(StringUtils.isEmpty(purposeEditText.getText().toString().trim())){
                showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
            }
            else if(StringUtils.isEmpty(timeOneEdit.getText().toString().trim())
                    && StringUtils.isEmpty(timeTwoEdit.getText().toString().trim())
                    && StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())){
                showAlertNotCancelable(getString(R.string.valid_time_msg));
            }
            else {
                isVaild = true;
            }
        }
        else if(meetingType == 2){
            if(StringUtils.isEmpty(purposeEditText.getText().toString().trim())){
                showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
            }
            else if(selectedSlots.isEmpty()){
                showAlertNotCancelable(getString(R.string.valid_time_msg_slot));
            }
            else {
                isVaild = true;
            }
        }
        else if(meetingType == 3){

            // Type 3 checks the layout that is on screen. If neither layout is visible it returns
            // false without an alert.
            if(standardMeetingLayout.getVisibility()==View.VISIBLE) {

                if (StringUtils.isEmpty(purposeEditText.getText().toString().trim())) {
                    showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
                } else if (StringUtils.isEmpty(timeOneEdit.getText().toString().trim())
                        && StringUtils.isEmpty(timeTwoEdit.getText().toString().trim())
                        && StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())) {
                    showAlertNotCancelable(getString(R.string.valid_time_msg));
                } else {
                    isVaild = true;
                }

            }
            else if(selectedLocationTimeLayout.getVisibility()==View.VISIBLE){

                if(StringUtils.isEmpty(purposeEditText.getText().toString().trim())){
                    showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
                }
                else if(selectedSlots.isEmpty()){
                    showAlertNotCancelable(getString(R.string.valid_time_msg_slot));
                }
                else {
                    isVaild = true;
                }
            }
        }

        return isVaild;
    }

    /**
     * Opens on the date parsed from the target field, so editing a filled field starts from its
     * current value.
     */
    public void showDatePicker() {

        Calendar calendar = null;

        if(selectedTimeIndex == 1){
            calendar = VenuIQUtils.parseCalendar(timeOneEdit.getText().toString().trim());
        }
        else if(selectedTimeIndex == 2) {
            calendar = VenuIQUtils.parseCalendar(timeTwoEdit.getText().toString().trim());
        }
        else if(selectedTimeIndex == 3) {
            calendar = VenuIQUtils.parseCalendar(timeThreeEdit.getText().toString().trim());
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(ReSuggestMeetingActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Log.d(logTag, "onDateSet --> "+Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // From API 16 on, the callback acts only while the picker is on screen, so a
                    // call after it is hidden does not open a second time picker.
                    if (datePicker.isShown()) {
                        // DatePicker months are 0-based; March arrives as 2 and is passed on as 3.
                        showTimePicker(year, month + 1, day);
                    }
                }else {
                    showTimePicker(year, month + 1,  day);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Past days cannot be picked, but today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(VenuIQUtils.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * year, month and day are final so the listener below can carry them into updateTimeField. The
     * dialog opens on the target field's hour and minute, in 24-hour mode.
     */
    public void showTimePicker(final int year, final int month, final int day) {

        Calendar calendar = null;

        if(selectedTimeIndex == 1){
            calendar = VenuIQUtils.parseCalendar(timeOneEdit.getText().toString().trim());
        }
        else if(selectedTimeIndex == 2) {
            calendar = VenuIQUtils.parseCalendar(timeTwoEdit.getText().toString().trim());
        }
        else if(selectedTimeIndex == 3) {
            calendar = VenuIQUtils.parseCalendar(timeThreeEdit.getText().toString().trim());
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Same on-screen guard as in showDatePicker, so one pick writes the field
                    // once.
                    if (view.isShown()) {
                        updateTimeField(hourOfDay, minuteOfHour, year,month,day);
                    }
                }else {
                    updateTimeField(hourOfDay, minuteOfHour, year,month,day);
                }
            }


        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(ReSuggestMeetingActivity.this, timeSetListener, hour, minute, true);
        timePickerDialog.show();
    }

    /**
     * Zero-pads each part to two digits and builds "dd MM yyyy HH:mm". Hour 9, minute 5, day 7,
     * month 3 gives "07 03 <year> 09:05".
     */
    private void updateTimeField(int hourOfDay, int minuteOfHour, int year, int month, int day) {
        String strMinute = minuteOfHour+"";
        if(minuteOfHour<10)
            strMinute = "0"+minuteOfHour;
        String strHour = hourOfDay+"";
        if(hourOfDay<10)
            strHour = "0"+hourOfDay;
        String strDay = day+"";
        if(day<10)
            strDay ="0"+day;
        String strMonth = month+"";
        if(month<10){
            strMonth = "0"+month;
        }
        String strDate = strDay+" "+strMonth+" "+year+" "+strHour+":"+strMinute;

        // The reformatted string is both checked and stored. If it is not in the future, the field
        // silently keeps its old value.
        String newDate = VenuIQUtils.reformatDate(strDate);
        if(VenuIQUtils.isFutureTime(this, newDate)) {

            if (selectedTimeIndex == 1) {
                timeOneEdit.setText(newDate);
            } else if (selectedTimeIndex == 2) {
                timeTwoEdit.setText(newDate);
            } else if (selectedTimeIndex == 3) {
                timeThreeEdit.setText(newDate);
            }
        }
        Log.d(logTag,"onTimeSet --> "+strHour+" : "+strMinute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; any returned data under request 118 replaces the current
        // selection.
        if(requestCode==118 && data!= null) {

            // Both lists are rebuilt from the returned list, and selectedSlots keeps only entries
            // flagged selected, in returned order.
            locationTimeSlots.clear();
            selectedSlots.clear();

            List<Slot> allSlots = new ArrayList<>();

            allSlots = data.getParcelableArrayListExtra("location_time_data");

            locationTimeSlots.addAll(allSlots);
            for(Slot slot : allSlots){
                if(slot.isSelected())
                    selectedSlots.add(slot);
            }

            refreshSelectedSlots();
            // locationTimeSlots already holds the elements, so clearing this list drops only the
            // list itself.
            allSlots.clear();
        }
    }

    /**
     * Uses the tags set by refreshSelectedSlots: the id clears the selection flag on every
     * matching entry in the full list, the position removes the row from selectedSlots, and a
     * redraw renumbers the positions. Any exception, such as missing tags or a stale position, is
     * printed and ignored.
     */
    private void removeSlot(View view) {

        try {
            Integer slotId = (Integer) view.getTag(R.id.tag_slot_id);
            int slotPosition = (int) view.getTag(R.id.tag_slot_position);

            for(Slot slotData : locationTimeSlots){
                // Null-safe equals comparison; == on two Integer objects would compare references,
                // not values.
                if(slotId == null ? slotData.getSlotId() == null : slotId.equals(slotData.getSlotId())){
                    slotData.setSelected(false);
                }
            }

            Log.d(logTag, "removeSelectedSlot--> "+slotId+" -- "+slotPosition+" -- "+ selectedSlots.size());
            // slotPosition is a primitive int, so this calls remove(int) and removes by index, not
            // by value.
            selectedSlots.remove(slotPosition);
            Log.d(logTag, "removeSelectedSlot--> "+slotId+" -- "+slotPosition+" -- "+ selectedSlots.size());
            refreshSelectedSlots();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides all three rows and then shows one row per selected slot. Slots beyond the third stay
     * in selectedSlots and in the payload but get no row. A non-empty selection hides free entry,
     * which switches the payload to "location_slot".
     */
    private void refreshSelectedSlots() {

        locationOneLayout.setVisibility(View.GONE);
        lineOne.setVisibility(View.GONE);

        locationTwoLayout.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);

        locationThreeLayout.setVisibility(View.GONE);
        lineThree.setVisibility(View.GONE);

        if(selectedSlots.isEmpty()){

            // Type 3 falls back to free entry when the last slot is removed.
            if(meetingType == 3){
                standardMeetingLayout.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.VISIBLE);
            }
            else if(meetingType == 2){
                // location/time only meetings keep their layout as it is
            }

            selectLocationText.setText(R.string.select_meeting_location);

            selectedLocationTimeLayout.setVisibility(View.GONE);
            lineHeading.setVisibility(View.GONE);
            headingText.setVisibility(View.GONE);


        }
        else {

            standardMeetingLayout.setVisibility(View.GONE);
            meetingTypeSeparator.setVisibility(View.GONE);

            selectedLocationTimeLayout.setVisibility(View.VISIBLE);
            lineHeading.setVisibility(View.VISIBLE);
            headingText.setVisibility(View.VISIBLE);

            selectLocationText.setText(R.string.change_meeting_location);

            // Restarting at 0 on each redraw keeps the row positions equal to selectedSlots
            // indexes, which removeSlot relies on.
            slotIndex =0;

            for (Slot slot : selectedSlots) {

                if(slotIndex == 0){

                    locationOneLayout.setVisibility(View.VISIBLE);
                    lineOne.setVisibility(View.VISIBLE);
                    crossOne.setVisibility(View.VISIBLE);

                    locationOne.setText(slot.getNote());
                    timeOne.setText(slot.getMeetingTimeText());

                    // Id and position for removeSlot; the listener is attached only here, because
                    // rows do not exist until slots are selected.
                    crossOne.setTag(R.id.tag_slot_id, slot.getSlotId());
                    crossOne.setTag(R.id.tag_slot_position, slotIndex);
                    crossOne.setOnClickListener(ReSuggestMeetingActivity.this);
                }
                else if(slotIndex == 1){

                    locationTwoLayout.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    crossTwo.setVisibility(View.VISIBLE);

                    locationTwo.setText(slot.getNote());
                    timeTwo.setText(slot.getMeetingTimeText());

                    crossTwo.setTag(R.id.tag_slot_id, slot.getSlotId());
                    crossTwo.setTag(R.id.tag_slot_position, slotIndex);
                    crossTwo.setOnClickListener(ReSuggestMeetingActivity.this);
                }
                else if(slotIndex == 2){

                    locationThreeLayout.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);
                    crossThree.setVisibility(View.VISIBLE);

                    locationThree.setText(slot.getNote());
                    timeThree.setText(slot.getMeetingTimeText());

                    crossThree.setTag(R.id.tag_slot_id, slot.getSlotId());
                    crossThree.setTag(R.id.tag_slot_position, slotIndex);
                    crossThree.setOnClickListener(ReSuggestMeetingActivity.this);
                }
                slotIndex += 1;
            }
        }
    }

    /**
     * Builds the request body as a JSON string with the meeting ids, the purpose and either a
     * "time" or a "location_slot" array, depending on which layout is visible. If neither is
     * visible, no array is added.
     */
    private String buildSuggestPayload() {
        JSONObject payload = new JSONObject();

        try {

            payload.put("meeting_id", meetingData.getMeetingId());
            payload.put("parent_id", meetingData.getParentId());
            // The recipient is set to the original meeting's from-delegate id.
            payload.put("to_delegate_id", meetingData.getFromDelegateId());
            payload.put("purpose", purposeEditText.getText().toString().trim());

            if(standardMeetingLayout.getVisibility()==View.VISIBLE) {

                // Only non-empty fields are kept, in field order; with only fields two and three
                // filled, the array has two entries.
                ArrayList<String> timeSlots = new ArrayList<>();
                if(!StringUtils.isEmpty(timeOneEdit.getText().toString().trim())) {
                    timeSlots.add(timeOneEdit.getText().toString().trim());
                }
                if(!StringUtils.isEmpty(timeTwoEdit.getText().toString().trim())) {
                    timeSlots.add(timeTwoEdit.getText().toString().trim());
                }
                if(!StringUtils.isEmpty(timeThreeEdit.getText().toString().trim())) {
                    timeSlots.add(timeThreeEdit.getText().toString().trim());
                }

                payload.put("time", new JSONArray(timeSlots));
            }
            else if(selectedLocationTimeLayout.getVisibility()==View.VISIBLE){

                ArrayList<Integer> selectedSlotsList = new ArrayList<>();

                for(Slot slot: selectedSlots){
                    // Header entries carry id -1 and are left out, so only real slot ids are sent.
                    if(slot.getSlotId()!=-1)
                        selectedSlotsList.add(slot.getSlotId());
                }
                payload.put("location_slot", new JSONArray(selectedSlotsList));
            }

        } catch (JSONException e) {
            // On a JSONException the payload keeps whatever was put before the failure and is
            // still returned.
            e.printStackTrace();
        }

        Log.d(logTag,"suggestMeetingPayload -- >"+payload.toString());

        return payload.toString();
    }

}
