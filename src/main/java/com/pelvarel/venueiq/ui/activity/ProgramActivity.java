/*
 * Shows a conference programme as two tabs: sessions for one day, and the user's own events. A
 * presenter is created in onCreate, registers itself through setPresenter, and calls back into
 * showSessionsByDay and showSessions to fill the two lists that the adapters were built with. Each
 * day's list is sorted by start time, and its distinct stage names become date options. The option
 * matching today, or the next later one, is chosen and written into the first tab's label. That
 * label is also the key the search box filters by. Withdrawing from or cancelling a personal event
 * goes through a confirmation dialog and then the presenter.
 */
package com.pelvarel.venueiq.ui.activity;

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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.TextView;

import com.pelvarel.venueiq.adapters.MyEventsAdapter;
import com.pelvarel.venueiq.adapters.ProgramListAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.program.ProgramListContract;
import com.pelvarel.venueiq.program.ProgramListPresenter;
import com.pelvarel.venueiq.models.program_list.ProgramListData;
import com.pelvarel.venueiq.ui.utils.MySearchView;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProgramActivity extends VenuIQBaseActivity implements View.OnClickListener, ProgramListContract.ProgramListDisplay {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = getClass().getSimpleName();
    TextView tabPrograms, tabMyEvents;
    private RecyclerView programRecycler, myEventsRecycler;
    MySearchView searchView;

    private ProgramListAdapter programAdapter;
    private MyEventsAdapter myEventsAdapter;
    /**
     * The date option currently applied to the programme list; provisionally the first option,
     * then replaced by applyDefaultDateFilter.
     */
    private String selectedDate;
    /**
     * Row picked for withdrawal or cancellation; the dialog callbacks read this field when the
     * user confirms, not when the row was clicked.
     */
    private ProgramListData selectedEvent;

    private ProgramListContract.Presenter presenter;

    @Override
    public void setPresenter(BaseView baseView) {
        // The argument must also implement ProgramListContract.Presenter, or this cast throws
        // ClassCastException.
        presenter = (ProgramListContract.Presenter) baseView;
    }

    /**
     * These two list objects are handed to the adapters in onCreate, so the show methods refill
     * them in place instead of assigning new lists.
     */
    List<ProgramListData> programs = new ArrayList<>();
    List<ProgramListData> myEvents = new ArrayList<>();
    /**
     * Distinct stage names of the current day's sessions, in sorted session order;
     * applyDefaultDateFilter parses each one as an "MMM dd, yyyy" date.
     */
    private ArrayList<String> dateOptions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);
        showToolbar(true, true, R.string.pa_title);
        tabMyEvents = (TextView) findViewById(R.id.text_my_events);
        tabPrograms = (TextView) findViewById(R.id.text_first_tab);
        tabPrograms.setVisibility(View.VISIBLE);
        tabPrograms.setOnClickListener(this);
        tabMyEvents.setOnClickListener(this);
        programRecycler = (RecyclerView) findViewById(R.id.recycler_view_program);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        programRecycler.setLayoutManager(layoutManager);
        programRecycler.setItemAnimator(new DefaultItemAnimator());

        myEventsRecycler = (RecyclerView) findViewById(R.id.recycler_view_my_events);
        RecyclerView.LayoutManager myEventsLayoutManager = new LinearLayoutManager(this);
        myEventsRecycler.setLayoutManager(myEventsLayoutManager);
        myEventsRecycler.setItemAnimator(new DefaultItemAnimator());
        programAdapter = new ProgramListAdapter(false, false, programs, new ProgramListAdapter.OnProgramClickListener() {
            @Override
            public void onProgramSelected(int position) {
                Intent intent = new Intent(ProgramActivity.this, ProgramDetailActivity.class);
                // The clicked position is used as an index into programs to get the session id
                // passed to the detail screen.
                intent.putExtra("session_id", programs.get(position).getSessionId());
                startActivity(intent);
            }
        });
        programRecycler.setAdapter(programAdapter);

        myEventsAdapter = new MyEventsAdapter(this, myEvents, getCancelBackendMeeting(),
                new MyEventsAdapter.MyEventsClickListener() {
                    @Override
                    public void onEventClick(int index, boolean isCancelClick) {

                        // A row whose name equals the no_agenda_added text is a placeholder and
                        // ignores both plain and cancel clicks.
                        if (!myEvents.get(index).getName().equalsIgnoreCase(getString(R.string.no_agenda_added))) {
                            Log.d(logTag, "my events click-->" + isCancelClick);
                            if (!isCancelClick) {
                                Intent intent = new Intent(ProgramActivity.this, ProgramDetailActivity.class);
                                intent.putExtra("session_id", myEvents.get(index).getSessionId());
                                startActivity(intent);
                            } else {
                                // Stored in a field because the anonymous dialog listeners run
                                // later and read selectedEvent at that point.
                                selectedEvent = myEvents.get(index);
                                // Non-favourite rows are withdrawn through unregisterSession,
                                // which also takes the track name; favourite rows go through
                                // cancelMeeting with only the session id.
                                if (!selectedEvent.isFavorite()) {
                                    VenuIQUtils.showOkCancelDialog(ProgramActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                presenter.unregisterSession(selectedEvent.getSessionId(), selectedEvent.getTrackName());
                                            }

                                        }
                                    }, getString(R.string.withdraw_msg_my_event_special));
                                } else
                                    VenuIQUtils.showOkCancelDialog(ProgramActivity.this, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.d(logTag, "onCancel --> ");
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                presenter.cancelMeeting(selectedEvent.getSessionId());
                                            }

                                        }
                                    }, getString(R.string.meeting_cancel_msg));

                            }
                        }
                    }
                });
        myEventsRecycler.setAdapter(myEventsAdapter);
        searchView = (MySearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.pr_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters by the first tab's current label, which holds the selected date option,
                // combined with the typed text. Returning false leaves the SearchView's default
                // handling in place.
                programAdapter.filterByEventAndTitle(tabPrograms.getText().toString().trim(), s);

                return false;
            }
        });
        searchView.setOnBackPressListener(new MySearchView.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                Log.d(logTag, "mSearchView.setOnBackPressListener");
                ProgramActivity.this.onBackPressed();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the search view expands it and opens its text field.
                searchView.setIconified(false);
            }
        });
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // the presenter registers itself through setPresenter
        new ProgramListPresenter(this, this);
        // This call has to come after the presenter is constructed, because the presenter field
        // stays null until setPresenter runs.
        presenter.checkSessionVersions();
        requestCalendarPermissions();

    }

    @Override
    public void onBackPressed() {
        Log.d(logTag, "onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void showNoSessions() {

    }

    @Override
    public void showSessions(List<ProgramListData> sessionData) {
        // Clears and refills the list in place, then notifies the adapter, so the same list object
        // from onCreate stays in use.
        myEvents.clear();
        myEvents.addAll(sessionData);
        myEventsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSessionsByDay(List<ProgramListData> sessionData, boolean favoriteVisible, boolean eventDateVisible, boolean attendingCountVisible) {
        programs.clear();
        programs.addAll(sessionData);
        // Sorting happens before dateOptions is built, so the options come out in order of each
        // stage's earliest session.
        sortByStartTime();
        dateOptions = new ArrayList<>();
        for (ProgramListData programListData : programs) {
            if (!dateOptions.contains(programListData.getStageName())) {
                dateOptions.add(programListData.getStageName());
            }

        }
        // Provisional choice of the first option; applyDefaultDateFilter overwrites it unless date
        // parsing fails.
        selectedDate = dateOptions.get(0);
        programAdapter.notifyDataSetChanged();
        // The filter is reset before applyDefaultDateFilter filters again by the chosen date.
        programAdapter.resetFilter();
        applyDefaultDateFilter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_my_events:
                // Clears the query without submitting it (false) before hiding the search box,
                // which only applies to the programme tab.
                searchView.setQuery("", false);
                searchView.setVisibility(View.GONE);
                selectMyEventsTab();
                programRecycler.setVisibility(View.GONE);
                myEventsRecycler.setVisibility(View.VISIBLE);
                // Asks the presenter for fresh personal events each time this tab is opened; they
                // arrive through showSessions.
                presenter.refreshSessions();
                break;
            case R.id.text_first_tab:
                searchView.setVisibility(View.VISIBLE);
                tabPrograms.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
                tabMyEvents.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
                tabPrograms.setTextColor(ContextCompat.getColor(this, R.color.white));
                tabMyEvents.setTextColor(ContextCompat.getColor(this, R.color.black));
                myEventsRecycler.setVisibility(View.GONE);
                programRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void selectMyEventsTab() {
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        int padding2Left = 0;
        int padding2Top = 0;
        int padding2Right = 0;
        int padding2Bottom = 0;
        // Below Lollipop, replacing a view's background can also replace its padding, so both
        // tabs' padding is saved here and restored after the swap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            paddingLeft = tabPrograms.getPaddingLeft();
            paddingTop = tabPrograms.getPaddingTop();
            paddingRight = tabPrograms.getPaddingRight();
            paddingBottom = tabPrograms.getPaddingBottom();

            padding2Left = tabMyEvents.getPaddingLeft();
            padding2Top = tabMyEvents.getPaddingTop();
            padding2Right = tabMyEvents.getPaddingRight();
            padding2Bottom = tabMyEvents.getPaddingBottom();
        }
        // setBackground exists only from Jelly Bean (API 16); older versions use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tabMyEvents.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            tabPrograms.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        } else {
            tabMyEvents.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_selected));
            tabPrograms.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_tab_unselected));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tabPrograms.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            tabMyEvents.setPadding(padding2Left, padding2Top, padding2Right, padding2Bottom);
        }

        tabMyEvents.setTextColor(ContextCompat.getColor(this, R.color.white));
        tabPrograms.setTextColor(ContextCompat.getColor(this, R.color.black));
    }


    /**
     * Sorts programs in place in ascending start order. Each start date's string form is parsed as
     * a long, so it must be numeric. Example: a session at 900 is placed before one at 1500, since
     * comparing 1500 with 900 gives a positive result.
     */
    private void sortByStartTime() {
        Collections.sort(programs, new Comparator() {

            public int compare(Object o1, Object o2) {

                return compareSessions((ProgramListData) o1, (ProgramListData) o2);
            }

            public int compareSessions(ProgramListData s1, ProgramListData s2) {
                Long ln1 = Long.parseLong(s2.getStartDate().toString()), ln2 = Long.parseLong(s1.getStartDate().toString());
                return ln2.compareTo(ln1);
            }
        });
    }


    /**
     * Chooses the date option for today if there is one, otherwise the first option later than
     * today, otherwise the first option. Example: with options A, B, C in that order, if today
     * falls after A but before B, B is chosen. The choice sets the tab label, the adapter filter
     * and selectedDate together. A ParseException from any option stops the search, leaving the
     * label and selectedDate as they were.
     */
    private void applyDefaultDateFilter() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            String dt = VenuIQUtils.currentDate();
            Date currdate = sdf.parse(dt);
            boolean foundequal = false;
            for (int i = 0; i < dateOptions.size(); i++) {
                // Date.equals compares exact instants; both sides are parsed with the same
                // day-only pattern, so they are midnight of their days.
                if (currdate.equals(sdf.parse(dateOptions.get(i)))) {
                    foundequal = true;
                    Log.d(logTag, "equals");
                    String toSet = dateOptions.get(i);
                    tabPrograms.setText(toSet);
                    programAdapter.filterByEventAndTitle(toSet, "");
                    selectedDate = toSet;

                    break;
                }

            }
            boolean foundBefore = false;
            Log.d(logTag, "applyDefaultDateFilter-->" + foundequal + "==" + foundBefore + "==" + foundBefore);
            // Runs only when no option equals today; picks the first option in list order whose
            // date lies after today.
            if (!foundequal) {
                for (int i = 0; i < dateOptions.size(); i++) {
                    if (currdate.before(sdf.parse(dateOptions.get(i)))) {
                        Log.d(logTag, "before");
                        foundBefore = true;
                        String currentDate = dateOptions.get(i);
                        tabPrograms.setText(currentDate);
                        programAdapter.filterByEventAndTitle(currentDate, "");
                        selectedDate = currentDate;
                        break;

                    }
                }
            }
            if (!foundequal && !foundBefore) {
                // Fallback when every option lies before today.
                String currentDate = dateOptions.get(0);

                tabPrograms.setText(currentDate);
                programAdapter.filterByEventAndTitle(currentDate, "");
                selectedDate = currentDate;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the permission to permissionsToAsk only when it is not yet granted.
     */
    private boolean addIfNotGranted(List<String> permissionsToAsk, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsToAsk.add(permission);
        }
        return true;
    }

    /**
     * Runtime permission requests exist only from Marshmallow (API 23). Read and write calendar
     * permissions that are not yet granted are requested together under code 211, which
     * onRequestPermissionsResult matches. When notGranted holds names, an OK dialog listing them
     * comes first, and the request is made from its button.
     */
    private void requestCalendarPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> notGranted = new ArrayList<String>();
            List<String> permissionsToAsk = new ArrayList<String>();
            if (!addIfNotGranted(permissionsToAsk, Manifest.permission.READ_CALENDAR))
                notGranted.add("Read Calendar");
            if (!addIfNotGranted(permissionsToAsk, Manifest.permission.WRITE_CALENDAR))
                notGranted.add("Write Calendar");
            if (permissionsToAsk.size() > 0) {
                if (notGranted.size() > 0) {
                    String message = getResources().getString(R.string.pr_permsn) + notGranted.get(0);
                    for (int i = 1; i < notGranted.size(); i++) message += ", " + notGranted.get(i);
                    VenuIQUtils.showOkDialog(this, message,
                            new DialogInterface.OnClickListener() {
                                @TargetApi(Build.VERSION_CODES.M)
                                public void onClick(DialogInterface dialog, int id) {
                                    ProgramActivity.this.requestPermissions(
                                            permissionsToAsk.toArray(new String[permissionsToAsk.size()]),
                                            211);
                                }
                            });
                } else {
                    requestPermissions(permissionsToAsk.toArray(new String[permissionsToAsk.size()]),
                            211);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 211: {
                // Both calendar permissions start out as granted and are then overwritten by the
                // actual results, so a permission missing from this callback counts as granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
