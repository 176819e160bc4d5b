package com.pelvarel.venueiq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ConnectListAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.connectlist.ConnectListContract;
import com.pelvarel.venueiq.connectlist.ConnectListPresenterImpl;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.ui.activity.AttendeeProfileActivity;
import com.pelvarel.venueiq.ui.activity.LocationMapActivity;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

// Home screen's connect tab: the delegates list with paging (ConnectListPresenterImpl)
public class ConnectFragment extends HomeBaseFragment implements ConnectListContract.ConnectListView {

    private String logTag = getClass().getSimpleName();
    private View rootView;
    private RecyclerView connectRecycler;
    private ConnectListAdapter connectAdapter;
    private List<ConnectListData> connectList = new ArrayList<>();
    private ConnectListContract.ConnectListPresenter presenter;
    private int totalCount;
    private boolean loading = false;

    public ConnectFragment() {
    }

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_connect, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        connectRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_connect);
        connectRecycler.setLayoutManager(new LinearLayoutManager(activity));
        connectRecycler.setItemAnimator(new DefaultItemAnimator());
        connectAdapter = new ConnectListAdapter(activity, connectList, new ConnectListAdapter.ConnectListListener() {
            @Override
            public void onItemClick(int position) {
                if (PreferenceUtils.getInt(activity, "spf_user_data", "spk_delegate_id", 0) == connectList.get(position).getDelegateId()) {
                    activity.showAlertFromResource(R.string.self_user_msg);
                    return;
                }
                Intent intent = new Intent(activity, AttendeeProfileActivity.class);
                intent.putExtra("attendee_detail", (Parcelable) connectList.get(position));
                intent.putExtra("from_connect", true);
                startActivity(intent);
            }

            @Override
            public void onDetailsClick(int position) {
                Log.d(logTag, "onLocationClick...");
                if (!StringUtils.isEmpty(connectList.get(position).getLocation().getLatitude()) && !StringUtils.isEmpty(connectList.get(position).getLocation().getLongitude())) {
                    Intent location = new Intent(activity, LocationMapActivity.class);
                    location.putExtra("location_map_data", connectList.get(position).getLocation());
                    startActivity(location);
                }
            }
        });
        connectRecycler.setAdapter(connectAdapter);

        connectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLastItemVisible(connectRecycler) && !loading && presenter != null) {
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

    @Override
    public void loadData() {
        if (presenter != null) {
            presenter.loadCachedData();
        }
    }

    private boolean isLastItemVisible(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        int lastVisibleItemPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return lastVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos == recyclerView.getAdapter().getItemCount() - 1;
    }

    @Override
    public void showData(List<ConnectListData> list, int total) {
        totalCount = total;
        connectList.clear();
        connectList.addAll(list);
        connectAdapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void showPage(List<ConnectListData> list, boolean reload, int total, int offset) {
        totalCount = total;
        if (reload) {
            connectList.clear();
        }
        connectList.addAll(list);
        connectAdapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void setListEnabled(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void showFavourites(List<ConnectListData> list) {
        showList(list);
    }

    @Override
    public void showList(List<ConnectListData> list) {
        totalCount = list.size();
        connectList.clear();
        connectList.addAll(list);
        connectAdapter.notifyDataSetChanged();
    }
}
