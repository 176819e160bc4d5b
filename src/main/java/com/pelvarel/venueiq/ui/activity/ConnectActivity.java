/*
 * Shows a paged list of conference delegates and a separate guest search, both parsed from server
 * JSON into ConnectListModel. On creation it takes list, page and scroll state from
 * VenuIQApplication, falls back to a cached JSON file, and otherwise requests the first page.
 * Scrolling to the last row asks for the next page. Typing three or more characters swaps in the
 * guest RecyclerView and sends a search, and clearing the text swaps back. Every response goes
 * through onResult, keyed by the request id given to requestData, which updates the shared list,
 * paging counters and cache file. onDestroy writes the state back to the application for the next
 * instance.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.gson.ApiRequest;
import com.pelvarel.gson.RequestManager;
import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.NetworkUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ConnectListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.models.BaseModel;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.models.connect_list.ConnectListModel;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.pelvarel.venueiq.ui.utils.VolleyErrorListener;
import com.venuiq.americanscms19.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ConnectActivity extends VenuIQBaseActivity implements View.OnClickListener {

    String logTag = ConnectActivity.class.getSimpleName();
    private RecyclerView recyclerViewConnect;
    /**
     * Last parsed first-page response. Its total record count stops pagination, and it is what
     * saveConnectData writes to the cache file.
     */
    private ConnectListModel connectListModel;
    /**
     * Backing list of connectAdapter. It is only changed in place with clear and addAll, so the
     * adapter keeps seeing the same list object.
     */
    private List<ConnectListData> connectList = new ArrayList<>();
    private ConnectListAdapter connectAdapter;
    /**
     * Blocks a second page request while one is pending. An empty page leaves it true, so
     * scrolling stops asking for more pages.
     */
    private boolean loadingMore = false;
    /**
     * Page number to request next. After a successful first-page load or cache restore it is 2.
     */
    private int currentPage = 1;
    private RecyclerView recyclerViewGuest;
    private TextView cancelSearchText;
    private EditText searchEditText;
    /**
     * Results of the latest search. It is replaced by the response list on each non-empty search,
     * and size() > 0 only after searchAdapter exists.
     */
    private List<ConnectListData> guestSearchResults = new ArrayList<>();
    /**
     * Null until the first non-empty search result builds it in onResult.
     */
    private ConnectListAdapter searchAdapter;
    private ProgressBar searchProgress;
    /**
     * Index of the first row of the most recently appended page. It is used to scroll near the
     * page boundary and is stored on the application in onDestroy.
     */
    private int pageStartIndex = 0;
    /**
     * Adapter position restored after loading. It is reset to 0 by pull-to-refresh.
     */
    private int savedScrollPosition = 0;
    private SwipeRefreshLayout pullToRefresh;
    private List<ConnectListData> searchListData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews must run before loadData, because loadData notifies connectAdapter and
        // scrolls recyclerViewConnect, and both are created in setupViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        showToolbar(true, true, R.string.ho_connect);
        setupViews();
        loadData();
    }

    private void setupViews() {

        RecyclerView recyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_search);
        recyclerViewGuest = (RecyclerView) findViewById(R.id.recycler_view_guest);
        cancelSearchText = (TextView) findViewById(R.id.txt_cancl_search);
        searchEditText = (EditText) findViewById(R.id.edt_search_guest);
        searchProgress = (ProgressBar) findViewById(R.id.pb_guest_search);

        // The watcher is attached after searchEditText and cancelSearchText are found. It only
        // touches the other views on a later text change, when they are already set.
        setupSearchWatcher();

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(61, 0);
            }
        });

        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.connect_pull_to_refresh);
        // The listener is held in a field so enableRefresh can attach it again after a search has
        // detached it.
        pullToRefresh.setOnRefreshListener(refreshListener);

        cancelSearchText.setOnClickListener(this);

        recyclerViewConnect = (RecyclerView) findViewById(R.id.recycler_view_connect);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewConnect.setLayoutManager(mLayoutManager);
        recyclerViewConnect.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager layoutManagerGuest = new LinearLayoutManager(this);
        recyclerViewGuest.setLayoutManager(layoutManagerGuest);
        recyclerViewGuest.setItemAnimator(new DefaultItemAnimator());


        // Tapping one's own entry shows an alert instead of opening a profile. The entry counts as
        // one's own when its delegate id equals the stored spk_delegate_id, which defaults to 0
        // when nothing is stored. Any other tap passes the tapped ConnectListData to
        // AttendeeProfileActivity.
        connectAdapter = new ConnectListAdapter(this, connectList, new ConnectListAdapter.ConnectListListener() {

            @Override
            public void onItemClick(int position) {
                if (PreferenceUtils.getInt(ConnectActivity.this, "spf_user_data", "spk_delegate_id", 0) == connectList.get(position).getDelegateId()) {
                    showAlertFromResource(R.string.self_user_msg);
                    return;
                }
                Intent intent = new Intent(ConnectActivity.this, AttendeeProfileActivity.class);
                intent.putExtra("attendee_detail", connectList.get(position));
                intent.putExtra("from_connect", true);
                startActivity(intent);

            }

            @Override
            public void onDetailsClick(int position) {
                Log.d(logTag, "onLocationClick...");
                // The map screen opens only when both map coordinates are non-empty. Otherwise the
                // tap does nothing.
                if (!StringUtils.isEmpty(connectList.get(position).getLocation().getMapX()) && !StringUtils.isEmpty(connectList.get(position).getLocation().getMapY())) {
                    Intent location = new Intent(ConnectActivity.this, LocationMapActivity.class);
                    location.putExtra("location_map_data", connectList.get(position).getLocation());
                    startActivity(location);
                }
            }
        });

        recyclerViewConnect.setAdapter(connectAdapter);

        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());

        // Same tap rules as the main list, but positions index into searchListData.
        ConnectListAdapter adapterSearchGuest = new ConnectListAdapter(ConnectActivity.this, searchListData, new ConnectListAdapter.ConnectListListener() {
            @Override
            public void onItemClick(int position) {
                if (PreferenceUtils.getInt(ConnectActivity.this, "spf_user_data", "spk_delegate_id", 0) == searchListData.get(position).getDelegateId()) {
                    showAlertFromResource(R.string.self_user_msg);
                    return;
                }

                Intent intent = new Intent(ConnectActivity.this, AttendeeProfileActivity.class);
                intent.putExtra("attendee_detail", searchListData.get(position));
                intent.putExtra("from_connect", true);
                startActivity(intent);
            }

            @Override
            public void onDetailsClick(int position) {
                Log.d(logTag, "onLocationClick");
                if (!StringUtils.isEmpty(searchListData.get(position).getLocation().getMapX()) && !StringUtils.isEmpty(searchListData.get(position).getLocation().getMapY())) {
                    Intent location = new Intent(ConnectActivity.this, LocationMapActivity.class);
                    location.putExtra("location_map_data", searchListData.get(position).getLocation());
                    startActivity(location);
                }
            }
        });
        recyclerViewSearch.setAdapter(adapterSearchGuest);

        recyclerViewConnect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page is requested only when the last row is fully visible, no request is
                // pending, and the list is shorter than the server total. For example, 20 rows of
                // 45 requests page currentPage.
                boolean pagination = isLastItemVisible(recyclerViewConnect);

                if (connectListModel != null && connectListModel.getResponse().getTotalRecord() != null) {

                    if (pagination && !loadingMore && connectList.size() != connectListModel.getResponse().getTotalRecord()) {
                        // Set before the request so later onScrolled calls in the same fling do
                        // not send duplicates.
                        loadingMore = true;
                        requestData(16, currentPage);
                    }
                }
            }
        });

        // Picks which container shows first. The search text is normally empty at creation, so the
        // pull-to-refresh list is shown.
        if (searchEditText.getText().length() > 0){
            recyclerViewGuest.setVisibility(View.VISIBLE);
        } else {
            pullToRefresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The three length checks are not exclusive. Empty text restores the list, any text switches
     * to the guest view and clears old results, and three or more characters also send a search.
     * Typing "abc" sends nothing for "a" or "ab" and a search for "abc", and each further
     * character sends another search.
     */
    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    setSearchWeight(2.0f);
                    cancelSearchText.setVisibility(View.GONE);
                    enableRefresh();
                    // Reloads from the application-held state, so connectList is replaced by
                    // whatever was stored there last.
                    loadData();
                    KeyboardUtils.hideKeyboard(ConnectActivity.this);
                    recyclerViewGuest.setVisibility(View.GONE);
                    pullToRefresh.setVisibility(View.VISIBLE);
                }

                if (s.length() > 0) {
                    setSearchWeight(1.5f);
                    cancelSearchText.setVisibility(View.VISIBLE);
                    // Clears the previous results so stale rows are not shown while the new search
                    // is pending.
                    if (guestSearchResults != null && guestSearchResults.size() > 0) {
                        guestSearchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    recyclerViewGuest.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.GONE);
                }

                if (s.length() >= 3) {
                    setSearchWeight(1.5f);
                    // Disabling refresh keeps a swipe from reloading the main list while search
                    // results are shown.
                    disableRefresh();
                    requestData(62, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSearchWeight(float weight) {
        // Width zero plus a weight lets the LinearLayout parent share the space by weight: 2.0
        // with the cancel text hidden, 1.5 with it shown. New params replace any margins set in
        // the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        searchEditText.setLayoutParams(params);
    }

    private void disableRefresh() {
        // Detaching the listener and disabling the layout both stop a refresh gesture during a
        // search.
        pullToRefresh.setOnRefreshListener(null);
        pullToRefresh.setEnabled(false);
    }

    private void enableRefresh() {
        pullToRefresh.setOnRefreshListener(refreshListener);
        pullToRefresh.setEnabled(true);
    }

    /**
     * Resets paging to page 1 and scrolling to the top before asking for the first page again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            currentPage = 1;
            savedScrollPosition = 0;
            requestData(15, currentPage);
        }
    };

    /**
     * Restores state, then decides what to do with it. An empty restored list tries the cache
     * file. A missing or empty model, or 10 or fewer rows, sends a fresh first-page request and
     * returns. Otherwise the held rows are kept. For example, 25 restored rows send no request and
     * scroll to the saved position, while 8 rows send request 15.
     */
    private void loadData() {
        loadAppState();
        if (connectList.size() < 1) {
            showCachedData();
        } else if (connectListModel == null || connectListModel.getResponse().getData().isEmpty() || connectList.size() <= 10) {
            currentPage = 1;
            requestData(15, currentPage);
            return;
        }
        // The bounds check keeps the restored position inside the current list. The cache branch
        // also reaches this check.
        if (savedScrollPosition < connectList.size()) {
            recyclerViewConnect.scrollToPosition(savedScrollPosition);

        }
    }

    private void loadAppState() {
        // Takes state from VenuIQApplication. The rows are copied into the existing connectList
        // rather than replacing the reference, so connectAdapter keeps its list.
        connectListModel = ((VenuIQApplication) getApplication()).connectListModel;

        connectList.clear();

        connectList.addAll(((VenuIQApplication) getApplication()).getConnectList());
        pageStartIndex = ((VenuIQApplication) getApplication()).connectPageStart;
        currentPage = ((VenuIQApplication) getApplication()).connectPage;
        savedScrollPosition = ((VenuIQApplication) getApplication()).connectScrollPosition;

    }

    @Override
    protected void onResume() {
        super.onResume();

        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Connect_Screen", "Connect_Screen");
    }

    @Override
    protected void onDestroy() {
        ((VenuIQApplication) getApplication()).connectListModel = connectListModel;
        ((VenuIQApplication) getApplication()).setConnectList(connectList);
        ((VenuIQApplication) getApplication()).connectPageStart = pageStartIndex;
        ((VenuIQApplication) getApplication()).connectScrollPosition = ((LinearLayoutManager) recyclerViewConnect.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        ((VenuIQApplication) getApplication()).connectPage = currentPage;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // On cancel, loadData runs only if there was text. setText("") then makes the watcher run
        // its empty-text branch, which calls loadData and hides the keyboard again.
        switch (v.getId()) {
            case R.id.txt_cancl_search:

                setSearchWeight(2.0f);

                enableRefresh();

                if (searchEditText.getText().length() > 0) {
                    loadData();
                }
                searchEditText.setText("");

                recyclerViewGuest.setVisibility(View.GONE);
                pullToRefresh.setVisibility(View.VISIBLE);

                KeyboardUtils.hideKeyboard(this);
                break;

            case R.id.layout_message:
                // Opens messaging only when both a chat login and a chat id are stored in
                // preferences. Otherwise it shows an alert that cannot be cancelled.
                String chatLogin = PreferenceUtils.getString(this, "spf_user_data", "chat_login", "");
                String chatId = PreferenceUtils.getString(this, "spf_user_data", "chat_id", "");
                if (StringUtils.isEmpty(chatLogin) || StringUtils.isEmpty(chatId)) {
                    showAlertNotCancelable(getString(R.string.chat_login_fail_msg));
                } else {
                    Intent intent = new Intent(this, MessageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads the JSON that saveConnectData wrote. An empty file, an unparsable file or a model with
     * 10 or fewer rows leads to a fresh first-page request. Otherwise one page of the cached rows
     * is shown and currentPage becomes 2, so the next scroll fetches page 2.
     */
    private void showCachedData() {
        String connectString = VenuIQUtils.readJsonFile(ConnectActivity.this, "connect_file");
        Gson gson = new Gson();

        try {
            Log.d(logTag, "showCachedData-->" + connectString);
            if (StringUtils.isEmpty(connectString)) {
                currentPage = 1;
                requestData(15, currentPage);
            } else {

                connectListModel = gson.fromJson(connectString, ConnectListModel.class);
                if (connectListModel == null || connectListModel.getResponse().getData().isEmpty() || connectListModel.getResponse().getData().size() <= 10) {
                    currentPage = 1;
                    requestData(15, currentPage);
                } else {

                    // rowCount is the server's page size and totalRecord is the full count. With
                    // rowCount 20 and totalRecord 55, only the first 20 cached rows are copied.
                    // With totalRecord 15, every row is copied.
                    int columnSize = connectListModel.getResponse().getRowCount();
                    int totalSize = connectListModel.getResponse().getTotalRecord();
                    if (totalSize > columnSize) {
                        // take only one page of the cached list
                        int countLeft = 0;
                        for (ConnectListData cList : connectListModel.getResponse().getData()) {
                            if (countLeft == columnSize)
                                break;
                            connectList.add(cList);
                            countLeft++;
                        }

                    } else {
                        connectList.addAll(connectListModel.getResponse().getData());
                    }
                    connectAdapter.notifyDataSetChanged();
                    currentPage = 2;
                }
            }
        } catch (JsonSyntaxException e) {
            Log.d(logTag, "showCachedData exception--->" + e.getMessage());
            e.printStackTrace();
            // On a parse failure the first page is requested again. Request 15 does not use the
            // page argument.
            requestData(15, 0);
        }
    }

    /**
     * Returns true only when the adapter has items and its final row is completely visible. With
     * 20 items and row 19 fully visible it returns true. NO_POSITION, meaning no row is fully
     * visible, leaves it false.
     */
    private boolean isLastItemVisible(RecyclerView mRecyclerView) {
        boolean isVisible = false;
        if (mRecyclerView.getAdapter().getItemCount() == 0) {
            isVisible = false;
        } else {
            int lastVisibleItemPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPos == RecyclerView.NO_POSITION) {
            } else if (lastVisibleItemPos == mRecyclerView.getAdapter().getItemCount() - 1) {
                isVisible = true;
            }
        }
        return isVisible;
    }

    /**
     * Builds a Volley-style ApiRequest for the given id and queues it on RequestManager. Each
     * anonymous request sends its parsed model to onResult with the same reqId, and errors go
     * through VolleyErrorListener with that reqId.
     */
    public void requestData(final int reqId, int currentPg) {
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            // Offline, it returns without a request. The alert shows only when the search text is
            // 3 characters or fewer, so typing a search does not keep raising alerts.
            if (searchEditText.getText().length() <= 3) {
                showAlert(getResources().getString(R.string.app_name), getResources().getString(R.string.error_internet));
            }
            return;
        }
        // Search requests use the inline progress bar when the text is longer than three
        // characters. With exactly three characters the loading dialog is shown instead.
        if (searchEditText.getText().length() > 3) {
            searchProgress.setVisibility(View.VISIBLE);
        } else {
            showProgressWithMessage(getResources().getString(R.string.loading));
        }

        switch (reqId) {
            case 15:
                // The URL comes from a string-resource template. currentPg is not passed in, so
                // request 15 always asks for the first page.
                String urlConnect = getString(R.string.api_config_connect, Integer.parseInt("73"), 0);

                Log.d(logTag, "getData: connect_list url=>" + getString(R.string.api_base_url) + "conferenceDelegate?" + urlConnect);
                final ApiRequest<ConnectListModel> connectModelApiRequest = new ApiRequest<ConnectListModel>(getString(R.string.api_base_url) + "conferenceDelegate?" + urlConnect, getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, reqId)) {
                    @Override
                    protected void deliverResponse(ConnectListModel response) {
                        onResult(true, reqId, response);
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            // The raw body is logged after delivery. new String uses the platform
                            // default charset.
                            String jsonString = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                    }
                };

                RequestManager.add(connectModelApiRequest);
                break;

            case 16:
                // Unlike request 15, the pagination template takes currentPg, so the page number
                // reaches the server.
                String paginationUrl = getResources().getString(R.string.api_connect_pagination, Integer.parseInt("73"), currentPg, 0);
                Log.d(logTag, "getData: pagination url=>" + getString(R.string.api_base_url) + "conferenceDelegate?page=" + paginationUrl);
                final ApiRequest<ConnectListModel> paginationConnectApiRequest = new ApiRequest<ConnectListModel>(getString(R.string.api_base_url) + "conferenceDelegate?page=" + paginationUrl, getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, reqId)) {
                    @Override
                    protected void deliverResponse(ConnectListModel response) {
                        onResult(true, reqId, response);
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String jsonString = new String(this.networkResponse.data);
                            Log.d(logTag, "response: " + jsonString);
                        }
                    }
                };

                RequestManager.add(paginationConnectApiRequest);
                break;

            case 62:
                String query;
                try {
                    // Encodes the trimmed query as UTF-8 and turns '+' into %20, so "john smith"
                    // becomes "john%20smith". Every Java platform supports UTF-8, so the catch
                    // branch, which only replaces spaces, is not expected to run.
                    query = URLEncoder.encode(searchEditText.getText().toString().trim(), "UTF-8").replace("+", "%20");
                } catch (UnsupportedEncodingException e) {
                    query = searchEditText.getText().toString().trim().replace(" ", "%20");
                }
                String url = getString(R.string.api_delegate, query, 0);

                Log.d(logTag, "search guest url:=> " + getString(R.string.api_base_url) + "delegateSearchBar?" + url);
                final ApiRequest<ConnectListModel> searchGuestApiRequest = new ApiRequest<ConnectListModel>(getString(R.string.api_base_url) + "delegateSearchBar?" + url, getApiHeaders(), null, ConnectListModel.class, new VolleyErrorListener(this, reqId)) {
                    @Override
                    protected void deliverResponse(ConnectListModel response) {
                        onResult(true, reqId, response);
                        if (this.networkResponse != null && this.networkResponse.data != null) {
                            String jsonString = new String(this.networkResponse.data);
                            Log.d(logTag, "response SEARCH_GUEST: " + jsonString);
                        }
                    }
                };

                RequestManager.add(searchGuestApiRequest);
                break;
        }
    }

    @Override
    public void onResult(boolean success, int reqId, Object result) {

        searchProgress.setVisibility(View.GONE);
        dismissProgressDialog();
        pullToRefresh.setRefreshing(false);

        if (!success) {
            if (result instanceof String) {
                loadingMore = false;
                if (searchEditText.getText().length() <= 3)
                    showRequestFailed();
                return;

            }
        }
        if (!(result instanceof BaseModel)) {
            loadingMore = false;
            if (searchEditText.getText().length() <= 3) {
                showRequestFailedDefault();
            }
            return;
        } else {
            if (!((BaseModel) result).getStatus()) {
                handleApiError(result);
                Log.e(logTag, "ServiceErr->" + ((BaseModel) result).getMessage());
                loadingMore = false;
                return;
            }
        }

        switch (reqId) {

            case 15:
                // The page counter is reset to 1 and then becomes 2 after a non-empty load, so the
                // next scroll fetches page 2. An empty response clears the list and is still
                // cached.
                currentPage = 1;
                connectListModel = (ConnectListModel) result;
                if (!connectListModel.getResponse().getStatus()) {
                    showResponseError(connectListModel.getResponse());
                    break;
                } else if (!connectListModel.getResponse().getData().isEmpty()) {
                    // In-place clear and addAll keep connectAdapter's list reference valid. The
                    // response is then cached for showCachedData.
                    connectList.clear();
                    connectList.addAll(connectListModel.getResponse().getData());
                    connectAdapter.notifyDataSetChanged();

                    currentPage++;
                    saveConnectData();


                } else {
                    //no data available
                    connectList.clear();
                    connectAdapter.notifyDataSetChanged();
                    saveConnectData();
                }

                pullToRefresh.setRefreshing(false);

                // Restores the pre-refresh position when it still fits. It is 0 after
                // pull-to-refresh.
                if (savedScrollPosition < connectList.size()) {
                    recyclerViewConnect.scrollToPosition(savedScrollPosition);
                }
                // Clearing the flag here lets scrolling request later pages again.
                loadingMore = false;
                break;

            case 16:
                ConnectListModel connectModel = (ConnectListModel) result;
                if (!connectModel.getResponse().getStatus()) {
                    loadingMore = false;
                    showResponseError(connectModel.getResponse());
                    break;
                } else if (!connectModel.getResponse().getData().isEmpty()) {
                    // When currentPage is 2, the list is replaced by this response's rows rather
                    // than appended to. It then scrolls to the last record when totalRecord is at
                    // most rowCount, or else to row rowCount - 1. With rowCount 20 and total 55 it
                    // scrolls to row 19. saveConnectData writes connectListModel, not this
                    // response.
                    if (currentPage == 2) {
                        connectList.clear();
                        connectList.addAll(connectModel.getResponse().getData());
                        connectAdapter.notifyDataSetChanged();
                        saveConnectData();
                        int currentVisible = connectModel.getResponse().getRowCount();

                        int totLeft = connectModel.getResponse().getTotalRecord();

                        if (totLeft <= currentVisible) {
                            recyclerViewConnect.smoothScrollToPosition(totLeft - 1);
                        } else {
                            recyclerViewConnect.smoothScrollToPosition(currentVisible - 1);
                        }

                    } else {
                        // Later pages are appended, and the view scrolls to the row before the
                        // first new one. A list of 40 that gets 20 more sets pageStartIndex to 40
                        // and scrolls to 39.
                        pageStartIndex = connectList.size();
                        connectList.addAll(connectModel.getResponse().getData());
                        connectAdapter.notifyDataSetChanged();
                        recyclerViewConnect.smoothScrollToPosition(pageStartIndex - 1);
                    }
                    currentPage++;
                    loadingMore = false;
                } else {
                    // An empty page means no more data. Leaving the flag set stops onScrolled from
                    // requesting again.
                    loadingMore = true;
                }
                // A page response always switches the display back to the main list, even if a
                // search view was showing.
                recyclerViewGuest.setVisibility(View.GONE);
                pullToRefresh.setVisibility(View.VISIBLE);
                break;


            case 62:
                // A new adapter is built for each result set around the new guestSearchResults
                // list. Its listeners read that field, so positions match the rows shown. An empty
                // result shows a no-data alert and leaves the previous view as it was.
                ConnectListModel connectListModelSearch = (ConnectListModel) result;
                if (connectListModelSearch != null && connectListModelSearch.getResponse().getData() != null && connectListModelSearch.getResponse().getData().size() > 0) {
                    guestSearchResults = connectListModelSearch.getResponse().getData();

                    searchAdapter = new ConnectListAdapter(this, guestSearchResults, new ConnectListAdapter.ConnectListListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Same self-check as the main list, against the search result's
                            // delegate id.
                            if (PreferenceUtils.getInt(ConnectActivity.this, "spf_user_data", "spk_delegate_id", 0) == guestSearchResults.get(position).getDelegateId()) {
                                showAlertFromResource(R.string.self_user_msg);
                                return;
                            }
                            Intent intent = new Intent(ConnectActivity.this, AttendeeProfileActivity.class);
                            intent.putExtra("attendee_detail", guestSearchResults.get(position));
                            intent.putExtra("from_connect", true);
                            startActivity(intent);
                        }

                        @Override
                        public void onDetailsClick(int position) {
                            Log.d(logTag, "onLocationClick...");
                            if (!StringUtils.isEmpty(guestSearchResults.get(position).getLocation().getMapX()) && !StringUtils.isEmpty(guestSearchResults.get(position).getLocation().getMapY())) {
                                Intent location = new Intent(ConnectActivity.this, LocationMapActivity.class);
                                location.putExtra("location_map_data", guestSearchResults.get(position).getLocation());
                                startActivity(location);
                            }
                        }
                    });
                    recyclerViewGuest.setAdapter(searchAdapter);
                    recyclerViewGuest.setVisibility(View.VISIBLE);
                    pullToRefresh.setVisibility(View.GONE);
                } else {
                    showAlertFromResource(R.string.no_data_found);
                }
                Log.d(logTag, "updateUi: search_guest");
                break;
        }
    }

    /**
     * Serializes connectListModel, the last first-page response, into connect_file, which
     * showCachedData reads on a later start when no rows are held.
     */
    private void saveConnectData() {
        Gson gson = new Gson();
        try {
            String connectString = gson.toJson(connectListModel);
            Log.d(logTag, "saveConnectDataInFile-->" + connectString);
            VenuIQUtils.writeJsonFile(ConnectActivity.this, connectString, "connect_file");
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
