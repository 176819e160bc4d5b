package com.pelvarel.venueiq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.AttendeeProfileActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.MeetingDetailActivity;
import com.pelvarel.venueiq.ui.activity.ReSuggestMeetingActivity;
import com.pelvarel.venueiq.ui.activity.SuggestMeetingActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meetings (jobs 21, 22): the Home's Meetings tab, details, approve, cancel, suggest and re-suggest. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() throws Exception {
        SignedIn.finishBackgroundTasks();
        api.stop();
    }

    @Test
    public void aReceivedMeetingIsApprovedAtTheChosenTimeAndShowsUnderBooked() throws Exception {
        final HomeActivity home = SignedIn.home(api, "CMS-1002");
        // The badge is filled in after a fetch, so the test waits for it.
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(badge(home));
            }
        });
        assertEquals("2", badge(home));
        RecyclerView received = meetingsTab(home, 2);
        View row = row(received, 0);
        assertEquals("Anna Keller", text(row, R.id.text_meeting_with));
        assertEquals(View.GONE, row.findViewById(R.id.text_clash_one).getVisibility());
        // Only the second time slot shows the clash; the first one's label is gone.
        assertEquals("Clash", text(row, R.id.text_clash_two));

        row.findViewById(R.id.img_tick).performClick();
        Intent detailIntent = SignedIn.next(home);
        final MeetingDetailActivity detail = SignedIn.open(detailIntent);
        detail.findViewById(R.id.text_approve).performClick();
        // Approving without choosing a time only shows this message and leaves the meeting
        // pending.
        assertEquals(detail.getString(R.string.select_Time_msg), alertMessage());
        assertEquals("pending", meeting(1).get("status").getAsString());

        ((RadioGroup) detail.findViewById(R.id.radiogroup)).check(101);
        // The radio button's id is the time slot's id, so checking 101 makes the approved_time_id
        // 101.
        detail.findViewById(R.id.text_approve).performClick();
        okOn("Meeting approved");
        assertTrue(detail.isFinishing());
        assertEquals(119, shadowOf(detail).getResultCode());
        assertEquals("booked", meeting(1).get("status").getAsString());
        assertEquals(101, meeting(1).get("approved_time_id").getAsInt());

        // The result is handed to Home by hand, with the same code the detail screen set, so Home
        // refreshes its lists.
        shadowOf(home).receiveResult(detailIntent, 119, null);
        rows(received, 1);
        assertEquals("Chen Li", text(row(received, 0), R.id.text_meeting_with));
        assertEquals("1", badge(home));
        home.findViewById(R.id.text_my_events).performClick();
        RecyclerView booked = (RecyclerView) home.findViewById(R.id.recycler_view_booked);
        rows(booked, 2);
        assertEquals("Anna Keller", text(row(booked, 0), R.id.text_meeting_with));
        // The booked time shows as day, short month, year and 24-hour time, for example "14 Jun
        // 2027 09:00".
        assertEquals("14 Jun 2027 09:00", text(row(booked, 0), R.id.text_meeting_time_one));
    }

    @Test
    public void aReceivedMeetingCancelledFromItsRowLeavesTheList() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        RecyclerView received = meetingsTab(home, 2);
        View chenRow = row(received, 1);
        assertEquals("Lounge A", text(chenRow, R.id.location_one));

        chenRow.findViewById(R.id.img_cancel).performClick();
        assertEquals(home.getString(R.string.meeting_cancel_msg), alertMessage());
        // The confirm must be accepted before the cancel is sent.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        okOn("Meeting cancelled");
        rows(received, 1);
        assertEquals("Anna Keller", text(row(received, 0), R.id.text_meeting_with));
        assertEquals("cancelled", meeting(4).get("status").getAsString());
        assertEquals("1", badge(home));
    }

    @Test
    public void aMeetingSuggestedFromAProfileReachesTheReceiverAndTheSentList() throws Exception {
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        SuggestMeetingActivity suggest = suggestToAnna(home);
        // A submit without a purpose is refused and adds no meeting.
        int meetings = count();
        suggest.findViewById(R.id.text_submit).performClick();
        assertEquals(suggest.getString(R.string.valid_meeting_purpose), alertMessage());
        assertEquals(meetings, count());

        ((EditText) suggest.findViewById(R.id.edit_text_meeting_purpose)).setText("Surgical robotics demo");
        String time = pickTime((EditText) suggest.findViewById(R.id.edit_text_time_one));
        suggest.findViewById(R.id.text_submit).performClick();
        okOn("Meeting request sent");
        assertTrue(suggest.isFinishing());
        // This relies on meeting ids running from 1 with no gaps, so the new meeting's id is the
        // old count plus one.
        JsonObject sent = meeting(meetings + 1);
        assertEquals(2, sent.get("from_delegate_id").getAsInt());
        assertEquals(1, sent.get("to_delegate_id").getAsInt());
        assertEquals("pending", sent.get("status").getAsString());
        assertEquals("Surgical robotics demo", sent.get("purpose").getAsString());

        meetingsTab(home, 2);
        // The sent list sits behind this tab.
        home.findViewById(R.id.text_thu).performClick();
        RecyclerView send = (RecyclerView) home.findViewById(R.id.recycler_view_send);
        rows(send, 2);
        assertEquals("Surgical robotics demo", text(row(send, 1), R.id.text_meeting_purpose));
        assertEquals(time, text(row(send, 1), R.id.text_meeting_time_one));
    }

    @Test
    public void aReceivedMeetingIsReSuggestedWithALocationSlot() throws Exception {
        synchronized (api) {
            api.configuration().getAsJsonObject("app_settings").addProperty("meeting_selection_type", 2);
        }
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        RecyclerView received = meetingsTab(home, 2);
        row(received, 0).findViewById(R.id.img_message).performClick();
        Intent reSuggestIntent = SignedIn.next(home);
        ReSuggestMeetingActivity reSuggest = SignedIn.open(reSuggestIntent);
        assertEquals("Robotic suturing trial",
                ((EditText) reSuggest.findViewById(R.id.edit_text_meeting_purpose)).getText().toString());

        reSuggest.findViewById(R.id.text_select_meeting_location).performClick();
        Intent slotsIntent = SignedIn.next(reSuggest);
        Activity slotsScreen = SignedIn.open(slotsIntent);
        RecyclerView slots = (RecyclerView) slotsScreen.findViewById(R.id.recycler_view_meeting_location_slots);
        // The six rows include location headers, and row 2 is a time row under the first location.
        rows(slots, 6);
        assertEquals("Lounge A", text(row(slots, 0), R.id.tv_header));
        row(slots, 2).findViewById(R.id.location_time_row).performClick();
        slotsScreen.findViewById(R.id.btn_toolbar_home).performClick();
        assertEquals(100, shadowOf(slotsScreen).getResultCode());
        // The chosen slot comes back in the result intent, delivered by hand as the system would.
        shadowOf(reSuggest).receiveResult(slotsIntent, 100, shadowOf(slotsScreen).getResultIntent());
        assertEquals("Lounge A", text(reSuggest.getWindow().getDecorView(), R.id.location_one));
        assertEquals("15 Jun 2027 10:30 - 15 Jun 2027 11:00", text(reSuggest.getWindow().getDecorView(), R.id.time_one));

        int meetings = count();
        reSuggest.findViewById(R.id.text_submit).performClick();
        okOn("New meeting time suggested");
        assertEquals(121, shadowOf(reSuggest).getResultCode());
        // The original meeting is marked as re-suggested, and a new meeting points back to it
        // through parent_id.
        assertEquals("resuggested", meeting(1).get("status").getAsString());
        JsonObject suggested = meeting(meetings + 1);
        assertEquals(1, suggested.get("parent_id").getAsInt());
        assertEquals(1, suggested.get("to_delegate_id").getAsInt());
        assertEquals(12, suggested.getAsJsonArray("time").get(0).getAsJsonObject().get("location_slot").getAsInt());

        shadowOf(home).receiveResult(reSuggestIntent, 121, null);
        rows(received, 1);
        home.findViewById(R.id.text_thu).performClick();
        RecyclerView send = (RecyclerView) home.findViewById(R.id.recycler_view_send);
        rows(send, 2);
        assertEquals("Anna Keller", text(row(send, 1), R.id.text_meeting_with));
        assertEquals("Lounge A", text(row(send, 1), R.id.location_one));
    }

    @Test
    public void withNoLocationSlotsLeftAMeetingIsSuggestedAtAFreeTime() throws Exception {
        synchronized (api) {
            api.configuration().getAsJsonObject("app_settings").addProperty("meeting_selection_type", 2);
            // The locations are removed from the front until none are left.
            while (api.list("meeting_locations").size() > 0) {
                api.list("meeting_locations").remove(0);
            }
        }
        final SuggestMeetingActivity suggest = suggestToAnna(SignedIn.home(api, "CMS-1002"));
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The half-faded location button shows that no slot can be chosen.
                return suggest.findViewById(R.id.text_select_meeting_location).getAlpha() == 0.5f;
            }
        });
        ((EditText) suggest.findViewById(R.id.edit_text_meeting_purpose)).setText("Surgical robotics demo");
        pickTime((EditText) suggest.findViewById(R.id.edit_text_time_one));
        int meetings = count();
        suggest.findViewById(R.id.text_submit).performClick();
        okOn("Meeting request sent");
        // With no slot chosen, the time is sent with location_slot 0.
        assertEquals(0, meeting(meetings + 1).getAsJsonArray("time").get(0).getAsJsonObject().get("location_slot").getAsInt());
    }

    @Test
    public void aSentMeetingCancelledLeavesNoTimeOfItOnTheRowThatTakesItsPlace() throws Exception {
        synchronized (api) {
            api.find("delegates", "id", "1").addProperty("is_mobile_verify", 1);
        }
        HomeActivity home = SignedIn.home(api, "CMS-1001");
        meetingsTab(home, 0);
        home.findViewById(R.id.text_thu).performClick();
        RecyclerView send = (RecyclerView) home.findViewById(R.id.recycler_view_send);
        rows(send, 2);
        // RecyclerView reuses the removed row's view for the next item, so a second time left
        // visible from the cancelled meeting would show on the next row.
        assertEquals(View.VISIBLE, row(send, 0).findViewById(R.id.layout_suggested_time_two).getVisibility());
        cancelFrom(row(send, 0).findViewById(R.id.img_cross));
        rows(send, 1);
        assertEquals("Chen Li", text(row(send, 0), R.id.text_meeting_with));
        assertEquals(View.GONE, row(send, 0).findViewById(R.id.layout_suggested_time_two).getVisibility());
    }

    @Test
    public void aReceivedMeetingCancelledLeavesNoSlotOfItOnTheRowThatTakesItsPlace() throws Exception {
        synchronized (api) {
            // Meeting 5 is redirected to delegate 2 with a slot, so three meetings are received
            // and the second has a second location row.
            JsonObject annaToBen = api.find("meetings", "meeting_id", "5");
            annaToBen.addProperty("to_delegate_id", 2);
            annaToBen.getAsJsonArray("time").get(0).getAsJsonObject().addProperty("location_slot", 12);
        }
        HomeActivity home = SignedIn.home(api, "CMS-1002");
        RecyclerView received = meetingsTab(home, 3);
        assertEquals(View.VISIBLE, row(received, 1).findViewById(R.id.layout_location_time_two).getVisibility());
        cancelFrom(row(received, 1).findViewById(R.id.img_cancel));
        rows(received, 2);
        View row = row(received, 1);
        assertEquals("Anna Keller", text(row, R.id.text_meeting_with));
        assertEquals(View.GONE, row.findViewById(R.id.layout_location_time_two).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layout_location_time_slot).findViewById(R.id.line_two).getVisibility());
    }

    // ---- steps a user takes -----------------------------------------------------------------------------------

    /** Taps the Home's Meetings tab and waits for the received list. */
    private RecyclerView meetingsTab(HomeActivity home, int receivedRows) throws Exception {
        home.findViewById(R.id.tab_meetings).performClick();
        RecyclerView received = (RecyclerView) home.findViewById(R.id.recycler_view_received);
        rows(received, receivedRows);
        return received;
    }

    /** Opens Anna Keller's profile from the Connect tab and taps its meeting button. */
    private static SuggestMeetingActivity suggestToAnna(HomeActivity home) throws Exception {
        home.findViewById(R.id.tab_connect).performClick();
        final RecyclerView delegates = (RecyclerView) home.findViewById(R.id.recycler_view_connect);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can be null until the delegates arrive.
                return delegates.getAdapter() != null && delegates.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals("Anna Keller", text(row(delegates, 0), R.id.text_connect_name));
        row(delegates, 0).performClick();
        AttendeeProfileActivity profile = SignedIn.open(SignedIn.next(home));
        final View meetingButton = profile.findViewById(R.id.btn_meeting);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The meeting button becomes fully opaque once it can be used.
                return meetingButton.getAlpha() == 1f;
            }
        });
        meetingButton.performClick();
        SuggestMeetingActivity suggest = SignedIn.open(SignedIn.next(profile));
        // The suggestion must go to delegate 1, which is the receiver checked after sending.
        assertEquals(1, suggest.getIntent().getIntExtra("delegate_id", 0));
        return suggest;
    }

    /** Taps a row's cancel button, confirms, and taps OK on the answer. */
    private void cancelFrom(View button) throws Exception {
        button.performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        okOn("Meeting cancelled");
    }

    /** Picks tomorrow-next-year at 10:30 in the date and time pickers the field opens; returns the field's text. */
    private String pickTime(EditText field) throws Exception {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        // DatePickerDialog and Calendar both count months from 0, so the month passes through
        // unchanged. A date a year ahead is never in the past.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        click(time, DialogInterface.BUTTON_POSITIVE);
        // The field must end with the chosen year and 10:30, whatever form the day and month take.
        assertTrue(field.getText().toString(), field.getText().toString().endsWith(day.get(Calendar.YEAR) + " 10:30"));
        return field.getText().toString();
    }

    /** Waits for the OK dialog with this message and taps OK. */
    private void okOn(final String message) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(alertMessage());
            }
        });
        assertEquals(message, alertMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        // Work that the click handlers post runs before the caller looks at the result.
        shadowOf(getMainLooper()).idle();
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so okOn never matches a message that is already
        // closed.
        return alert == null || !alert.isShowing() ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /** Waits until the list shows this many rows. */
    private static void rows(final RecyclerView list, final int count) throws Exception {
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed size so that holders exist for its rows.
        // Without this, rows that were never bound give no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the Meetings tab's badge ("" when cleared). */
    private static String badge(Activity home) {
        View tab = home.findViewById(R.id.tab_meetings);
        // The badge is the tab's third child; the cast fails if the tab is not a ViewGroup.
        TextView badge = (TextView) ((android.view.ViewGroup) tab).getChildAt(2);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private JsonObject meeting(int id) {
        synchronized (api) {
            // The meeting is copied so the caller can read it outside the lock.
            return api.find("meetings", "meeting_id", String.valueOf(id)).deepCopy();
        }
    }

    private int count() {
        synchronized (api) {
            int count = 0;
            for (JsonElement ignored : api.list("meetings")) {
                count++;
            }
            return count;
        }
    }
}
