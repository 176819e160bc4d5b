package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import com.pelvarel.venueiq.adapters.SpeakerListAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;
import com.pelvarel.venueiq.presenter.speakerlist.SpeakerListContract;
import com.pelvarel.venueiq.presenter.speakerlist.SpeakerListPresenter;
import com.pelvarel.venueiq.ui.utils.MySearchView;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists speakers with a name filter. A tap opens SpeakerDetailActivity with the speaker's id and
 * name.
 */
public class SpeakerListActivity extends VenuIQBaseActivity implements SpeakerListContract.SpeakerListView {

    private String tag = getClass().getSimpleName();
    /**
     * The adapter is built on this same list object, so showSpeakerList refills it in place and
     * never replaces it.
     */
    List<SpeakerListData> speakers = new ArrayList<>();
    private SpeakerListAdapter adapter;
    private MySearchView searchView;

    private SpeakerListPresenter presenter;

    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (SpeakerListPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_list);
        showToolbar(true, true, R.string.pa_speakers);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_speaker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SpeakerListAdapter(this, speakers, new SpeakerListAdapter.OnSpeakerClickListener() {
            @Override
            public void onSpeakerSelected(int position) {
                Intent intent = new Intent(SpeakerListActivity.this, SpeakerDetailActivity.class);
                intent.putExtra("speaker_id", speakers.get(position).getSpeakerId());
                intent.putExtra("speaker_name", speakers.get(position).getName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        searchView = (MySearchView) findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.pr_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling. Filtering
                // already runs on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change, including the empty string when the query is cleared.
                adapter.filterByName(newText);
                return false;
            }
        });
        searchView.setOnBackPressListener(new MySearchView.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                Log.d(tag, "mSearchView.setOnBackPressListener");
                // Back pressed inside the search view is forwarded, so it leaves the screen.
                SpeakerListActivity.this.onBackPressed();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the collapsed view expands it and opens the text field.
                searchView.setIconified(false);
            }
        });
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // the presenter registers itself through setPresenter
        new SpeakerListPresenter(this, this);
        presenter.syncSpeakers();
    }

    @Override
    public void showSpeakerList(List<SpeakerListData> speakerList) {
        // Clear and addAll keep the list object the adapter holds. The filter is reset after the
        // refill and before notifyDataSetChanged.
        speakers.clear();
        speakers.addAll(speakerList);
        adapter.resetFilter();
        adapter.notifyDataSetChanged();
    }
}
