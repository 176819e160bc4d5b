/*
 * Lists sponsors in a RecyclerView whose search box filters rows by name on every keystroke;
 * tapping a row opens the sponsor detail screen. initViews runs once from onCreateView, builds the
 * adapter over the sponsors list and creates a presenter. The presenter field is assigned only in
 * setPresenter, and loadData relies on that. When data arrives, showSponsorList refills the list
 * in place, calls resetFilter and refreshes the adapter. onResume reports the screen to Firebase
 * Analytics.
 */
package com.pelvarel.venueiq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;

import com.pelvarel.venueiq.adapters.SponsorListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.presenter.sponsor.SponsorListContract;
import com.pelvarel.venueiq.presenter.sponsor.SponsorListPresenter;
import com.pelvarel.venueiq.ui.activity.SponsorsDetailsActivity;
import com.pelvarel.venueiq.ui.utils.MySearchView;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class SponsorListFragment extends HomeBaseFragment implements SponsorListContract.SponsorListView{
    String TAG = SponsorListFragment.class.getSimpleName();
    private SponsorListPresenter presenter;
    private View rootView;
    /**
     * showSponsorList clears and refills this list rather than replacing it, keeping the same
     * reference that was handed to the adapter.
     */
    List<SponsorListData> sponsors = new ArrayList<>();
    private SponsorListAdapter adapter;
    private MySearchView searchView;


    public SponsorListFragment() {

    }

    public static SponsorListFragment newInstance() {
        return new SponsorListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        // Uses the rootView field, not the parameter; they are the same view because onCreateView
        // assigns the field before calling here.
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view_sponsor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter= new SponsorListAdapter(getActivity(), sponsors, new SponsorListAdapter.OnSponsorClickListener() {
            @Override
            public void onSponsorSelected(int position) {
                Intent i = new Intent(getActivity(), SponsorsDetailsActivity.class);
                // The sponsor's id is the only data passed to the detail screen, under the
                // "sponsor_id" extra.
                i.putExtra("sponsor_id", sponsors.get(position).getSponsorId());
                startActivity(i);
            }
        });
        recyclerView.setAdapter(adapter);
        searchView = (MySearchView) this.rootView.findViewById(R.id.searchView);
        searchView.setQueryHint(getResources().getString(R.string.pr_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves the SearchView to do its default handling after the
                // filter is applied.
                adapter.filterByName(newText);
                return false;
            }
        });
        searchView.setOnBackPressListener(new MySearchView.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                Log.d(TAG, "mSearchView.setOnBackPressListener");
                // Delegates to onSearchClosed, which does nothing unless a subclass overrides it.
                SponsorListFragment.this.onSearchClosed();
            }
        });
        searchView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the collapsed search view expands it for typing.
                searchView.setIconified(false);
            }
        }));
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The new presenter is not kept here; activity is the HomeActivity cast in the base
        // onCreate, which runs before onCreateView.
        new SponsorListPresenter(activity, this);

    }

    @Override
    public void loadData() {
        // Throws NullPointerException if setPresenter has not been called yet.
        presenter.syncSponsors();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse it, along with its adapter
        // and presenter.
        if(rootView == null){
            rootView =
                    inflater.inflate(R.layout.fragment_sponsor, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void showSponsorList(List<SponsorListData> sponsorList) {
        sponsors.clear();
        sponsors.addAll(sponsorList);
        adapter.resetFilter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSponsorDetail(SponsorListData sponsorListData) {

    }


    @Override
    public void setPresenter(BaseView presenter) {
        // The cast throws ClassCastException for any BaseView that is not a SponsorListPresenter.
        this.presenter =   (SponsorListPresenter) presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(activity!=null) {
            VenuIQApplication application = (VenuIQApplication)activity.getApplication();
            // "Sponsor_List" is passed as both the screen name and the screen class override.
            application.getFirebaseAnalytics().setCurrentScreen(getActivity(), "Sponsor_List", "Sponsor_List");
        }
    }



}
