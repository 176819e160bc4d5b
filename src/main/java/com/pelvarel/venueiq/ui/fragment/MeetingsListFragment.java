/*
 * Shows a user's meetings in three lists (received, sent and booked), each in its own RecyclerView
 * behind one of three tab TextViews, with only one list visible at a time. The presenter loads a
 * MeetingListModel, and onMeetingsLoaded refills the three lists in place; the adapters hold those
 * same list objects. Cancelling from any list asks for confirmation, calls the presenter, shows
 * the returned message and then reloads. Meeting detail and re-suggest screens are started for a
 * result, and some result codes trigger a reload. The field currentTab (1, 2 or 3) ties each tab's
 * selection to the visible recycler and to the empty-list message.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.adapters.MeetingSendReceiveAdapter;
import com.pelvarel.venueiq.adapters.MyMeetingsAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.meetings.MeetingsContract;
import com.pelvarel.venueiq.meetings.MeetingsPresenterImpl;
import com.pelvarel.venueiq.models.meetings_list.MeetingListModel;
import com.pelvarel.venueiq.models.meetings_list.MeetingSendReceiveData;
import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;
import com.pelvarel.venueiq.ui.activity.MeetingDetailActivity;
import com.pelvarel.venueiq.ui.activity.ReSuggestMeetingActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragment's view and list state and acts as its own tab click listener and as the
 * meetings view the presenter reports to.
 */
public class MeetingsListFragment extends HomeBaseFragment implements View.OnClickListener, MeetingsContract.MeetingsView {

    private View rootView;
    /**
     * Log tag taken from the runtime class's simple name, so a subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();

    private LinearLayout tabContainer;
    TextView wedTab, thuTab, myEventsTab, emptyText;

    private RecyclerView receivedRecycler, sendRecycler, bookedRecycler;

    private MeetingSendReceiveAdapter receivedAdapter, sendAdapter;
    private MyMeetingsAdapter bookedAdapter;
    /**
     * The three lists are handed to the adapters in initViews and are only ever cleared and
     * refilled, never replaced, so the adapters keep showing their current contents.
     */
    private List<MeetingSendReceiveData> receivedList = new ArrayList<MeetingSendReceiveData>();
    private List<MeetingSendReceiveData> sendList = new ArrayList<MeetingSendReceiveData>();
    private List<MyMeetingData> bookedList = new ArrayList<MyMeetingData>();

    /**
     * Kept from the latest onMeetingsLoaded call; holds null until the first load arrives.
     */
    MeetingListModel meetingListModel;

    private MeetingsPresenterImpl presenter;

    /**
     * 1 selects the received list, 2 the sent list and 3 the booked list; only the three select
     * methods change it, and updateEmptyMessage reads it to choose which list and message to
     * check.
     */
    private int currentTab = 1;

