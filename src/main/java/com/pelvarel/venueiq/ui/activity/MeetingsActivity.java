/*
 * Shows the user's meetings in three tabs (received, sent and booked), each a RecyclerView with
 * its own backing list and adapter, and only one of them visible at a time. onCreate wires the
 * adapters and tab clicks, creates MeetingsPresenterImpl, and asks it for the meetings. The
 * presenter answers through onMeetingsLoaded, and through onMeetingCancelled after a cancel. A
 * cancel started from any list passes through a confirmation dialog to presenter.cancelMeeting. A
 * confirmed cancellation, or a 118, 119 or 121 result from MeetingDetailActivity, triggers
 * loadMeetings again, which refills all three lists in place.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvarel.venueiq.adapters.MeetingSendReceiveAdapter;
import com.pelvarel.venueiq.adapters.MyMeetingsAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.meetings.MeetingsContract;
import com.pelvarel.venueiq.meetings.MeetingsPresenterImpl;
import com.pelvarel.venueiq.models.meetings_list.MeetingListModel;
import com.pelvarel.venueiq.models.meetings_list.MeetingSendReceiveData;
import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingsActivity extends VenuIQBaseActivity implements View.OnClickListener, MeetingsContract.MeetingsView {

    private String tag = getClass().getSimpleName();

    /**
     * Each list shows one kind of meeting; the tab methods set exactly one of them VISIBLE and the
     * other two GONE.
     */
    private RecyclerView receivedList, sentList, bookedList;

    /**
     * The received and sent adapters are the same class. They differ in their listeners and in the
     * final boolean passed to the constructor: true for received, false for sent.
     */
    private MeetingSendReceiveAdapter receivedAdapter, sentAdapter;
    private MyMeetingsAdapter bookedAdapter;

    /**
     * Assigned only in setPresenter, so it stays null until the presenter calls back into this
     * view.
     */
    private MeetingsPresenterImpl presenter;

    /**
     * These three list objects are handed to the adapters in onCreate and are only cleared and
     * refilled, never reassigned.
     */
    private List<MeetingSendReceiveData> receivedMeetings = new ArrayList<>();
    private List<MeetingSendReceiveData> sentMeetings = new ArrayList<>();
    private List<MyMeetingData> bookedMeetings = new ArrayList<>();

    /**
     * Remembers the last tab picked: 1 for received, 2 for sent, 3 for booked. It starts at 1 and
     * is read by showEmptyTabAlert after each load.
     */
    private int selectedTab = 1;

    TextView wedTab;
    TextView thuTab;
    TextView myEventsTab;

    /**
     * Keeps the latest full response passed to onMeetingsLoaded; the three lists are copied from
     * it.
     */
    MeetingListModel meetingListModel;


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so analytics records this list screen each time
        // it becomes visible.
        FirebaseAnalytics firebaseAnalytics = ((VenuIQApplication) getApplication()).getFirebaseAnalytics();
        firebaseAnalytics.setCurrentScreen(this, "Meetings_List_Screen", "Meetings_List_Screen");
    }

    @Override
    public void setPresenter(BaseView presenter) {
        // The incoming object must be a MeetingsPresenterImpl; any other BaseView implementation
        // fails on this cast.
        this.presenter = (MeetingsPresenterImpl) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetings);
        showToolbar(true, true, R.string.meetings);

        wedTab = (TextView) findViewById(R.id.text_wed);
        thuTab = (TextView) findViewById(R.id.text_thu);
        myEventsTab = (TextView) findViewById(R.id.text_my_events);

        receivedList = (RecyclerView) findViewById(R.id.recycler_view_received);
        LinearLayoutManager llManagerReceived = new LinearLayoutManager(this);
        receivedList.setLayoutManager(llManagerReceived);
        receivedList.setItemAnimator(new DefaultItemAnimator());
        // On the received list, the accept action opens MeetingDetailActivity for that meeting and
        // the cancel action asks for confirmation first.
        receivedAdapter = new MeetingSendReceiveAdapter(MeetingsActivity.this, receivedMeetings,
                 getCancelBackendMeeting(),
                new MeetingSendReceiveAdapter.MeetingSendReceiveListener() {
                    @Override
                    public void onAcceptClick(MeetingSendReceiveData meeting, int position) {
                        Intent intent = new Intent(MeetingsActivity.this, MeetingDetailActivity.class);
                        intent.putExtra("meeting_data", meeting);
                        // Request code 117 is what onActivityResult checks before deciding whether
                        // to reload.
                        startActivityForResult(intent, 117);
                    }

                    @Override
                    public void onMessageClick(MeetingSendReceiveData meeting, int position) {

                    }

                    @Override
                    public void onCancelClick(final MeetingSendReceiveData meeting, int position) {
                        VenuIQUtils.showOkCancelDialog(MeetingsActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Log.d(tag, "onCancel --> ");
                                        // Only the positive button sends the cancel; the result
                                        // comes back through onMeetingCancelled.
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            presenter.cancelMeeting(meeting.getMeetingId());
                                        }
                                    }
                                }, getString(R.string.meeting_cancel_msg));
                    }
                },
                true);
        receivedList.setAdapter(receivedAdapter);

        sentList = (RecyclerView) findViewById(R.id.recycler_view_send);
        LinearLayoutManager llManagerSend = new LinearLayoutManager(this);
        sentList.setLayoutManager(llManagerSend);
        sentList.setItemAnimator(new DefaultItemAnimator());
        // On the sent list, only cancel does anything; accept and message are left empty.
        sentAdapter = new MeetingSendReceiveAdapter(MeetingsActivity.this, sentMeetings,
                 getCancelBackendMeeting(),
                new MeetingSendReceiveAdapter.MeetingSendReceiveListener() {
                    @Override
                    public void onAcceptClick(MeetingSendReceiveData meeting, int position) {
                    }

                    @Override
                    public void onMessageClick(MeetingSendReceiveData meeting, int position) {

                    }

                    @Override
                    public void onCancelClick(final MeetingSendReceiveData meeting, int position) {
                        VenuIQUtils.showOkCancelDialog(MeetingsActivity.this,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Log.d(tag, "onCancel --> ");
                                        if (i == DialogInterface.BUTTON_POSITIVE) {
                                            presenter.cancelMeeting(meeting.getMeetingId());
                                        }
                                    }
                                }, getString(R.string.meeting_cancel_msg));
                    }
                },
                false);
        sentList.setAdapter(sentAdapter);

        bookedList = (RecyclerView) findViewById(R.id.recycler_view_booked);
        LinearLayoutManager llManagerBooked = new LinearLayoutManager(this);
        bookedList.setLayoutManager(llManagerBooked);
        bookedList.setItemAnimator(new DefaultItemAnimator());
        // The booked list uses MyMeetingData and its cross action leads to the same
        // confirm-then-cancelMeeting path; item taps do nothing.
        bookedAdapter = new MyMeetingsAdapter(bookedMeetings, getCancelBackendMeeting(), new MyMeetingsAdapter.MyMeetingClickListener() {
            @Override
            public void onItemClick(MyMeetingData meeting, int position) {
            }

            @Override
            public void onCrossClick(final MyMeetingData meeting, int position) {
                VenuIQUtils.showOkCancelDialog(MeetingsActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.d(tag, "onCancel --> ");
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    presenter.cancelMeeting(meeting.getMeetingId());
                                }
                            }
                        }, getString(R.string.meeting_cancel_msg));
            }
        });
        bookedList.setAdapter(bookedAdapter);

        wedTab.setOnClickListener(this);
        thuTab.setOnClickListener(this);
        myEventsTab.setOnClickListener(this);

        // The instance is not kept here. The loadMeetings call below works only if this
        // constructor has already passed it back through setPresenter, otherwise presenter is
        // still null.
        new MeetingsPresenterImpl(this, this);

        // Called after every adapter is attached, because onMeetingsLoaded notifies all three
        // adapters.
        presenter.loadMeetings();

    }

    @Override
    public void onMeetingsLoaded(final MeetingListModel data) {
        // Each list is cleared and refilled rather than replaced, then its adapter is told the
        // data changed. getReceived, getSent and getBooked must each return a non-null collection,
        // since addAll throws on null.
        this.meetingListModel = data;
        receivedMeetings.clear();
        receivedMeetings.addAll(meetingListModel.getResponse().getData().getReceived());
        receivedAdapter.notifyDataSetChanged();

        sentMeetings.clear();
        sentMeetings.addAll(meetingListModel.getResponse().getData().getSent());
        sentAdapter.notifyDataSetChanged();

        bookedMeetings.clear();
        bookedMeetings.addAll(meetingListModel.getResponse().getData().getBooked());
        bookedAdapter.notifyDataSetChanged();
        // Runs after all three lists are refilled, so the empty check sees the new data.
        showEmptyTabAlert();
    }

    @Override
    public void onMeetingCancelled(String message) {
        // The reload runs from the dialog's button callback, so the lists refresh only after the
        // user acknowledges the cancel message.
        VenuIQUtils.showOkDialog(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.loadMeetings();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 118, 119 and 121 are the results MeetingDetailActivity sets after a cancel, an approval
        // or a re-suggestion; any other result, such as backing out, leaves the lists as they are.
        if (117 == requestCode) {
            if (resultCode == 118 ||
                    resultCode == 121 ||
                    resultCode == 119) {
                presenter.loadMeetings();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click restyles the tabs, records the tab number, and warns right away when that
        // tab's list is empty.
        switch (view.getId()) {
            case R.id.text_wed:
                showReceivedTab();
                selectedTab = 1;
                if (receivedMeetings.isEmpty()) {
                    showAlertNotCancelable(getString(R.string.no_received_meetings));
                }
                break;
            case R.id.text_thu:
                showSentTab();
                selectedTab = 2;
                if (sentMeetings.isEmpty()) {
                    showAlertNotCancelable(getString(R.string.no_sent_meetings));
                }
                break;
            case R.id.text_my_events:
                showBookedTab();
                selectedTab = 3;
                if (bookedMeetings.isEmpty()) {
                    showAlertNotCancelable(getString(R.string.no_booked_meetings));
                }
                break;
        }
    }

    /**
     * After a load only the received tab can raise an empty-list alert; when tab 2 or 3 is
     * selected, nothing is shown here.
     */
    private void showEmptyTabAlert() {
        if (selectedTab == 1) {
            if (receivedMeetings.isEmpty()) {
                showAlertNotCancelable(getString(R.string.no_received_meetings));
            }
        } else if (selectedTab == 2) {
        } else if (selectedTab == 3) {
        }
    }

    /**
     * Styles the received tab as selected and the other two as unselected, then shows only the
     * received list.
     */
    private void showReceivedTab() {
        int left1 = 0, top1 = 0, right1 = 0, bottom1 = 0;
        int left2 = 0, top2 = 0, right2 = 0, bottom2 = 0;
        int left3 = 0, top3 = 0, right3 = 0, bottom3 = 0;
        // Before Lollipop, setting a background can replace a view's padding with the drawable's
        // own padding. The current padding is therefore read first and reapplied after the swap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (wedTab != null) {
                left1 = wedTab.getPaddingLeft();
                top1 = wedTab.getPaddingTop();
                right1 = wedTab.getPaddingRight();
                bottom1 = wedTab.getPaddingBottom();
            }
            if (thuTab != null) {
                left2 = thuTab.getPaddingLeft();
                top2 = thuTab.getPaddingTop();
                right2 = thuTab.getPaddingRight();
                bottom2 = thuTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                left3 = myEventsTab.getPaddingLeft();
                top3 = myEventsTab.getPaddingTop();
                right3 = myEventsTab.getPaddingRight();
                bottom3 = myEventsTab.getPaddingBottom();
            }
        }
        // setBackground exists only from API 16; older versions use the older
        // setBackgroundDrawable call to set the same drawables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // version 15 and below
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else { // version 16 and above
            wedTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            thuTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(left1, top1, right1, bottom1);
            thuTab.setPadding(left2, top2, right2, bottom2);
            myEventsTab.setPadding(left3, top3, right3, bottom3);
        }
        // White text marks the selected tab and black text the unselected ones; this must match
        // the background chosen just above.
        wedTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        thuTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.black));

        // GONE rather than INVISIBLE, so the hidden lists take no layout space.
        receivedList.setVisibility(View.VISIBLE);
        sentList.setVisibility(View.GONE);
        bookedList.setVisibility(View.GONE);
    }

    /**
     * Same steps as showReceivedTab, with the sent tab styled as selected and only the sent list
     * shown.
     */
    private void showSentTab() {
        int left1 = 0, top1 = 0, right1 = 0, bottom1 = 0;
        int left2 = 0, top2 = 0, right2 = 0, bottom2 = 0;
        int left3 = 0, top3 = 0, right3 = 0, bottom3 = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            left1 = wedTab.getPaddingLeft();
            top1 = wedTab.getPaddingTop();
            right1 = wedTab.getPaddingRight();
            bottom1 = wedTab.getPaddingBottom();
            left2 = thuTab.getPaddingLeft();
            top2 = thuTab.getPaddingTop();
            right2 = thuTab.getPaddingRight();
            bottom2 = thuTab.getPaddingBottom();
            left3 = myEventsTab.getPaddingLeft();
            top3 = myEventsTab.getPaddingTop();
            right3 = myEventsTab.getPaddingRight();
            bottom3 = myEventsTab.getPaddingBottom();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // version 15 and below
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else { // version 16 and above
            thuTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            wedTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(left1, top1, right1, bottom1);
            thuTab.setPadding(left2, top2, right2, bottom2);
            myEventsTab.setPadding(left3, top3, right3, bottom3);
        }
        thuTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        wedTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.black));

        receivedList.setVisibility(View.GONE);
        sentList.setVisibility(View.VISIBLE);
        bookedList.setVisibility(View.GONE);
    }

    /**
     * Same steps again, with the booked tab styled as selected and only the booked list shown.
     */
    private void showBookedTab() {
        int left1 = 0, top1 = 0, right1 = 0, bottom1 = 0;
        int left2 = 0, top2 = 0, right2 = 0, bottom2 = 0;
        int left3 = 0, top3 = 0, right3 = 0, bottom3 = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (wedTab != null) {
                left1 = wedTab.getPaddingLeft();
                top1 = wedTab.getPaddingTop();
                right1 = wedTab.getPaddingRight();
                bottom1 = wedTab.getPaddingBottom();
            }
            if (thuTab != null) {
                left2 = thuTab.getPaddingLeft();
                top2 = thuTab.getPaddingTop();
                right2 = thuTab.getPaddingRight();
                bottom2 = thuTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                left3 = myEventsTab.getPaddingLeft();
                top3 = myEventsTab.getPaddingTop();
                right3 = myEventsTab.getPaddingRight();
                bottom3 = myEventsTab.getPaddingBottom();
            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // version 15 and below
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else { // version 16 and above
            myEventsTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            wedTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
            thuTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(left1, top1, right1, bottom1);
            thuTab.setPadding(left2, top2, right2, bottom2);
            myEventsTab.setPadding(left3, top3, right3, bottom3);
        }

        myEventsTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        wedTab.setTextColor(ContextCompat.getColor(this, R.color.black));
        thuTab.setTextColor(ContextCompat.getColor(this, R.color.black));

        receivedList.setVisibility(View.GONE);
        sentList.setVisibility(View.GONE);
        bookedList.setVisibility(View.VISIBLE);
    }

}
