/*
 * Lists the halls passed in the launching intent under "last_location_data" in a vertical
 * RecyclerView, reusing the match-interest layout and its recycler view. Nothing is fetched here;
 * getAdapter exposes the bound adapter.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelvarel.venueiq.adapters.HallAdapter;
import com.pelvarel.venueiq.models.conf_configuration.Hall;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

public class LastLocationActivity extends VenuIQBaseActivity {

    private String className = getClass().getSimpleName();

    ArrayList<Hall> hallList = new ArrayList<>();
    HallAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_interest);
        showToolbar(true, true, R.string.last_location);
        hallList.clear();
        // The intent's list replaces the field outright, so the adapter is built over that list
        // and not over the empty one created with the activity.
        hallList = getIntent().getParcelableArrayListExtra("last_location_data");


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_match_interest);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HallAdapter(hallList);
        recyclerView.setAdapter(adapter);
    }

    public HallAdapter getAdapter() {
        return adapter;
    }
}
