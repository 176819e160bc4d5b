package com.pelvarel.venueiq.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ConnectListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.connectlist.ConnectListContract;
import com.pelvarel.venueiq.connectlist.ConnectListPresenterImpl;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.conf_configuration.Hall;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.ui.activity.AttendeeProfileActivity;
import com.pelvarel.venueiq.ui.activity.GripMatchActivity;
import com.pelvarel.venueiq.ui.activity.LastLocationActivity;
import com.pelvarel.venueiq.ui.activity.LocationMapActivity;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

// Home screen's connect tab: the twin of WhoIsHereActivity (tabs All / Matches / Search, the search form,
// the last-location picker, the delegates list with paging), without its toolbar
public class ConnectFragment extends HomeBaseFragment implements View.OnClickListener, ConnectListContract.ConnectListView {

    private String logTag = getClass().getSimpleName();
    private View rootView;

    /**
     * Hall ids picked in LastLocationActivity. They are joined with commas into the search string
     * and pre-ticked the next time the picker opens.
     */
    ArrayList<Integer> selectedHallIds = new ArrayList<>();
    private List<ConnectListData> connectList = new ArrayList<>();
    private List<ConnectListData> searchList = new ArrayList<>();
    private TextView tabAll, tabMatches, tabSearch;
    private View searchLayout, searchListLayout;
    private CheckBox selectedCheckBox, matchesCheckBox;
    private RecyclerView connectRecycler;
    private ConnectListAdapter connectAdapter, searchAdapter;

    private EditText nameInput, jobTitleInput, lastLocationInput, companyInput;
    /**
     * Total reported by the presenter. Paging stops once connectList holds exactly this many
     * items.
     */
    private int totalCount;

    /**
     * True while a page is being fetched, so repeated scroll events do not request the same page
     * again. showPage and setListEnabled reset it.
     */
    private boolean loading = false;

    private ConnectListContract.ConnectListPresenter presenter;