    public static MeetingsListFragment newInstance() {
        return new MeetingsListFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            VenuIQApplication application = (VenuIQApplication) activity.getApplication();

            application.getFirebaseAnalytics().setCurrentScreen(activity,
                    "Meetings_List_Screen",
                    "Meetings_List_Screen");
        }
    }

    @Override
    public void setPresenter(BaseView basePresenter) {
        presenter = (MeetingsPresenterImpl) basePresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built once and cached, so a second onCreateView returns the same views,
        // adapters, lists and current tab instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_meetings, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
        // The tab container's weight sum is changed later by refreshTabs to fit the number of
        // visible tabs.
        tabContainer = (LinearLayout) rootView.findViewById(R.id.container_layout);
        wedTab = (TextView) rootView.findViewById(R.id.text_wed);
        thuTab = (TextView) rootView.findViewById(R.id.text_thu);
        myEventsTab = (TextView) rootView.findViewById(R.id.text_my_events);
        emptyText = (TextView) rootView.findViewById(R.id.text_no_meetings);

        receivedRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_received);
        LinearLayoutManager receivedLinearLayoutManager = new LinearLayoutManager(activity);
        receivedRecycler.setLayoutManager(receivedLinearLayoutManager);
        receivedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Received items can open the detail screen (request 117), open the re-suggest screen
        // (request 120) or be cancelled; onActivityResult matches these request codes.
        receivedAdapter = new MeetingSendReceiveAdapter(activity,receivedList, activity.getCancelBackendMeeting(),
                new MeetingSendReceiveAdapter.MeetingSendReceiveListener() {

            @Override
            public void onAcceptClick(MeetingSendReceiveData data, int pos) {
                // The tapped item is passed whole as the meeting_data extra, so
                // MeetingSendReceiveData must be storable in an Intent.
                Intent intent = new Intent(activity,MeetingDetailActivity.class);
                intent.putExtra("meeting_data", data);
                startActivityForResult(intent, 117);
            }

            @Override
            public void onMessageClick(MeetingSendReceiveData data, int pos) {
                Intent reSuggestMeetingIntent = new Intent(activity, ReSuggestMeetingActivity.class);
                reSuggestMeetingIntent.putExtra("meeting_data", data);
                startActivityForResult(reSuggestMeetingIntent, 120);

            }

            @Override
            public void onCancelClick(final MeetingSendReceiveData data, int pos) {
                // Only the positive button cancels; any other button just closes the dialog, and
                // the result of a cancel comes back through onMeetingCancelled.
                VenuIQUtils.showOkCancelDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Log.d(tag, "onCancel --> ");
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(data.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));

            }
        }, true);
        receivedRecycler.setAdapter(receivedAdapter);

        sendRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_send);
        LinearLayoutManager sendLinearLayoutManager = new LinearLayoutManager(activity);
        sendRecycler.setLayoutManager(sendLinearLayoutManager);
        sendRecycler.setItemAnimator(new DefaultItemAnimator());
        // Sent items respond only to cancel; their accept and message callbacks are empty.
        sendAdapter = new MeetingSendReceiveAdapter(activity,sendList, activity.getCancelBackendMeeting(),
                new MeetingSendReceiveAdapter.MeetingSendReceiveListener() {

            @Override
            public void onAcceptClick(MeetingSendReceiveData data, int pos) {

            }

            @Override
            public void onMessageClick(MeetingSendReceiveData data, int pos) {

            }

            @Override
            public void onCancelClick(final MeetingSendReceiveData data, int pos) {
                VenuIQUtils.showOkCancelDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Log.d(tag, "onCancel --> ");
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(data.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }

        }, false);
        sendRecycler.setAdapter(sendAdapter);

        bookedRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_booked);
        LinearLayoutManager bookedLinearLayoutManager = new LinearLayoutManager(activity);
        bookedRecycler.setLayoutManager(bookedLinearLayoutManager);
        bookedRecycler.setItemAnimator(new DefaultItemAnimator());
        // Booked items respond only to the cross button; a tap on the item itself does nothing.
        bookedAdapter = new MyMeetingsAdapter(bookedList, activity.getCancelBackendMeeting(),
                new MyMeetingsAdapter.MyMeetingClickListener() {
            @Override
            public void onItemClick(MyMeetingData data, int position) {
                // Not to do anything
            }

            @Override
            public void onCrossClick(final MyMeetingData data, int position) {
                VenuIQUtils.showOkCancelDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Log.d(tag, "onCancel --> ");
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            presenter.cancelMeeting(data.getMeetingId());
                        }
                    }
                }, getString(R.string.meeting_cancel_msg));
            }
        });
        bookedRecycler.setAdapter(bookedAdapter);

        wedTab.setOnClickListener(this);
        thuTab.setOnClickListener(this);
        myEventsTab.setOnClickListener(this);

        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter, so loadData and the cancel dialogs need that call to have happened first
        // or they hit a null presenter.
        new MeetingsPresenterImpl(activity, this);

        // Runs before any data is loaded, so the tab layout matches the activity flag and the
        // stored permission as soon as the views exist.
        refreshTabs();
    }

    private void refreshTabs() {
        // Chooses how many tabs to show from two inputs. Example: flag 1 and can_create_meeting 1
        // gives three tabs and weight sum 3; flag 1 and can_create_meeting 0 gives two tabs and
        // weight sum 2; any other flag gives only the booked tab and weight sum 1.
        if (activity.getShowSentReceivedMeeting() == 1) {
            // A missing can_create_meeting entry reads as 1, so without a stored value all three
            // tabs show.
            if (PreferenceUtils.getInt(activity, "spf_user_data", "can_create_meeting", 1) == 1) {

                tabContainer.setWeightSum(3.0f);

                wedTab.setVisibility(View.VISIBLE);
                thuTab.setVisibility(View.VISIBLE);
            } else {

                tabContainer.setWeightSum(2.0f);

                wedTab.setVisibility(View.VISIBLE);
                thuTab.setVisibility(View.GONE);
                // When the sent tab is hidden while it is selected, selection moves to the
                // received tab so that a list the user can reach stays visible.
                if (currentTab == 2) {
                    selectWedTab();
                }
            }

        } else {

            tabContainer.setWeightSum(1.0f);

            wedTab.setVisibility(View.GONE);
            thuTab.setVisibility(View.GONE);

            // Only the booked tab is left, so it is always selected here, whatever tab was current
            // before.
            selectMyEventsTab();
        }
    }

    @Override
    public void loadData() {

        // Tabs are refreshed before each load because the activity flag or the stored permission
        // may have changed since the views were set up.
        refreshTabs();

        presenter.loadMeetings();
    }

    @Override
    public void onMeetingsLoaded(MeetingListModel meetingModel) {

        // Expects the model to contain a response with data; nothing here checks for null, so a
        // missing part throws a NullPointerException.
        this.meetingListModel = meetingModel;

        // Clearing and adding into the same list objects keeps the adapters' references valid, and
        // each notifyDataSetChanged then redraws the whole list.
        receivedList.clear();
        receivedList.addAll(meetingListModel.getResponse().getData().getReceived());

        receivedAdapter.reloadCreatePermission();
        receivedAdapter.notifyDataSetChanged();

        sendList.clear();
        sendList.addAll(meetingListModel.getResponse().getData().getSent());

        receivedAdapter.reloadCreatePermission();
        sendAdapter.notifyDataSetChanged();

        bookedList.clear();
        bookedList.addAll(meetingListModel.getResponse().getData().getBooked());
        bookedAdapter.notifyDataSetChanged();

        // Called after all three lists are refilled, so the empty message reflects the fresh data
        // for whichever tab is current.
        updateEmptyMessage();

        // Stores the number of received meetings, e.g. 4 received items stores 4, and the activity
        // then refreshes its badge from that stored count.
        PreferenceUtils.putInt(activity, "spf_version_data", "meeting_count",
                meetingListModel.getResponse().getData().getReceived().size());

        activity.updateMeetingBadge();
    }

    @Override
    public void onMeetingCancelled(String msg) {
        // The list reloads only after the user dismisses the OK dialog, so the cancelled meeting
        // stays on screen until then.
        VenuIQUtils.showOkDialog(activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.loadMeetings();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for one of the two requests started above combined with one of three result
        // codes. Example: request 120 with result 119 reloads, while request 117 with a standard
        // RESULT_OK (-1) or a cancelled result does not.
        if ((117 == requestCode
                || 120 == requestCode) &&
                (resultCode == 118 ||
                        resultCode == 119 ||
                        resultCode == 121)){
            presenter.loadMeetings();
        }
    }

    @Override
    public void onClick(View v) {

        // Any click from a view other than the three tabs is ignored.
        switch (v.getId()) {
            case R.id.text_wed:
                selectWedTab();
                break;

            case R.id.text_thu:
                selectThuTab();
                break;

            case R.id.text_my_events:
                selectMyEventsTab();
                break;
        }
    }

    /**
     * Shows the empty message for the current tab's list only. Example: with currentTab 3 and no
     * booked meetings it shows config string 2; a currentTab outside 1 to 3 changes nothing.
     */
    private void updateEmptyMessage() {

        if (currentTab == 1) {
            if (receivedList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(activity.getConfigString(0));

            } else {
                emptyText.setVisibility(View.GONE);
            }
        } else if (currentTab == 2) {
            if (sendList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(activity.getConfigString(1));

            } else {
                emptyText.setVisibility(View.GONE);
            }
        } else if (currentTab == 3) {
            if (bookedList.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(activity.getConfigString(2));

            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    // The below functions are used for tab selection of meetings.

    private void selectWedTab() {
        // Padding defaults to 0 and is read only on versions below Lollipop, where it is restored
        // after the background change.
        int wedPaddingLeft = 0, wedPaddingTop = 0, wedPaddingRight = 0, wedPaddingBottom = 0;
        int thuPaddingLeft = 0, thuPaddingTop = 0, thuPaddingRight = 0, thuPaddingBottom = 0;
        int myEventsPaddingLeft = 0, myEventsPaddingTop = 0, myEventsPaddingRight = 0, myEventsPaddingBottom = 0;

        // On older versions, setting a background drawable can replace the view's padding with the
        // drawable's own, so the current padding is saved first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (wedTab != null) {
                wedPaddingLeft = wedTab.getPaddingLeft();
                wedPaddingTop = wedTab.getPaddingTop();
                wedPaddingRight = wedTab.getPaddingRight();
                wedPaddingBottom = wedTab.getPaddingBottom();
            }
            if (thuTab != null) {
                thuPaddingLeft = thuTab.getPaddingLeft();
                thuPaddingTop = thuTab.getPaddingTop();
                thuPaddingRight = thuTab.getPaddingRight();
                thuPaddingBottom = thuTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsPaddingLeft = myEventsTab.getPaddingLeft();
                myEventsPaddingTop = myEventsTab.getPaddingTop();
                myEventsPaddingRight = myEventsTab.getPaddingRight();
                myEventsPaddingBottom = myEventsTab.getPaddingBottom();
            }
        }

        // setBackground exists only from Jelly Bean onward, so older versions use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        } else {
            wedTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            thuTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        }

        // Puts back the padding saved above so that switching backgrounds does not change the tab
        // sizes on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(wedPaddingLeft, wedPaddingTop,
                    wedPaddingRight, wedPaddingBottom);
            thuTab.setPadding(thuPaddingLeft, thuPaddingTop,
                    thuPaddingRight, thuPaddingBottom);
            myEventsTab.setPadding(myEventsPaddingLeft, myEventsPaddingTop,
                    myEventsPaddingRight, myEventsPaddingBottom);
        }

        // The selected tab gets white text and the other two the app font color, to match the
        // selected and unselected backgrounds.
        wedTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        thuTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));

        receivedRecycler.setVisibility(View.VISIBLE);
        sendRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.GONE);

        // currentTab is updated before the empty check so that a later updateEmptyMessage tests
        // the same list, received here.
        currentTab = 1;
        if (receivedList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            // Config string 0 is the received tab's empty message, the same index
            // updateEmptyMessage uses for tab 1.
            emptyText.setText(activity.getConfigString(0));

        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void selectThuTab() {

        int wedPaddingLeft = 0, wedPaddingTop = 0, wedPaddingRight = 0, wedPaddingBottom = 0;
        int thuPaddingLeft = 0, thuPaddingTop = 0, thuPaddingRight = 0, thuPaddingBottom = 0;
        int myEventsPaddingLeft = 0, myEventsPaddingTop = 0, myEventsPaddingRight = 0, myEventsPaddingBottom = 0;

        // Reads padding from all three tabs on older versions without null checks, so initViews
        // must have run before this is called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedPaddingLeft = wedTab.getPaddingLeft();
            wedPaddingTop = wedTab.getPaddingTop();
            wedPaddingRight = wedTab.getPaddingRight();
            wedPaddingBottom = wedTab.getPaddingBottom();

            thuPaddingLeft = thuTab.getPaddingLeft();
            thuPaddingTop = thuTab.getPaddingTop();
            thuPaddingRight = thuTab.getPaddingRight();
            thuPaddingBottom = thuTab.getPaddingBottom();

            myEventsPaddingLeft = myEventsTab.getPaddingLeft();
            myEventsPaddingTop = myEventsTab.getPaddingTop();
            myEventsPaddingRight = myEventsTab.getPaddingRight();
            myEventsPaddingBottom = myEventsTab.getPaddingBottom();
        }

        // Same background switch as in selectWedTab, with the sent tab marked as selected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        } else {
            thuTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            wedTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(wedPaddingLeft, wedPaddingTop,
                    wedPaddingRight, wedPaddingBottom);
            thuTab.setPadding(thuPaddingLeft, thuPaddingTop,
                    thuPaddingRight, thuPaddingBottom);
            myEventsTab.setPadding(myEventsPaddingLeft, myEventsPaddingTop,
                    myEventsPaddingRight, myEventsPaddingBottom);
        }

        thuTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        wedTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));

        // Only the sent recycler stays visible; the other two are GONE, so they take up no layout
        // space.
        receivedRecycler.setVisibility(View.GONE);
        sendRecycler.setVisibility(View.VISIBLE);
        bookedRecycler.setVisibility(View.GONE);

        // Tab 2 matches the sent list and config string 1 in updateEmptyMessage, and refreshTabs
        // reads this value when it hides the sent tab.
        currentTab = 2;
        if (sendList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getConfigString(1));

        } else {
            emptyText.setVisibility(View.GONE);
        }

    }

    private void selectMyEventsTab() {

        int wedPaddingLeft = 0, wedPaddingTop = 0, wedPaddingRight = 0, wedPaddingBottom = 0;
        int thuPaddingLeft = 0, thuPaddingTop = 0, thuPaddingRight = 0, thuPaddingBottom = 0;
        int myEventsPaddingLeft = 0, myEventsPaddingTop = 0, myEventsPaddingRight = 0, myEventsPaddingBottom = 0;

        // Each tab is checked for null before its padding is read, so this works even if a view
        // was not found; the later calls still need all three tabs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (wedTab != null) {
                wedPaddingLeft = wedTab.getPaddingLeft();
                wedPaddingTop = wedTab.getPaddingTop();
                wedPaddingRight = wedTab.getPaddingRight();
                wedPaddingBottom = wedTab.getPaddingBottom();
            }
            if (thuTab != null) {
                thuPaddingLeft = thuTab.getPaddingLeft();
                thuPaddingTop = thuTab.getPaddingTop();
                thuPaddingRight = thuTab.getPaddingRight();
                thuPaddingBottom = thuTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsPaddingLeft = myEventsTab.getPaddingLeft();
                myEventsPaddingTop = myEventsTab.getPaddingTop();
                myEventsPaddingRight = myEventsTab.getPaddingRight();
                myEventsPaddingBottom = myEventsTab.getPaddingBottom();
            }
        }

        // The booked tab gets the selected background and the received and sent tabs the
        // unselected one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            myEventsTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            wedTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            thuTab.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        } else {
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
            wedTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
            thuTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            wedTab.setPadding(wedPaddingLeft, wedPaddingTop,
                    wedPaddingRight, wedPaddingBottom);
            thuTab.setPadding(thuPaddingLeft, thuPaddingTop,
                    thuPaddingRight, thuPaddingBottom);
            myEventsTab.setPadding(myEventsPaddingLeft, myEventsPaddingTop,
                    myEventsPaddingRight, myEventsPaddingBottom);
        }

        myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        wedTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        thuTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));

        // Only the booked recycler is shown; refreshTabs reaches this method whenever the received
        // and sent tabs are hidden.
        receivedRecycler.setVisibility(View.GONE);
        sendRecycler.setVisibility(View.GONE);
        bookedRecycler.setVisibility(View.VISIBLE);

        // Tab 3 pairs with the booked list and config string 2, the same index used for tab 3 in
        // updateEmptyMessage.
        currentTab = 3;
        if (bookedList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getConfigString(2));

        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

}
