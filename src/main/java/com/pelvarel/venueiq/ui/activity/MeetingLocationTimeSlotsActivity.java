/*
 * Shows the Slot list passed in the "location_time_data" extra as a vertical RecyclerView backed
 * by SlotAdapter, and exposes that adapter through getAdapter.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelvarel.venueiq.adapters.SlotAdapter;
import com.pelvarel.venueiq.models.suggest_meeting.Slot;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class MeetingLocationTimeSlotsActivity extends VenuIQBaseActivity {

    private String tag = getClass().getSimpleName();

    private RecyclerView slotsRecycler;
    
    private SlotAdapter slotsAdapter;

    private ArrayList<Slot> slots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_location_time_slots);
        showToolbar(true, true, R.string.meeting_location_time);

        slots.clear();
        // The list from the extra replaces the initial one, so the clear above leaves no lasting
        // effect; the adapter is built from whatever list the intent carried.
        slots = getIntent().getParcelableArrayListExtra("location_time_data");
        Log.d(tag, "createDummyData-> " + slots.size());

        slotsRecycler = (RecyclerView) findViewById(R.id.recycler_view_meeting_location_slots);
        slotsRecycler.setLayoutManager(new LinearLayoutManager(this));
        slotsRecycler.setItemAnimator(new DefaultItemAnimator());
        slotsAdapter = new SlotAdapter(slots, this);
        slotsRecycler.setAdapter(slotsAdapter);
    }

    /**
     * Returns the adapter built in onCreate, or null if called before onCreate has run.
     */
    public SlotAdapter getAdapter() {
        return slotsAdapter;
    }
}
