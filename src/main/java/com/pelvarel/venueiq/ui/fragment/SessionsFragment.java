/*
 * Shows a conference session list split into day tabs plus a personal "my events" tab, driven by a
 * ProgramListPresenter through the ProgramListDisplay callbacks. initViews builds the views once,
 * wires two RecyclerView adapters to the shared programs and myEvents lists, creates the presenter
 * and asks for calendar permissions. loadData then asks the presenter to check session versions.
 * showSessionsByDay refills and sorts programs, records which days are enabled and lets
 * showDayTabs pick a tab, while showSessions fills the personal list. Each select*Tab method
 * restyles all four tabs together, and the day variants also set the adapter's day filter and swap
 * which list is visible.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvarel.venueiq.adapters.MyEventsAdapter;
import com.pelvarel.venueiq.adapters.ProgramListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.program.ProgramListContract;
import com.pelvarel.venueiq.program.ProgramListPresenter;
import com.pelvarel.venueiq.ui.activity.ProgramDetailActivity;
import com.pelvarel.venueiq.ui.utils.MySearchView;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for all four tab TextViews and as the presenter's display, so tab
 * taps and presenter results both land in this class and share the fields below.
 */
public class SessionsFragment extends HomeBaseFragment
        implements View.OnClickListener, ProgramListContract.ProgramListDisplay {

    /**
     * Day flags are written only by showSessionsByDay. showDayTabs reads them to decide which tabs
     * are visible, and onClick ignores a tap on a day tab whose flag is false.
     */
    boolean firstDayEnabled;
    boolean secondDayEnabled;
    boolean thirdDayEnabled = false;
    /**
     * Backing list for programAdapter. It is cleared and refilled in place, never reassigned, and
     * the row click listener reads positions against it.
     */
    List<ProgramListData> programs = new ArrayList<>();
    /**
     * Backing list for myEventsAdapter, filled by showSessions. It may hold a placeholder row
     * named with the no_agenda_added string, which the click listener skips.
     */
    List<ProgramListData> myEvents = new ArrayList<>();
    TextView firstTab;
    TextView secondTab;
    TextView thirdTab;
    TextView myEventsTab;
    TextView noAgendaText;
    MySearchView searchView;
    private ProgramListPresenter presenter;
    /**
     * Simple class name used as the tag for every Log.d call here.
     */
    private String logTag = getClass().getSimpleName();
    private View rootView;
    private RecyclerView programList;
    private RecyclerView myEventsList;
    private ProgramListAdapter programAdapter;
    private MyEventsAdapter myEventsAdapter;
    /**
     * Row picked when an action tap led to a confirmation dialog. It is kept in a field so the
     * dialog callbacks, which run later, act on that same row.
     */
    private ProgramListData selectedEvent;
    private View tabsLayout;
    private LinearLayout tabContainer;

    public static SessionsFragment newInstance() {
        return new SessionsFragment();
    }


    /**
     * Reports the session list screen to Firebase Analytics on each resume. The activity null
     * check skips the report when the fragment has no host yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            ((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity, "Session_List", "Session_List");
        }
    }

    /**
     * This is the only place the presenter field is assigned. The cast throws ClassCastException
     * if any other BaseView is passed in.
     */
    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (ProgramListPresenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so a second onCreateView returns the same tree. As a result,
        // initViews runs once per fragment instance, along with its listeners, presenter creation
        // and permission request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_program, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    @Override
    protected void initViews(View view) {
        // The day tabs and the My Events tab are looked up inside the included tab layout rather
        // than the root view.
        tabsLayout = view.findViewById(R.id.layout_program_tab_three);
        noAgendaText = (TextView) view.findViewById(R.id.text_no_agenda);
        tabContainer = (LinearLayout) tabsLayout.findViewById(R.id.layout_tab_container);
        firstTab = (TextView) tabsLayout.findViewById(R.id.text_first_tab);
        secondTab = (TextView) tabsLayout.findViewById(R.id.text_second_tab);
        thirdTab = (TextView) tabsLayout.findViewById(R.id.text_third_tab);
        myEventsTab = (TextView) tabsLayout.findViewById(R.id.text_my_events);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        myEventsTab.setOnClickListener(this);

        programList = (RecyclerView) view.findViewById(R.id.recycler_view_program);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        programList.setLayoutManager(mLayoutManager);
        programList.setItemAnimator(new DefaultItemAnimator());

        myEventsList = (RecyclerView) view.findViewById(R.id.recycler_view_my_events);
        LinearLayoutManager myEventsLayoutManager = new LinearLayoutManager(activity);
        myEventsList.setLayoutManager(myEventsLayoutManager);
        myEventsList.setItemAnimator(new DefaultItemAnimator());
        // Tapping a program row opens ProgramDetailActivity with the "session_id" of the item at
        // that position in programs.
        programAdapter = new ProgramListAdapter(false, false, programs, new ProgramListAdapter.OnProgramClickListener() {
            @Override
            public void onProgramSelected(int position) {
                Intent intent = new Intent(activity, ProgramDetailActivity.class);
                intent.putExtra("session_id", programs.get(position).getSessionId());
                startActivity(intent);
            }
        });
        programList.setAdapter(programAdapter);
        programList.getRecycledViewPool().clear();
        // The personal-list adapter receives the activity's getCancelBackendMeeting value along
        // with the list and a click listener.
        myEventsAdapter = new MyEventsAdapter(activity, myEvents, activity.getCancelBackendMeeting(), new MyEventsAdapter.MyEventsClickListener() {
            @Override
            public void onEventClick(int position, boolean isFavorite) {
                // The name check is case-insensitive. A row whose name equals no_agenda_added
                // ignores every click.
                if (!myEvents.get(position).getName().equalsIgnoreCase(getString(R.string.no_agenda_added))) {
                    Log.d(logTag, "my events click-->" + isFavorite);
                    // When the adapter reports isFavorite as false, the tap just opens the detail
                    // screen. When it is true, the row is stored and a confirmation dialog is
                    // shown instead.
                    if (!isFavorite) {
                        Intent intent = new Intent(activity, ProgramDetailActivity.class);
                        intent.putExtra("session_id", myEvents.get(position).getSessionId());
                        startActivity(intent);
                    } else {
                        selectedEvent = myEvents.get(position);
                        // The dialog depends on the row's own isFavorite flag. A favorite row
                        // offers meeting cancellation by session id; any other row offers
                        // withdrawal, which also passes the track name. Only BUTTON_POSITIVE
                        // triggers the presenter call.
                        if (selectedEvent.isFavorite()) {
                            VenuIQUtils.showOkCancelDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.d(logTag, "onCancel --> ");
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        presenter.cancelMeeting(selectedEvent.getSessionId());
                                    }
                                }
                            }, getString(R.string.meeting_cancel_msg));
                        } else {
                            VenuIQUtils.showOkCancelDialog(activity, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        presenter.unregisterSession(selectedEvent.getSessionId(), selectedEvent.getTrackName());
                                    }
                                }
                            }, getString(R.string.withdraw_msg_my_event_special));
                        }
                    }
                }
            }
        });
        myEventsList.setAdapter(myEventsAdapter);

        searchView = (MySearchView) view.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.pr_search));
        // Both query callbacks return false, which leaves submit and text-change handling to the
        // SearchView's default behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        // A back press inside the search field is routed to onSearchClosed.
        searchView.setOnBackPressListener(new MySearchView.OnBackPressListener() {

            @Override
            public void onBackPressed() {
                Log.d(logTag, "mSearchView.setOnBackPressListener");
                onSearchClosed();
            }
        });
        // Tapping the collapsed search view expands it into its editable state by setting
        // iconified to false.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        // The keyboard action is set to Done rather than a search or newline action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The constructed presenter is not kept from this expression. The presenter field is
        // filled only through setPresenter, and loadData, onClick and the dialog callbacks all
        // rely on it being set.
        new ProgramListPresenter(activity, this);
        // Because of the rootView cache, this permission check runs at most once per fragment
        // instance, not on every view creation.
        requestCalendarPermissions();
    }

    @Override
    public void loadData() {
        // The no-agenda message is hidden before the presenter starts its version check, so an old
        // message does not stay on screen while data reloads.
        noAgendaText.setVisibility(View.GONE);
        presenter.checkSessionVersions();
    }

    @Override
    public void showSessionsByDay(List<ProgramListData> sessions, boolean showFirstDay, boolean showSecondDay, boolean showThirdDay) {
        // The flags must be stored before showDayTabs runs, because that method reads only these
        // fields.
        firstDayEnabled = showFirstDay;
        secondDayEnabled = showSecondDay;
        thirdDayEnabled = showThirdDay;
        programs.clear();
        programs.addAll(sessions);
        // Sorting happens before notifyDataSetChanged so the adapter shows the sessions in start
        // order.
        sortProgramsByStart();
        // Collects each distinct stage name once, in the order it first appears in the sorted
        // list. The contains check prevents duplicates.
        List<String> stageList = new ArrayList<>();
        for (ProgramListData session : programs) {
            if (!stageList.contains(session.getStageName())) {
                stageList.add(session.getStageName());
            }
        }
        programAdapter.notifyDataSetChanged();
        // resetFilter clears any earlier day filter. showDayTabs then applies a new filter through
        // whichever select*Tab call it makes.
        programAdapter.resetFilter();
        showDayTabs();
        // The progress dialog is dismissed only after the tabs and filter are in place.
        activity.dismissProgressDialog();
    }

    @Override
    public void showNoSessions() {
        // Hides the whole tab strip and empties the program list. showDayTabs also calls this when
        // no day is enabled.
        activity.dismissProgressDialog();
        tabsLayout.setVisibility(View.GONE);
        programs.clear();
        programAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSessions(List<ProgramListData> sessions) {
        // The personal list is replaced in place and the adapter notified before the empty check
        // below runs.
        myEvents.clear();
        myEvents.addAll(sessions);
        myEventsAdapter.notifyDataSetChanged();

        if (myEvents.isEmpty()) {
            noAgendaText.setVisibility(View.VISIBLE);
            // An empty personal list shows a message taken from the activity's config strings
            // instead of a placeholder row.
            noAgendaText.setText(activity.getConfigString(3));
        } else {
            noAgendaText.setVisibility(View.GONE);
        }
    }

    private void showDayTabs() {
        // totalTabs counts the visible day tabs and later sizes the tab container's weight sum.
        int totalTabs = 0;
        Log.d(logTag, "showTabAndSetClicks --> " + firstDayEnabled + " -- " + secondDayEnabled + " -- " + thirdDayEnabled);
        // All three day tabs are hidden first, so a day disabled on this call does not stay
        // visible from an earlier one.
        firstTab.setVisibility(View.GONE);
        secondTab.setVisibility(View.GONE);
        thirdTab.setVisibility(View.GONE);
        // Today's date is formatted as day/month/year with a trailing space. trim removes that
        // space before the comparisons below.
        CharSequence today = DateFormat.format("dd/MM/yyyy ", new Date().getTime());
        // Each select call fully restyles and refilters, so when several run in a row the last one
        // wins. With all three days enabled on an ordinary day, only the first tab is selected. If
        // today matches the second-day date, the first tab is selected and then replaced by the
        // second.
        if (firstDayEnabled) {
            totalTabs++;
            firstTab.setVisibility(View.VISIBLE);
            selectFirstTab();
        }
        if (secondDayEnabled) {

            totalTabs++;
            secondTab.setVisibility(View.VISIBLE);
            // The second tab is selected when the first day is disabled, or when today's formatted
            // date equals the fixed second-day string.
            if (!firstDayEnabled || today.toString().trim().equals("22/10/2019")) {
                selectSecondTab();
            }
        }
        if (thirdDayEnabled) {

            totalTabs++;
            thirdTab.setVisibility(View.VISIBLE);
            // The third tab is selected when neither earlier day is enabled, or when today equals
            // the fixed third-day string.
            if ((!firstDayEnabled && !secondDayEnabled) || today.toString().trim().equals("23/10/2019")) {
                selectThirdTab();
            }
        }
        if (totalTabs > 0) {

            // The extra count is for the My Events tab, which is never hidden here. For example,
            // two enabled days give a weight sum of 3, so each of the three visible tabs takes a
            // third of the width.
            totalTabs++;
            tabContainer.setWeightSum(totalTabs);
            tabsLayout.setVisibility(View.VISIBLE);
        } else {
            // With no enabled day, the strip is hidden and the no_session message dialog is shown.
            showNoSessions();
            showMessageDialog(R.string.no_session);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the four tab ids are handled, and any other id
        // falls through with no effect.
        switch (v.getId()) {
            case R.id.text_my_events:
                if (activity != null) {
                    ((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity, "My_Agenda", "My_Agenda");
                }
                // The query is cleared without submitting, and the search view is hidden because
                // it applies only to the day lists.
                searchView.setQuery("", false);
                searchView.setVisibility(View.GONE);
                // selectMyEventsTab only restyles the tabs, so the list swap below is done here.
                selectMyEventsTab();
                programList.setVisibility(View.GONE);
                myEventsList.setVisibility(View.VISIBLE);
                // Asks the presenter to reload the personal sessions. The list is refilled when
                // showSessions is called.
                presenter.refreshSessions();
                break;

            case R.id.text_first_tab:
                // A tap on a day tab does nothing unless that day is enabled. Otherwise it selects
                // the day and shows search again, which the My Events tab had hidden.
                if (firstDayEnabled) {
                    selectFirstTab();
                    noAgendaText.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.text_second_tab:
                if (secondDayEnabled) {
                    selectSecondTab();
                    noAgendaText.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.text_third_tab:
                if (thirdDayEnabled) {
                    selectThirdTab();
                    noAgendaText.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // Sorts the sessions by start time, ascending.
    private void sortProgramsByStart() {
        // A raw Comparator with casts is used, so every element must be a ProgramListData. The
        // sort is done in place on programs.
        Collections.sort(programs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareStarts((ProgramListData) o1, (ProgramListData) o2);
            }

            // Each start date's string form is parsed as a long, so a non-numeric value makes
            // Long.parseLong throw NumberFormatException and abort the sort. For example, starts
            // "1500" and "900" compare as positive, which puts 900 first.
            public int compareStarts(ProgramListData myEvent1, ProgramListData myEvent2) {
                long secondStart = Long.parseLong(myEvent2.getStartDate().toString());
                return Long.valueOf(Long.parseLong(myEvent1.getStartDate().toString())).compareTo(secondStart);
            }


        });
    }

    /**
     * Appends the permission to stringList when checkSelfPermission does not report
     * PERMISSION_GRANTED. getActivity must be non-null at this point.
     */
    private boolean addMissingPermission(List<String> stringList, String permission) {
        boolean hasPermission = true;
        if (ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            stringList.add(permission);
        }
        return hasPermission;
    }

    private void requestCalendarPermissions() {
        // Runtime permission requests exist only from API 23. On earlier versions nothing is
        // requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permList = new ArrayList<>();
            List<String> missingPerms = new ArrayList<>();
            // Human-readable labels are collected separately from permList, which holds the
            // manifest names actually sent to the request.
            if (!addMissingPermission(permList, Manifest.permission.READ_CALENDAR)) {
                missingPerms.add("Read Calendar");
            }
            if (!addMissingPermission(permList, Manifest.permission.WRITE_CALENDAR)) {
                missingPerms.add("Write Calendar");
            }

            // Nothing happens when both calendar permissions are already granted.
            if (permList.size() > 0) {
                if (missingPerms.size() > 0) {
                    // The message is the pr_permsn string followed by the labels joined with ", ",
                    // for example the prefix then "Read Calendar, Write Calendar".
                    StringBuilder mssg = new StringBuilder(getResources().getString(R.string.pr_permsn) + missingPerms.get(0));
                    for (int i = 1; i < missingPerms.size(); i++) {
                        mssg.append(", ").append(missingPerms.get(i));
                    }

                    // The request is made only after the user dismisses the explanation dialog
                    // with OK. Code 211 ties it to onRequestPermissionsResult.
                    VenuIQUtils.showOkDialog(getActivity(), mssg.toString(), new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            requestPermissions(permList.toArray(new String[0]), 211);
                        }
                    });
                } else
                    requestPermissions(permList.toArray(new String[permList.size()]), 211);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            // Handles only the calendar request code used by requestCalendarPermissions.
            case 211: {
                // Both permissions are prefilled as granted, so one missing from the results
                // counts as granted. For example, results holding only READ_CALENDAR denied give
                // permsGranted false. The loop assumes grantResults is at least as long as
                // permissions.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                boolean permsGranted = (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) &&
                        (perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED);
                break;
            }

            default: {
                // Any other request code is passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Marks the first day tab as selected and filters the program list to that day.
     */
    private void selectFirstTab() {
        // Padding values for each tab stay zero unless saved in the pre-Lollipop block below.
        int firstLeft = 0, firstTop = 0, firstRight = 0, firstBottom = 0, secondLeft = 0, secondTop = 0, secondRight = 0, secondBottom = 0, thirdLeft = 0, thirdTop = 0, thirdRight = 0, thirdBottom = 0, myEventsLeft = 0, myEventsTop = 0, myEventsRight = 0, myEventsBottom = 0;
        // Before Lollipop, setting a background drawable can replace a view's padding with the
        // drawable's own, so each tab's padding is saved here and restored after the backgrounds
        // change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null) {
                firstLeft = firstTab.getPaddingLeft();
                firstTop = firstTab.getPaddingTop();
                firstRight = firstTab.getPaddingRight();
                firstBottom = firstTab.getPaddingBottom();
            }
            if (secondTab != null) {
                secondLeft = secondTab.getPaddingLeft();
                secondTop = secondTab.getPaddingTop();
                secondRight = secondTab.getPaddingRight();
                secondBottom = secondTab.getPaddingBottom();
            }
            if (thirdTab != null) {
                assert secondTab != null;
                thirdLeft = thirdTab.getPaddingLeft();
                thirdTop = thirdTab.getPaddingTop();
                thirdRight = thirdTab.getPaddingRight();
                thirdBottom = thirdTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsLeft = myEventsTab.getPaddingLeft();
                myEventsTop = myEventsTab.getPaddingTop();
                myEventsRight = myEventsTab.getPaddingRight();
                myEventsBottom = myEventsTab.getPaddingBottom();
            }
        }
        // The selected tab gets bg_tab_selected and white text, while the other three get
        // bg_tab_unselected and app_font_color. The other select methods follow the same scheme.
        if (firstTab != null)
            firstTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
        if (thirdTab != null)
            thirdTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (secondTab != null)
            secondTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (myEventsTab != null)
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        // Restores the saved padding, which must come after every setBackground call to take
        // effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null)
                firstTab.setPadding(firstLeft, firstTop, firstRight, firstBottom);
            if (thirdTab != null)
                thirdTab.setPadding(thirdLeft, thirdTop, thirdRight, thirdBottom);
            if (secondTab != null)
                secondTab.setPadding(secondLeft, secondTop, secondRight, secondBottom);
            if (myEventsTab != null)
                myEventsTab.setPadding(myEventsLeft, myEventsTop, myEventsRight, myEventsBottom);
        }
        if (firstTab != null)
            firstTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        if (thirdTab != null)
            thirdTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (secondTab != null)
            secondTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (myEventsTab != null)
            myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        // Passes the day label "Mon" to the adapter's filter, then shows the program list and
        // hides the personal list.
        programAdapter.filterByEventDay("Mon");
        programList.setVisibility(View.VISIBLE);
        myEventsList.setVisibility(View.GONE);
    }

    /**
     * Same steps as selectFirstTab with the second tab highlighted. The "Tue" label goes to the
     * filter.
     */
    private void selectSecondTab() {
        int firstLeft = 0, firstTop = 0, firstRight = 0, firstBottom = 0, secondLeft = 0, secondTop = 0, secondRight = 0, secondBottom = 0, thirdLeft = 0, thirdTop = 0, thirdRight = 0, thirdBottom = 0, myEventsLeft = 0, myEventsTop = 0, myEventsRight = 0, myEventsBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null) {
                firstLeft = firstTab.getPaddingLeft();
                firstTop = firstTab.getPaddingTop();
                firstRight = firstTab.getPaddingRight();
                firstBottom = firstTab.getPaddingBottom();
            }
            if (secondTab != null) {
                secondLeft = secondTab.getPaddingLeft();
                secondTop = secondTab.getPaddingTop();
                secondRight = secondTab.getPaddingRight();
                secondBottom = secondTab.getPaddingBottom();
            }
            if (thirdTab != null) {
                assert secondTab != null;
                thirdLeft = thirdTab.getPaddingLeft();
                thirdTop = thirdTab.getPaddingTop();
                thirdRight = thirdTab.getPaddingRight();
                thirdBottom = thirdTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsLeft = myEventsTab.getPaddingLeft();
                myEventsTop = myEventsTab.getPaddingTop();
                myEventsRight = myEventsTab.getPaddingRight();
                myEventsBottom = myEventsTab.getPaddingBottom();
            }
        }
        if (secondTab != null)
            secondTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
        if (thirdTab != null)
            thirdTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (firstTab != null)
            firstTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (myEventsTab != null)
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null)
                firstTab.setPadding(firstLeft, firstTop, firstRight, firstBottom);
            if (thirdTab != null)
                thirdTab.setPadding(thirdLeft, thirdTop, thirdRight, thirdBottom);
            if (secondTab != null)
                secondTab.setPadding(secondLeft, secondTop, secondRight, secondBottom);
            if (myEventsTab != null)
                myEventsTab.setPadding(myEventsLeft, myEventsTop, myEventsRight, myEventsBottom);
        }
        if (secondTab != null)
            secondTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        if (thirdTab != null)
            thirdTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (firstTab != null)
            firstTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (myEventsTab != null)
            myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        programAdapter.filterByEventDay("Tue");
        programList.setVisibility(View.VISIBLE);
        myEventsList.setVisibility(View.GONE);
    }

    /**
     * Same steps as selectFirstTab with the third tab highlighted. The "Wed" label goes to the
     * filter.
     */
    private void selectThirdTab() {
        int firstLeft = 0, firstTop = 0, firstRight = 0, firstBottom = 0, secondLeft = 0, secondTop = 0, secondRight = 0, secondBottom = 0, thirdLeft = 0, thirdTop = 0, thirdRight = 0, thirdBottom = 0, myEventsLeft = 0, myEventsTop = 0, myEventsRight = 0, myEventsBottom = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null) {
                firstLeft = firstTab.getPaddingLeft();
                firstTop = firstTab.getPaddingTop();
                firstRight = firstTab.getPaddingRight();
                firstBottom = firstTab.getPaddingBottom();
            }
            if (secondTab != null) {
                secondLeft = secondTab.getPaddingLeft();
                secondTop = secondTab.getPaddingTop();
                secondRight = secondTab.getPaddingRight();
                secondBottom = secondTab.getPaddingBottom();
            }
            if (thirdTab != null) {
                assert secondTab != null;
                thirdLeft = thirdTab.getPaddingLeft();
                thirdTop = thirdTab.getPaddingTop();
                thirdRight = thirdTab.getPaddingRight();
                thirdBottom = thirdTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsLeft = myEventsTab.getPaddingLeft();
                myEventsTop = myEventsTab.getPaddingTop();
                myEventsRight = myEventsTab.getPaddingRight();
                myEventsBottom = myEventsTab.getPaddingBottom();
            }
        }
        if (thirdTab != null)
            thirdTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
        if (secondTab != null)
            secondTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (firstTab != null)
            firstTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (myEventsTab != null)
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null)
                firstTab.setPadding(firstLeft, firstTop, firstRight, firstBottom);
            if (secondTab != null)
                secondTab.setPadding(secondLeft, secondTop, secondRight, secondBottom);
            if (thirdTab != null)
                thirdTab.setPadding(thirdLeft, thirdTop, thirdRight, thirdBottom);
            if (myEventsTab != null)
                myEventsTab.setPadding(myEventsLeft, myEventsTop, myEventsRight, myEventsBottom);
        }
        if (thirdTab != null)
            thirdTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
        if (secondTab != null)
            secondTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (firstTab != null)
            firstTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (myEventsTab != null)
            myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        programAdapter.filterByEventDay("Wed");
        programList.setVisibility(View.VISIBLE);
        myEventsList.setVisibility(View.GONE);
    }


    /**
     * Highlights only the My Events tab. It leaves the adapter filter and list visibility alone,
     * since onClick swaps the lists itself.
     */
    private void selectMyEventsTab() {
        int firstLeft = 0, firstTop = 0, firstRight = 0, firstBottom = 0, secondLeft = 0, secondTop = 0, secondRight = 0, secondBottom = 0, thirdLeft = 0, thirdTop = 0, thirdRight = 0, thirdBottom = 0, myEventsLeft = 0, myEventsTop = 0, myEventsRight = 0, myEventsBottom = 0;
        // Saves each tab's padding before the backgrounds change on pre-Lollipop devices, as in
        // the day tab methods.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null) {
                firstLeft = firstTab.getPaddingLeft();
                firstTop = firstTab.getPaddingTop();
                firstRight = firstTab.getPaddingRight();
                firstBottom = firstTab.getPaddingBottom();
            }
            if (secondTab != null) {
                secondLeft = secondTab.getPaddingLeft();
                secondTop = secondTab.getPaddingTop();
                secondRight = secondTab.getPaddingRight();
                secondBottom = secondTab.getPaddingBottom();
            }
            if (secondTab != null) {
                thirdLeft = thirdTab.getPaddingLeft();
                thirdTop = thirdTab.getPaddingTop();
                thirdRight = thirdTab.getPaddingRight();
                thirdBottom = thirdTab.getPaddingBottom();
            }
            if (myEventsTab != null) {
                myEventsLeft = myEventsTab.getPaddingLeft();
                myEventsTop = myEventsTab.getPaddingTop();
                myEventsRight = myEventsTab.getPaddingRight();
                myEventsBottom = myEventsTab.getPaddingBottom();
            }
        }
        if (myEventsTab != null)
            myEventsTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_selected));
        if (firstTab != null)
            firstTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (secondTab != null)
            secondTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        if (thirdTab != null)
            thirdTab.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_tab_unselected));
        // Puts the saved padding back after all four backgrounds are replaced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (firstTab != null)
                firstTab.setPadding(firstLeft, firstTop, firstRight, firstBottom);
            if (secondTab != null)
                secondTab.setPadding(secondLeft, secondTop, secondRight, secondBottom);
            if (thirdTab != null)
                thirdTab.setPadding(thirdLeft, thirdTop, thirdRight, thirdBottom);
            if (myEventsTab != null)
                myEventsTab.setPadding(myEventsLeft, myEventsTop, myEventsRight, myEventsBottom);
        }
        if (firstTab != null)
            firstTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (secondTab != null)
            secondTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (thirdTab != null)
            thirdTab.setTextColor(ContextCompat.getColor(activity, R.color.app_font_color));
        if (myEventsTab != null)
            myEventsTab.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }

}
