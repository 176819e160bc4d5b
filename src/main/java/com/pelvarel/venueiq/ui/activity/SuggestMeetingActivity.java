/*
 * Lets the user propose a meeting to another delegate, either with up to three typed date-times
 * chosen through date and time pickers, or with location time slots picked on a separate screen.
 * The meeting_type preference decides which of these sections is offered. onCreate reads the
 * target delegate id and shows the configured sections, and unless the type is 1 it asks a
 * MeetingPresenter for locations, which arrive in showMeetingLocations as a flat slot list. That
 * list goes to MeetingLocationTimeSlotsActivity and comes back through onActivityResult with
 * selections, which refreshSlotViews renders in three fixed rows. Submit validates against
 * whichever section is visible and sends a JSON payload through the presenter.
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

public class SuggestMeetingActivity extends VenuIQBaseActivity implements View.OnClickListener,
        MeetingContract.MeetingCallbacks {

    /**
     * Which of these sections is visible decides what validateInput checks and what buildPayload
     * sends.
     */
    private View meetingTypeSeparator, standardMeetingLayout, selectedLocationLayout;
    private TextView selectLocationText;
    private TextView submitButton;
    /**
     * There are three fixed rows, so at most the first three selected slots are displayed.
     */
    View locationOneLayout, locationTwoLayout, locationThreeLayout, crossOne, crossTwo, crossThree, lineOne, lineTwo,
            lineThree, lineHeading;
    TextView locationOneText, locationTwoText, locationThreeText, headingText, timeOneText, timeTwoText, timeThreeText;
    private EditText purposeInput;
    private EditText timeOneInput;
    private EditText timeTwoInput;
    private EditText timeThreeInput;
    /**
     * Loaded from preferences in updateMeetingTypeViews; it is read again by validation and
     * refreshSlotViews.
     */
    private int meetingType;
    private String tag = getClass().getSimpleName();
    /**
     * Stays 0 when there are no extras; Bundle.getInt also returns 0 when the key is missing.
     */
    int delegateId = 0;
    /**
     * A value from 1 to 3 that selects which time input the pickers read from and write to;
     * onClick sets it before opening the date picker.
     */
    int timeSlotIndex = 1;

    /**
     * A flat list in which each location's header entry (slotId -1, order 1) is followed by its
     * slots (order 2); it is rebuilt from the picker screen's result.
     */
    private ArrayList<Slot> allSlots = new ArrayList<>();
    /**
     * The slots flagged as selected, in list order; a slot's index here is the position tag stored
     * on its row's cross button.
     */
    private ArrayList<Slot> selectedSlots = new ArrayList<>();

    private MeetingPresenter presenter;

    @Override
    public void setPresenter(BaseView basePresenter) {
        // The object passed in must be a MeetingPresenter, or this cast throws ClassCastException.
        this.presenter = (MeetingPresenter) basePresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication) this.getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Suggest_Meeting", "Suggest_Meeting");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_meeting);
        showToolbar(true, true, R.string.title_suggext_meeting);
        if (getIntent().getExtras() != null) {
            // Reads the delegate_id extra as an int; it is later sent as to_delegate_id.
            delegateId = getIntent().getExtras().getInt("delegate_id");
        }
        meetingTypeSeparator = findViewById(R.id.layout_seperator_meeting_type);
        standardMeetingLayout = findViewById(R.id.layout_standard_meeting);
        selectedLocationLayout = findViewById(R.id.layout_selected_location_time);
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
        locationOneText = (TextView) findViewById(R.id.location_one);
        locationTwoText = (TextView) findViewById(R.id.location_two);
        locationThreeText = (TextView) findViewById(R.id.location_three);
        timeOneText = (TextView) findViewById(R.id.time_one);
        timeTwoText = (TextView) findViewById(R.id.time_two);
        timeThreeText = (TextView) findViewById(R.id.time_three);

        selectLocationText = (TextView) findViewById(R.id.text_select_meeting_location);
        submitButton = (TextView) findViewById(R.id.text_submit);
        purposeInput = (EditText) findViewById(R.id.edit_text_meeting_purpose);
        timeOneInput = (EditText) findViewById(R.id.edit_text_time_one);
        timeTwoInput = (EditText) findViewById(R.id.edit_text_time_two);
        timeThreeInput = (EditText) findViewById(R.id.edit_text_time_three);
        selectLocationText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeOneInput.setOnClickListener(this);
        timeTwoInput.setOnClickListener(this);
        timeThreeInput.setOnClickListener(this);
        purposeInput.setSingleLine(true);
        // Must run before the check below, because it is what assigns meetingType.
        updateMeetingTypeViews();

        // The presenter registers itself through setPresenter
        new MeetingPresenter(this, this);
        // Type 1 uses only typed times, so no locations are requested.
        if (meetingType != 1) {
            presenter.loadMeetingLocations();
        }
    }

    // Meeting type: 1 = free times only, 2 = location slots only, 3 = both
    private void updateMeetingTypeViews() {
        // Defaults to 1 when spf_config_data has no meeting_type; any value outside 1 to 3 keeps
        // the layout's own visibilities.
        meetingType = PreferenceUtils.getInt(this, "spf_config_data", "meeting_type",
                1);
        Log.d(tag, "checkMeetingEnbaledType--> " + meetingType);
        switch (meetingType) {
            case 1:
                standardMeetingLayout.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.GONE);
                selectLocationText.setVisibility(View.GONE);
                break;
            case 2:
                selectLocationText.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.GONE);
                standardMeetingLayout.setVisibility(View.GONE);
                break;
            case 3:
                selectLocationText.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.VISIBLE);
                standardMeetingLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMeetingLocations(MeetingLocationTimeModel model) {
        // Flattens locations into allSlots, overwriting each slot's note with its location title
        // so the rows can show it. For example, location "Hall A" with slots s1 and s2 becomes
        // [header(-1, "Hall A", order 1), s1("Hall A", order 2), s2("Hall A", order 2)].
        allSlots.clear();
        if (!model.getResponse().getData().isEmpty()) {
            for (MeetingLocationTimeSlotData meetingLocationData : model.getResponse().getData()) {

                Slot group = new Slot();
                group.setSlotId(-1);
                group.setNote(meetingLocationData.getTitle());
                group.setOrder(1);
                allSlots.add(group);
                for (Slot locationTimeSlot : meetingLocationData.getSlots()) {
                    locationTimeSlot.setNote(meetingLocationData.getTitle());
                    locationTimeSlot.setOrder(2);
                    allSlots.add(locationTimeSlot);
                }
            }
        } else {
            // With no locations, both sections are shown and the location link is dimmed to 0.5
            // alpha, which onClick treats as disabled.
            standardMeetingLayout.setVisibility(View.VISIBLE);
            meetingTypeSeparator.setVisibility(View.VISIBLE);
            selectLocationText.setVisibility(View.VISIBLE);
            selectLocationText.setAlpha(0.5f);
        }
    }

    @Override
    public void showMessage(String message) {
        // Any presenter message ends the screen once the user taps OK.
        VenuIQUtils.showOkDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_submit:
                if (validateInput()) {
                    // The payload is built only after validation passes.
                    presenter.createMeeting(buildPayload());
                }
                break;
            case R.id.text_select_meeting_location:
                // Opens the picker only at full alpha; showMeetingLocations dims the link when
                // there are no locations.
                if (selectLocationText.getAlpha() == 1.0f) {
                    Intent locationIntent = new Intent(this, MeetingLocationTimeSlotsActivity.class);
                    locationIntent.putParcelableArrayListExtra("location_time_data", allSlots);
                    // Request code 118 must match the check in onActivityResult.
                    startActivityForResult(locationIntent, 118);
                }
                break;
            case R.id.edit_text_time_one:
                // The index must be set before showDatePicker, because the picker and its
                // callbacks read it to choose the input.
                timeSlotIndex = 1;
                showDatePicker();
                break;
            case R.id.edit_text_time_two:
                timeSlotIndex = 2;
                showDatePicker();
                break;
            case R.id.edit_text_time_three:
                timeSlotIndex = 3;
                showDatePicker();
                break;
            // All three cross buttons go through removeSlot, which reads the tags that
            // refreshSlotViews put on them.
            case R.id.img_cross_one:
                removeSlot(view);
                break;
            case R.id.img_cross_two:
                removeSlot(view);
                break;
            case R.id.img_cross_three:
                removeSlot(view);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the visible section and shows a non-cancelable alert for the first rule that fails,
     * returning false. The typed-time section needs a purpose and at least one of the three times.
     * The slot section needs a purpose and at least one selected slot.
     */
    private boolean validateInput() {
        boolean isValid = false;
        // Type 2 normally hides the typed-time section; it becomes visible only when
        // showMeetingLocations received no locations, and then typed times are validated instead
        // of slots.
        if (meetingType == 1 || (meetingType == 2 && standardMeetingLayout.getVisibility() == View.VISIBLE)) {
            if (StringUtils.isEmpty(purposeInput.getText().toString().trim())) {
                showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
            } else if (StringUtils.isEmpty(timeOneInput.getText().toString().trim()) &&
                    StringUtils.isEmpty(timeTwoInput.getText().toString().trim()) &&
                    StringUtils.isEmpty(timeThreeInput.getText().toString().trim())) {
                showAlertNotCancelable(getString(R.string.valid_time_msg));
            } else {
                isValid = true;
            }
        } else if (meetingType == 2) {
            if (StringUtils.isEmpty(purposeInput.getText().toString().trim())) {
                showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
            } else if (selectedSlots.isEmpty()) {
                showAlertNotCancelable(getString(R.string.valid_time_msg_slot));
            } else {
                isValid = true;
            }
        } else if (meetingType == 3) {
            // For type 3 the typed-time section is checked first, and refreshSlotViews hides it
            // whenever slots are selected.
            if (standardMeetingLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(purposeInput.getText().toString().trim())) {
                    showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
                } else if (StringUtils.isEmpty(timeOneInput.getText().toString().trim()) &&
                        StringUtils.isEmpty(timeTwoInput.getText().toString().trim()) &&
                        StringUtils.isEmpty(timeThreeInput.getText().toString().trim())) {
                    showAlertNotCancelable(getString(R.string.valid_time_msg));
                } else {
                    isValid = true;
                }
            } else if (selectedLocationLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(purposeInput.getText().toString().trim())) {
                    showAlertNotCancelable(getString(R.string.valid_meeting_purpose));
                } else if (selectedSlots.isEmpty()) {
                    showAlertNotCancelable(getString(R.string.valid_time_msg_slot));
                } else {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Opens a date picker preset to the date parsed from the input chosen by timeSlotIndex, then
     * chains to the time picker.
     */
    public void showDatePicker() {
        Calendar calendar = null;
        if (timeSlotIndex == 1) {
            calendar = VenuIQUtils.parseCalendar(timeOneInput.getText().toString().trim());
        } else if (timeSlotIndex == 2) {
            calendar = VenuIQUtils.parseCalendar(timeTwoInput.getText().toString().trim());
        } else if (timeSlotIndex == 3) {
            calendar = VenuIQUtils.parseCalendar(timeThreeInput.getText().toString().trim());
        }


        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.d(tag, "onDateSet --> " + Build.VERSION.SDK_INT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // On API 16 and above the time picker opens only if the date picker view is
                    // still shown when this callback fires.
                    if (view.isShown()) {
                        // DatePicker months are 0-based, so one is added; March arrives as 2 and
                        // is passed on as 3.
                        showTimePicker(year, monthOfYear + 1, dayOfMonth);
                    }
                } else {
                    showTimePicker(year, monthOfYear + 1, dayOfMonth);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum date is set one second before the current time, so today stays selectable
        // while earlier days do not.
        dpd.getDatePicker().setMinDate(VenuIQUtils.currentTimeMillis() - 1000L);
        dpd.show();
    }

    public void showTimePicker(final int year, final int month, final int day) {
        Calendar currentCal = null;
        if (timeSlotIndex == 1) {
            currentCal = VenuIQUtils.parseCalendar(timeOneInput.getText().toString().trim());
        } else if (timeSlotIndex == 2) {
            currentCal = VenuIQUtils.parseCalendar(timeTwoInput.getText().toString().trim());
        } else if (timeSlotIndex == 3) {
            currentCal = VenuIQUtils.parseCalendar(timeThreeInput.getText().toString().trim());
        }

        // The time picker starts at the hour and minute parsed from the same input.
        int hour = currentCal.get(Calendar.HOUR_OF_DAY);
        int minute = currentCal.get(Calendar.MINUTE);

        // The final true argument of this constructor opens the picker in 24-hour mode.
        TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (view.isShown()) {
                        setSelectedDateTime(hourOfDay, minute, year, month, day);
                    }
                } else {
                    setSelectedDateTime(hourOfDay, minute, year, month, day);
                }
            }
        }, hour, minute, true);
        tpd.show();
    }

    /**
     * Zero-pads day, month, hour and minute to two digits and joins them as "dd MM yyyy HH:mm"
     * before reformatDate. For example, day 5, month 3, hour 9 and minute 7 give "05 03 <year>
     * 09:07".
     */
    private void setSelectedDateTime(int hourOfDay, int minute, int year, int month, int day) {
        String min = minute + "";
        if (minute < 10) {
            min = "0" + minute;
        }
        String hour = hourOfDay + "";
        if (hourOfDay < 10) {
            hour = "0" + hourOfDay;
        }

        String date = day + "", months = month + "";
        if (day < 10) {
            date = "0" + date;
        }
        if (month < 10) {
            months = "0" + months;
        }
        String strDate = VenuIQUtils.reformatDate(date + " " + months + " " + year + " " + hour + ":" + min);
        // The input is written only when isFutureTime accepts the value; otherwise the field keeps
        // its old text and no message is shown.
        if (VenuIQUtils.isFutureTime(this, strDate)) {
            if (timeSlotIndex == 1) {
                timeOneInput.setText(strDate);
            } else if (timeSlotIndex == 2) {
                timeTwoInput.setText(strDate);
            } else if (timeSlotIndex == 3) {
                timeThreeInput.setText(strDate);
            }
        }

        Log.d(tag, "onTimeSet --> " + hour + " : " + min);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // When the intent data is null, both lists are left as they were.
        if (requestCode == 118 && intentData != null) {
            // Both lists are replaced from the returned list, and selectedSlots keeps that list's
            // order, so the rows show the first three selected entries.
            allSlots.clear();
            selectedSlots.clear();
            ArrayList<Slot> allSlot = new ArrayList<>();
            allSlot = intentData.getParcelableArrayListExtra("location_time_data");
            allSlots.addAll(allSlot);
            for (Slot locationData : allSlot) {
                if (locationData.isSelected()) {
                    selectedSlots.add(locationData);
                }
            }
            refreshSlotViews();
            // Clears only the local list; allSlots already holds its own references to the same
            // slots.
            allSlot.clear();
        }
    }

    /**
     * Uses the cross button's tags to clear the selected flag on the matching entries in allSlots,
     * so the picker screen shows them as unselected next time. It then removes the entry at the
     * tagged position from selectedSlots and re-renders, which retags the remaining rows with
     * positions 0 to n-1. Any exception, such as a missing tag, is caught and printed.
     */
    private void removeSlot(View view) {
        try {
            Integer slotId = (Integer) view.getTag(R.id.tag_slot_id);
            int slotPos = (Integer) view.getTag(R.id.tag_slot_position);

            for (Slot locationData : allSlots) {
                // Matches either by reference or by value equality, and only when the tagged id is
                // non-null.
                if (locationData.getSlotId() == slotId || (slotId != null && slotId.equals(locationData.getSlotId()))) {
                    locationData.setSelected(false);
                }
            }
            Log.d(tag, "removeSelectedSlot--> " + slotId + " -- " + slotPos + " -- " + selectedSlots.size());
            // slotPos is a primitive int, so this calls List.remove(int) and removes by index, not
            // by value.
            selectedSlots.remove(slotPos);
            Log.d(tag, "removeSelectedSlot--> " + slotId + " -- " + slotPos + " -- " + selectedSlots.size());
            refreshSlotViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides all three rows, then shows one row for each of the first three selected slots.
     */
    private void refreshSlotViews() {
        locationOneLayout.setVisibility(View.GONE);
        lineOne.setVisibility(View.GONE);
        locationTwoLayout.setVisibility(View.GONE);
        lineTwo.setVisibility(View.GONE);
        locationThreeLayout.setVisibility(View.GONE);
        lineThree.setVisibility(View.GONE);

        // With nothing selected, type 3 brings back the typed-time section and the link reverts to
        // its "select" text.
        if (selectedSlots.isEmpty()) {
            if (meetingType == 3) {
                standardMeetingLayout.setVisibility(View.VISIBLE);
                meetingTypeSeparator.setVisibility(View.VISIBLE);
            } else if (meetingType == 2) {

            }
            selectLocationText.setText(R.string.select_meeting_location);
            selectedLocationLayout.setVisibility(View.GONE);
            lineHeading.setVisibility(View.GONE);
            headingText.setVisibility(View.GONE);
        } else {
            // Hiding the typed-time section here makes validateInput and buildPayload use the
            // selected slots instead.
            standardMeetingLayout.setVisibility(View.GONE);
            meetingTypeSeparator.setVisibility(View.GONE);
            selectedLocationLayout.setVisibility(View.VISIBLE);
            lineHeading.setVisibility(View.VISIBLE);
            headingText.setVisibility(View.VISIBLE);
            selectLocationText.setText(R.string.change_meeting_location);

            int i = 0;
            for (Slot locationData : selectedSlots) {
                if (i == 0) {
                    locationOneLayout.setVisibility(View.VISIBLE);
                    lineOne.setVisibility(View.VISIBLE);
                    crossOne.setVisibility(View.VISIBLE);
                    locationOneText.setText(locationData.getNote());
                    timeOneText.setText(locationData.getMeetingTimeText());
                    crossOne.setTag(R.id.tag_slot_id, locationData.getSlotId());
                    // The stored position is this row's index in selectedSlots, which removeSlot
                    // uses to remove it.
                    crossOne.setTag(R.id.tag_slot_position, i);
                    crossOne.setOnClickListener(this);
                } else if (i == 1) {
                    locationTwoLayout.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    crossTwo.setVisibility(View.VISIBLE);
                    locationTwoText.setText(locationData.getNote());
                    timeTwoText.setText(locationData.getMeetingTimeText());
                    crossTwo.setTag(R.id.tag_slot_id, locationData.getSlotId());
                    crossTwo.setTag(R.id.tag_slot_position, i);
                    crossTwo.setOnClickListener(this);
                } else if (i == 2) {
                    locationThreeLayout.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);
                    crossThree.setVisibility(View.VISIBLE);
                    locationThreeText.setText(locationData.getNote());
                    timeThreeText.setText(locationData.getMeetingTimeText());
                    crossThree.setTag(R.id.tag_slot_id, locationData.getSlotId());
                    crossThree.setTag(R.id.tag_slot_position, i);
                    crossThree.setOnClickListener(this);
                }
                i++;
            }

        }
    }

    /**
     * Sends to_delegate_id and purpose, plus either a "time" array or a "location_slot" array. The
     * typed-time section wins when both sections are visible. Times keep field order and skip
     * empty fields, so filling only fields one and three sends [t1, t3]. A JSONException is
     * caught, and the keys written so far are still returned.
     */
    private String buildPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("to_delegate_id", delegateId);
            payload.put("purpose", purposeInput.getText().toString().trim());
            if (standardMeetingLayout.getVisibility() == View.VISIBLE) {
                List<String> times = new ArrayList<>();
                if (!StringUtils.isEmpty(timeOneInput.getText().toString().trim())) {
                    times.add(timeOneInput.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(timeTwoInput.getText().toString().trim())) {
                    times.add(timeTwoInput.getText().toString().trim());
                }
                if (!StringUtils.isEmpty(timeThreeInput.getText().toString().trim())) {
                    times.add(timeThreeInput.getText().toString().trim());
                }
                payload.put("time", new JSONArray(times));
            } else if (selectedLocationLayout.getVisibility() == View.VISIBLE) {
                List<Integer> slots = new ArrayList<>();
                for (Slot locationData : selectedSlots) {
                    // Header entries carry id -1 and are left out of the slot ids sent.
                    if (locationData.getSlotId() != -1) {
                        slots.add(locationData.getSlotId());
                    }
                }
                payload.put("location_slot", new JSONArray(slots));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(tag, "suggestMeetingPayload -- >" + payload.toString());
        return payload.toString();
    }
}