    public ConnectFragment() {
    }

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While activity is null, the analytics screen name is not reported.
        if (activity != null) {
            ((VenuIQApplication) activity.getApplication()).getFirebaseAnalytics().setCurrentScreen(activity, "Connect_Screen", "Connect_Screen");
        }
    }

    @Override
    public void setPresenter(BaseView presenter) {
        this.presenter = (ConnectListContract.ConnectListPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so views, adapters and the presenter are built
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_whois_here, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
        View showMatchesLayout = view.findViewById(R.id.layout_show_matches);
        matchesCheckBox = (CheckBox) view.findViewById(R.id.chkMatches);
        View tabsLayout;
        // Grip registration decides which tab row is shown and whether the show-matches row is.
        // The tabs are then looked up inside that row, so both rows must hold the same ids.
        if (VenuIQUtils.isRegisterOnGrip(activity)) {
            view.findViewById(R.id.layout_tabs_without_grip).setVisibility(View.GONE);
            tabsLayout = view.findViewById(R.id.layout_tabs_with_grip);
            tabsLayout.setVisibility(View.VISIBLE);
            showMatchesLayout.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.layout_tabs_with_grip).setVisibility(View.GONE);
            showMatchesLayout.setVisibility(View.GONE);
            tabsLayout = view.findViewById(R.id.layout_tabs_without_grip);
            tabsLayout.setVisibility(View.VISIBLE);
        }
        tabAll = (TextView) tabsLayout.findViewById(R.id.text_all);
        tabMatches = (TextView) tabsLayout.findViewById(R.id.text_matches);
        tabSearch = (TextView) tabsLayout.findViewById(R.id.text_search);
        searchListLayout = view.findViewById(R.id.layout_search_list);
        searchLayout = view.findViewById(R.id.layout_search);
        ((TextView) searchLayout.findViewById(R.id.tv_name)).setText(getString(R.string.show_fav));
        selectedCheckBox = (CheckBox) searchLayout.findViewById(R.id.chkSelected);
        RecyclerView recyclerViewSearch = (RecyclerView) view.findViewById(R.id.recycler_view_search);
        nameInput = (EditText) view.findViewById(R.id.et_name);
        jobTitleInput = (EditText) view.findViewById(R.id.et_job_title);
        lastLocationInput = (EditText) view.findViewById(R.id.et_last_location);
        companyInput = (EditText) view.findViewById(R.id.et_company);

        // INVISIBLE, not GONE, keeps the field's space in the form.
        if (activity.getUseGateway() == 1) {
            lastLocationInput.setVisibility(View.VISIBLE);
        } else
            lastLocationInput.setVisibility(View.INVISIBLE);

        tabAll.setOnClickListener(this);
        tabMatches.setOnClickListener(this);
        tabSearch.setOnClickListener(this);
        searchLayout.findViewById(R.id.checkbox_row).setOnClickListener(this);
        showMatchesLayout.setOnClickListener(this);
        view.findViewById(R.id.text_submit).setOnClickListener(this);
        view.findViewById(R.id.text_cancel).setOnClickListener(this);
        view.findViewById(R.id.text_reset).setOnClickListener(this);
        lastLocationInput.setOnClickListener(this);

        connectRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_connect);
        connectRecycler.setLayoutManager(new LinearLayoutManager(activity));
        connectRecycler.setItemAnimator(new DefaultItemAnimator());
        connectAdapter = new ConnectListAdapter(activity, connectList, new ConnectListAdapter.ConnectListListener() {
            @Override
            public void onItemClick(int position) {
                openProfile(connectList.get(position));
            }

            @Override
            public void onDetailsClick(int position) {
                openLocation(connectList.get(position));
            }
        });
        connectRecycler.setAdapter(connectAdapter);

        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(activity));
        recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        searchAdapter = new ConnectListAdapter(activity, searchList, new ConnectListAdapter.ConnectListListener() {
            @Override
            public void onItemClick(int position) {
                openProfile(searchList.get(position));
            }

            @Override
            public void onDetailsClick(int position) {
                openLocation(searchList.get(position));
            }
        });
        recyclerViewSearch.setAdapter(searchAdapter);

        connectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page is requested only when the last row is fully shown, no fetch is in flight
                // and the presenter exists. loading is set before the call, so a burst of
                // onScrolled events sends one request.
                if (isLastItemVisible(connectRecycler) && !loading && presenter != null) {
                    // Nothing more is requested once the list size equals the reported total.
                    if (connectList.size() != totalCount) {
                        loading = true;
                        presenter.loadMore();
                    }
                }
            }
        });

        // the presenter attaches itself through setPresenter
        new ConnectListPresenterImpl(activity, this);
    }

    private void openProfile(ConnectListData delegate) {
        // Your own entry shows an alert instead of your profile. With no stored id, the comparison
        // is against 0.
        if (PreferenceUtils.getInt(activity, "spf_user_data", "spk_delegate_id", 0) == delegate.getDelegateId()) {
            activity.showAlertFromResource(R.string.self_user_msg);
            return;
        }
        Intent intent = new Intent(activity, AttendeeProfileActivity.class);
        intent.putExtra("attendee_detail", delegate);
        intent.putExtra("from_connect", true);
        startActivity(intent);
    }

    private void openLocation(ConnectListData delegate) {
        Log.d(logTag, "onLocationClick...");
        // The map opens only when both coordinates are non-empty. Otherwise the tap does nothing.
        if (!StringUtils.isEmpty(delegate.getLocation().getMapX()) && !StringUtils.isEmpty(delegate.getLocation().getMapY())) {
            Intent location = new Intent(activity, LocationMapActivity.class);
            location.putExtra("location_map_data", delegate.getLocation());
            startActivity(location);
        }
    }

    @Override
    public void loadData() {
        // presenter is null until initViews has run, so a call before the view exists does
        // nothing.
        if (presenter != null) {
            presenter.loadCachedData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_all:
                selectTab(tabAll);
                searchListLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                connectRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.text_matches:
                // Matches opens a separate screen and leaves the selected tab unchanged.
                startActivity(new Intent(activity, GripMatchActivity.class));
                break;
            case R.id.text_search:
                selectTab(tabSearch);
                connectRecycler.setVisibility(View.GONE);
                searchListLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.text_submit:
                if (validateSearchInput()) {
                    KeyboardUtils.hideKeyboard(activity);
                    // Text fields are trimmed and the boxes go in as 1 or 0. Halls are sent as ids
                    // joined by commas, an empty string when none is picked; the location field's
                    // own text is not sent.
                    String apiStr = getString(R.string.api_delegate_search_grip_without_function, nameInput.getText().toString().trim(), jobTitleInput.getText().toString().trim(), companyInput.getText().toString().trim(), selectedCheckBox.isChecked() ? 1 : 0,
                            matchesCheckBox.isChecked() ? 1 : 0, TextUtils.join(",", selectedHallIds));
                    presenter.search(apiStr);
                }
                break;
            // Cancel shows the result list, which may still hold an earlier search's results.
            case R.id.text_cancel:
                searchLayout.setVisibility(View.GONE);
                searchListLayout.setVisibility(View.VISIBLE);
                break;
            // Reset clears the form and the chosen halls but leaves searchList as it was.
            case R.id.text_reset:
                searchListLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                nameInput.setText("");
                jobTitleInput.setText("");
                lastLocationInput.setText("");
                companyInput.setText("");
                selectedCheckBox.setChecked(false);
                matchesCheckBox.setChecked(false);
                selectedHallIds.clear();
                break;
            case R.id.checkbox_row:
                // The whole row toggles the box. performClick also runs the box's click listener.
                selectedCheckBox.performClick();
                break;
            case R.id.layout_show_matches:
                matchesCheckBox.performClick();
                break;
            case R.id.et_last_location:
                Intent toLastLocation = new Intent(activity, LastLocationActivity.class);
                toLastLocation.putParcelableArrayListExtra("last_location_data", loadLocationHalls());
                // 117 is the request code that onActivityResult matches.
                startActivityForResult(toLastLocation, 117);
                break;
        }
    }

    /**
     * A search is rejected when every text field is empty and no box is ticked. The matches box
     * counts only when the user is registered on Grip.
     */
    private boolean validateSearchInput() {
        if (VenuIQUtils.isRegisterOnGrip(activity) ?
                StringUtils.isEmpty(nameInput.getText().toString().trim())
                        && StringUtils.isEmpty(jobTitleInput.getText().toString().trim())
                        && StringUtils.isEmpty(lastLocationInput.getText().toString().trim())
                        && StringUtils.isEmpty(companyInput.getText().toString().trim())
                        && !selectedCheckBox.isChecked()
                        && !matchesCheckBox.isChecked()
                :
                StringUtils.isEmpty(nameInput.getText().toString().trim())
                        && StringUtils.isEmpty(jobTitleInput.getText().toString().trim())
                        && StringUtils.isEmpty(lastLocationInput.getText().toString().trim())
                        && StringUtils.isEmpty(companyInput.getText().toString().trim())
                        && !selectedCheckBox.isChecked()) {
            activity.showAlertFromResource(R.string.search_keyword);
            return false;
        }
        return true;
    }

    private void selectTab(TextView selected) {
        for (TextView tab : new TextView[]{tabAll, tabMatches, tabSearch}) {
            // Read before setBackground, because below Lollipop a new background drawable resets
            // the view's padding.
            int pl = tab.getPaddingLeft(), pt = tab.getPaddingTop(), pr = tab.getPaddingRight(), pb = tab.getPaddingBottom();
            tab.setBackground(ContextCompat.getDrawable(activity, tab == selected ? R.drawable.bg_tab_selected : R.drawable.bg_tab_unselected));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//restore the padding saved before setBackground
                tab.setPadding(pl, pt, pr, pb);
            }
            tab.setTextColor(ContextCompat.getColor(activity, tab == selected ? R.color.white : R.color.black));
        }
    }

    private boolean isLastItemVisible(RecyclerView recyclerView) {
        // An empty list returns false, so no page is requested before the first data arrives.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        // Only a completely visible last row counts. The cast requires a LinearLayoutManager.
        int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return lastVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos == recyclerView.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. A null intent keeps the previous selection; any other
        // result rebuilds it from the ticked halls, whose titles are shown as, e.g., "A, B".
        if (117 == requestCode && data != null) {
            selectedHallIds.clear();
            ArrayList<Hall> locationHallList = data.getParcelableArrayListExtra("last_location_data");
            ArrayList<String> locationList = new ArrayList<>();
            for (Hall hall : locationHallList) {
                if (hall.getSelected()) {
                    selectedHallIds.add(hall.getId());
                    locationList.add(hall.getTitle());
                }
            }
            lastLocationInput.setText(TextUtils.join(", ", locationList));
        }
    }

    private ArrayList<Hall> loadLocationHalls() {
        // Halls come from the stored config file, ticked where their id is already selected.
        // Malformed JSON is logged and gives an empty list.
        String locationJson = VenuIQUtils.readJsonFile(activity, "config_file");
        ArrayList<Hall> hallListFinal = new ArrayList<>();
        try {
            ConfigModel configdata = new Gson().fromJson(locationJson, ConfigModel.class);
            hallListFinal.addAll(configdata.getResponse().getConfigData().getHalls());
            for (Hall hall : hallListFinal) {
                if (selectedHallIds.indexOf(hall.getId()) != -1) {
                    hall.setSelected(true);
                }
            }
        } catch (JsonSyntaxException ex) {
            Log.d(logTag, "getConfigData--->" + ex.getMessage());
        }
        return hallListFinal;
    }

    @Override
    public void showData(List<ConnectListData> list, int total) {
        // Replaces the whole list and the total.
        totalCount = total;
        connectList.clear();
        connectList.addAll(list);
        connectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPage(List<ConnectListData> list, boolean reload, int total, int offset) {
        totalCount = total;
        if (reload) {
            connectList.clear();
            connectList.addAll(list);
            connectAdapter.notifyDataSetChanged();
            // On reload, scrolls to the row before offset, capped at total and floored at 0. For
            // example, offset 40 with total 25 goes to row 24, and offset 0 goes to row 0.
            connectRecycler.smoothScrollToPosition(Math.max(0, Math.min(total, offset) - 1));
        } else {
            int prevSize = connectList.size();
            connectList.addAll(list);
            connectAdapter.notifyDataSetChanged();
            // After an append, scrolls to the previous last row, so the new page starts just below
            // it.
            connectRecycler.smoothScrollToPosition(Math.max(0, prevSize - 1));
        }
        // Clearing the flag lets the next scroll to the end request another page.
        loading = false;
    }

    @Override
    public void setListEnabled(boolean loading) {
        // Sets the same flag the scroll listener reads: true stops page requests.
        this.loading = loading;
    }

    @Override
    public void showFavourites(List<ConnectListData> list) {
    }

    @Override
    public void showSearchResults(List<ConnectListData> list) {
        // Results replace the form with the result list.
        searchLayout.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.VISIBLE);
        searchList.clear();
        searchList.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }
}
