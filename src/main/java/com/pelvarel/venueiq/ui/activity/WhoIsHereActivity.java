/*
 * Lists event attendees in a paged RecyclerView, offers a search form whose results show in a
 * second list, and opens profile, map, Grip match and hall-picker screens. Constructing
 * ConnectListPresenterImpl hands the presenter back through setPresenter; the presenter then
 * drives the view through showData, showPage, setListEnabled and showSearchResults. The connect
 * list, totalCount and the loading flag are shared between the scroll listener and showPage to
 * decide when another page is requested. Hall ids chosen in LastLocationActivity persist in
 * selectedHallIds, which seed the picker when it is reopened and feed the search request.
 */
package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvarel.util.KeyboardUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ConnectListAdapter;
import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.connectlist.ConnectListContract;
import com.pelvarel.venueiq.connectlist.ConnectListPresenterImpl;
import com.pelvarel.venueiq.models.conf_configuration.ConfigModel;
import com.pelvarel.venueiq.models.conf_configuration.Hall;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;
import com.pelvarel.venueiq.ui.utils.VenuIQUtils;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

public class WhoIsHereActivity extends VenuIQBaseActivity implements View.OnClickListener,ConnectListContract.ConnectListView{

    private String TAG =getClass().getSimpleName();

    /**
     * Ids of halls chosen in the last-location picker. They are rebuilt in onActivityResult, used
     * to pre-tick halls in loadLocationHalls, joined into the search request, and emptied by
     * resetSearchForm.
     */
    ArrayList<Integer> selectedHallIds = new ArrayList<>();
    /**
     * Backing list handed to connectAdapter. It is cleared and refilled in place rather than
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private List<ConnectListData> connectList = new ArrayList<>();
    private List<ConnectListData> searchList = new ArrayList<>();
    private TextView tabAll,tabMatches,tabSearch;
    private View searchLayout,searchListLayout;
    private CheckBox selectedCheckBox,matchesCheckBox;
    private RecyclerView connectRecycler;
    private ConnectListAdapter connectAdapter,searchAdapter;

    private EditText nameInput,jobTitleInput,lastLocationInput,companyInput;
    /**
     * Total item count reported with the last page. The scroll listener stops asking for more once
     * connectList.size() equals it.
     */
    private int totalCount;

    /**
     * Guards against duplicate page requests. It is set just before loadMore, cleared in showPage,
     * and can also be set through setListEnabled.
     */
    private boolean loading = false;

    private ConnectListContract.ConnectListPresenter presenter;

    @Override
    public void setPresenter(BaseView basePresenter){
        // The presenter passed in must implement ConnectListPresenter, or this cast throws
        // ClassCastException.
        this.presenter=(ConnectListContract.ConnectListPresenter)basePresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whois_here);
        showToolbar(true, true, R.string.ho_connect);
        View showMatchesLayout = findViewById(R.id.layout_show_matches);
        matchesCheckBox = (CheckBox) findViewById(R.id.chkMatches);
        View tabsLayout;
        // Grip registration decides which of the two tab layouts is shown and whether the
        // show-matches row is visible. The tab TextViews are then looked up inside the chosen
        // layout, so the click listeners attach to the visible copies.
        if(VenuIQUtils.isRegisterOnGrip(WhoIsHereActivity.this)){
            findViewById(R.id.layout_tabs_without_grip).setVisibility(View.GONE);
            tabsLayout = findViewById(R.id.layout_tabs_with_grip);
            tabsLayout.setVisibility(View.VISIBLE);
            showMatchesLayout.setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.layout_tabs_with_grip).setVisibility(View.GONE);
            showMatchesLayout.setVisibility(View.GONE);
            tabsLayout = findViewById(R.id.layout_tabs_without_grip);
            tabsLayout.setVisibility(View.VISIBLE);
        }
        tabAll = (TextView) tabsLayout.findViewById(R.id.text_all);
        tabMatches = (TextView) tabsLayout.findViewById(R.id.text_matches);
        tabSearch = (TextView) tabsLayout.findViewById(R.id.text_search);
        searchListLayout = findViewById(R.id.layout_search_list);
        searchLayout = findViewById(R.id.layout_search);
        ((TextView) searchLayout.findViewById(R.id.tv_name)).setText(getString(R.string.show_fav));
        selectedCheckBox = (CheckBox) searchLayout.findViewById(R.id.chkSelected);
        RecyclerView recyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_search);
        nameInput = (EditText) findViewById(R.id.et_name);
        jobTitleInput = (EditText) findViewById(R.id.et_job_title);
        lastLocationInput = (EditText) findViewById(R.id.et_last_location);
        companyInput = (EditText) findViewById(R.id.et_company);
        TextView submit = (TextView) findViewById(R.id.text_submit);
        TextView cancel = (TextView) findViewById(R.id.text_cancel);
        TextView reset = (TextView) findViewById(R.id.text_reset);


        // The last-location field is shown only when getUseGateway() returns 1. INVISIBLE, unlike
        // GONE, still keeps its space in the form.
        if (getUseGateway() == 1) {
            lastLocationInput.setVisibility(View.VISIBLE);
        }else
            lastLocationInput.setVisibility(View.INVISIBLE);

        //add click listeners
        tabAll.setOnClickListener(this);
        tabMatches.setOnClickListener(this);
        tabSearch.setOnClickListener(this);
        searchLayout.findViewById(R.id.checkbox_row).setOnClickListener(this);
        showMatchesLayout.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        reset.setOnClickListener(this);
        // The last-location field opens the hall picker on tap instead of taking typed text. Its
        // text is only ever set from the picker result.
        lastLocationInput.setOnClickListener(this);

        connectRecycler = (RecyclerView) findViewById(R.id.recycler_view_connect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        connectRecycler.setLayoutManager(linearLayoutManager);
        connectRecycler.setItemAnimator(new DefaultItemAnimator());
        connectAdapter = new ConnectListAdapter(this,connectList,new ConnectListAdapter.ConnectListListener(){

            //for showing profile
            @Override
            public void onItemClick(int pos){
                Intent intent = new Intent(WhoIsHereActivity.this,AttendeeProfileActivity.class);
                intent.putExtra("attendee_detail",connectList.get(pos));
                intent.putExtra("from_connect",true);
                startActivity(intent);
            }

            //for going to map
            @Override
            public void onDetailsClick(int pos) {
                Log.d(TAG,"onLocationClick...");
                // The map opens only when both map coordinates are non-empty; otherwise the tap
                // does nothing. getLocation() is dereferenced without a null check.
                if(!StringUtils.isEmpty(connectList.get(pos).getLocation().getMapX()) && !StringUtils.isEmpty(connectList.get(pos).getLocation().getMapY())){
                    Intent toLocMapdIntent = new Intent(WhoIsHereActivity.this,LocationMapActivity.class);
                    toLocMapdIntent.putExtra("location_map_data",connectList.get(pos).getLocation());
                    startActivity(toLocMapdIntent);
                }
            }
        });
        connectRecycler.setAdapter(connectAdapter);

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        recyclerViewSearch.setLayoutManager(searchLayoutManager);
        recyclerViewSearch.setItemAnimator(new DefaultItemAnimator());
        searchAdapter = new ConnectListAdapter(this,searchList,new ConnectListAdapter.ConnectListListener(){

            //for profile
            @Override
            public void onItemClick(int pos){
                Intent intent = new Intent(WhoIsHereActivity.this,AttendeeProfileActivity.class);
                intent.putExtra("attendee_detail",searchList.get(pos));
                intent.putExtra("from_connect",true);
                startActivity(intent);
            }


            //for map
            @Override
            public void onDetailsClick(int pos){
                Log.d(TAG,"onLocationClick");

                // Same coordinate check as the main list, but it reads from searchList, so
                // positions refer to the search results.
                if(!StringUtils.isEmpty(searchList.get(pos).getLocation().getMapX()) && !StringUtils.isEmpty(searchList.get(pos).getLocation().getMapY())) {
                    Intent toLocMapdIntent = new Intent(WhoIsHereActivity.this, LocationMapActivity.class);
                    toLocMapdIntent.putExtra("location_map_data", searchList.get(pos).getLocation());
                    startActivity(toLocMapdIntent);
                }
            }
        });
        recyclerViewSearch.setAdapter(searchAdapter);


        connectRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging trigger: the last row must be fully visible, no request may be in flight,
                // and not every item may be loaded yet. For example, with totalCount 45 and 20
                // rows loaded, loadMore is called. Setting loading first stops further scroll
                // events from firing repeat requests until showPage clears it.
                if(isLastItemVisible(connectRecycler) && !loading){
                    if(connectList.size()!=totalCount){
                        loading=true;
                        presenter.loadMore();
                    }
                }
            }
        });

        //the presenter attaches itself through setPresenter
        new ConnectListPresenterImpl(WhoIsHereActivity.this,this);
	    // This must follow the constructor above, because presenter stays null until setPresenter
	    // runs.
	    presenter.loadCachedData();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.text_all: selectAllTab();break;
            case R.id.text_matches:
                // The matches tab opens a separate activity instead of switching this screen's tab
                // state.
                startActivity(new Intent(WhoIsHereActivity.this,GripMatchActivity.class));
                break;

            case R.id.text_search: selectSearchTab();break;

            case R.id.text_submit:
                if(validateSearchInput()) {
                    KeyboardUtils.hideKeyboard(WhoIsHereActivity.this);
                    // Fills the string resource with the trimmed name, job title and company, then
                    // 1/0 flags for favourites and matches, then the comma-joined hall ids. For
                    // example, ids [3, 7] become "3,7", and no ids give an empty string. The
                    // last-location text itself is not sent; the hall ids stand for it.
                    String apiStr = getString(R.string.api_delegate_search_grip_without_function, nameInput.getText().toString().trim(), jobTitleInput.getText().toString().trim(), companyInput.getText().toString().trim(), selectedCheckBox.isChecked() ? 1 : 0,
                            matchesCheckBox.isChecked() ? 1 : 0, TextUtils.join(",", selectedHallIds));
                    presenter.search(apiStr);
                }
                break;
            case R.id.text_cancel:
                // Cancel leaves the form and shows the current search results list again without
                // clearing its contents.
                searchLayout.setVisibility(View.GONE);
                searchListLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.text_reset:
                // Reset returns to the form and clears every input, including the hidden hall
                // selection.
                searchListLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                resetSearchForm();
                break;
            case R.id.checkbox_row:
                // The whole row acts as the checkbox, so a tap anywhere on it toggles the box.
                selectedCheckBox.performClick();
                break;

            case R.id.layout_show_matches:
                matchesCheckBox.performClick();
                break;

            case R.id.et_last_location:
                Intent toLastLocaIntent = new Intent(WhoIsHereActivity.this,LastLocationActivity.class);
                toLastLocaIntent.putParcelableArrayListExtra("last_location_data",loadLocationHalls());
                // Request code 117 must match the check in onActivityResult. The current selection
                // is sent along so the picker opens with those halls ticked.
                startActivityForResult(toLastLocaIntent,117);
                break;
        }
    }

    private void resetSearchForm(){
        nameInput.setText("");
        jobTitleInput.setText("");
        lastLocationInput.setText("");
        companyInput.setText("");
        selectedCheckBox.setChecked(false);
        matchesCheckBox.setChecked(false);
        // Clearing the ids as well means the next search and the next picker visit start with no
        // halls selected.
        selectedHallIds.clear();
    }

    /**
     * Rejects a search only when every text field is blank and no checkbox is ticked, and shows an
     * alert in that case. The matches checkbox counts only for Grip-registered users, since its
     * row is hidden otherwise. For example, a non-Grip user with only matches ticked is still
     * rejected.
     */
    private boolean validateSearchInput(){
        if( VenuIQUtils.isRegisterOnGrip(WhoIsHereActivity.this) ?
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
                                && !selectedCheckBox.isChecked()
                ){

            showAlertFromResource(R.string.search_keyword);
            return false;
        }
        return true;
    }


    @Override
    public void showData(List<ConnectListData> list,int total) {
        totalCount = total;
        connectList.clear();
        connectList.addAll(list);
        connectAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPage(List<ConnectListData> list,boolean reload,int total,int offset) {
        totalCount = total;
        Log.d(TAG,"updateConnectPaginationData --> "+ reload + " -- " + total + " -- " + offset + " -- " + list.size() + " -- "+ connectList.size());
        if(reload){
            connectList.clear();
            connectList.addAll(list);
            connectAdapter.notifyDataSetChanged();
            if(total<=offset)
                connectRecycler.smoothScrollToPosition(Math.max(0, total-1));
            else
                connectRecycler.smoothScrollToPosition(Math.max(0, offset-1));
        }else {
            int prevSize = connectList.size();
            connectList.addAll(list);
            connectAdapter.notifyDataSetChanged();
            connectRecycler.smoothScrollToPosition(Math.max(0, prevSize-1));
        }
        Log.d(TAG,"updateConnectPaginationData --> "+ reload + " -- " + total + " -- " + offset + " -- " +connectList.size());
        loading=false;
    }

    @Override
    public void setListEnabled(boolean loading) {
        // The parameter shadows the field. Passing true blocks the scroll listener from requesting
        // pages.
        this.loading = loading;
    }

    @Override
    public void showFavourites(List<ConnectListData> list) {

    }

    @Override
    public void showSearchResults(List<ConnectListData> list) {
        searchLayout.setVisibility(View.GONE);
        searchListLayout.setVisibility(View.VISIBLE);
        searchList.clear();
        searchList.addAll(list);
        searchAdapter.notifyDataSetChanged();
    }





    /**
     * @return true if we are at last item
     */
    private boolean isLastItemVisible(RecyclerView recyclerView) {
        // Returns false for an empty adapter. A last row that is only partly on screen also does
        // not count, because findLastCompletelyVisibleItemPosition is used. The layout manager
        // must be a LinearLayoutManager for the cast to succeed.
        boolean result = false;

        if (recyclerView.getAdapter().getItemCount() == 0) {

        } else {

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos == recyclerView.getAdapter().getItemCount() - 1) {
                result = true;
            }


        }
        return result;
    }

    private void selectAllTab(){
        int pl=0,pt=0,pr=0,pb=0;
        int pl1=0,pt1=0,pr1=0,pb1=0;
        int pl2=0,pt2=0,pr2=0,pb2=0;
        // Padding is captured only on pre-Lollipop devices; on newer ones the zeros stay unused.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            pl = tabAll.getPaddingLeft();
            pt = tabAll.getPaddingTop();
            pr = tabAll.getPaddingRight();
            pb = tabAll.getPaddingBottom();

            pl1 = tabMatches.getPaddingLeft();
            pt1 = tabMatches.getPaddingTop();
            pr1 = tabMatches.getPaddingRight();
            pb1 = tabMatches.getPaddingBottom();

            pl2 = tabSearch.getPaddingLeft();
            pt2 = tabSearch.getPaddingTop();
            pr2 = tabSearch.getPaddingRight();
            pb2 = tabSearch.getPaddingBottom();
        }
        tabAll.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_selected));
        tabMatches.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_unselected));
        tabSearch.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_unselected));
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {//restore the padding saved before setBackground
            tabAll.setPadding(pl, pt, pr, pb);
            tabMatches.setPadding(pl1, pt1, pr1, pb1);
            tabSearch.setPadding(pl2, pt2, pr2, pb2);
        }
        tabAll.setTextColor(ContextCompat.getColor(this,R.color.white));
        tabMatches.setTextColor(ContextCompat.getColor(this,R.color.black));
        tabSearch.setTextColor(ContextCompat.getColor(this,R.color.black));

        // Hides both the search form and the results list so that only the main connect list
        // shows.
        searchListLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        connectRecycler.setVisibility(View.VISIBLE);


    }

    private void selectSearchTab(){
        int pl=0,pt=0,pr=0,pb=0;
        int pl1=0,pt1=0,pr1=0,pb1=0;
        int pl2=0,pt2=0,pr2=0,pb2=0;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            pl = tabAll.getPaddingLeft();
            pt = tabAll.getPaddingTop();
            pr = tabAll.getPaddingRight();
            pb = tabAll.getPaddingBottom();

            pl1 = tabMatches.getPaddingLeft();
            pt1 = tabMatches.getPaddingTop();
            pr1 = tabMatches.getPaddingRight();
            pb1 = tabMatches.getPaddingBottom();

            pl2 = tabSearch.getPaddingLeft();
            pt2 = tabSearch.getPaddingTop();
            pr2 = tabSearch.getPaddingRight();
            pb2 = tabSearch.getPaddingBottom();
        }
        tabSearch.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_selected));
        tabAll.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_unselected));
        tabMatches.setBackground(ContextCompat.getDrawable(this,R.drawable.bg_tab_unselected));

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {//restore the padding saved before setBackground
            tabAll.setPadding(pl, pt, pr, pb);
            tabMatches.setPadding(pl1, pt1, pr1, pb1);
            tabSearch.setPadding(pl2, pt2, pr2, pb2);
        }
        tabAll.setTextColor(ContextCompat.getColor(this,R.color.black));
        tabMatches.setTextColor(ContextCompat.getColor(this,R.color.black));
        tabSearch.setTextColor(ContextCompat.getColor(this,R.color.white));

        // Hides the connect list and opens the search form, not the previous results. Those are
        // reachable again through Cancel.
        connectRecycler.setVisibility(View.GONE);

        searchListLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 117 that carry data are handled. The id list is cleared
        // first, so halls that were unticked in the picker drop out of the selection.
        if(117==requestCode && data!=null){
           selectedHallIds.clear();
            ArrayList<Hall> locationHallList = data.getParcelableArrayListExtra("last_location_data");
            ArrayList<String> locationList = new ArrayList<>();
            for(Hall hall:locationHallList){
                // Each ticked hall adds its id to the query set and its title to the label. For
                // example, titles "Hall A" and "Hall B" become "Hall A, Hall B".
                if(hall.getSelected()){
                    selectedHallIds.add(hall.getId());
                    locationList.add(hall.getTitle());
                }
            }
            if(locationList.isEmpty()){
                lastLocationInput.setText("");
            } else {
                String joinedLocation = TextUtils.join(", ", locationList);
                lastLocationInput.setText(joinedLocation);
            }
            locationList.clear();
            locationHallList.clear();

        }
    }

    /**
     * Builds the picker input from the stored config_file JSON, copying its halls and ticking any
     * whose id is already in selectedHallIds. If the JSON is malformed, the error is only logged
     * and an empty list is returned. Other exceptions, such as null config sections, are not
     * caught here.
     */
    private ArrayList<Hall> loadLocationHalls() {
        String locationJson = VenuIQUtils.readJsonFile(WhoIsHereActivity.this, "config_file");
        Gson gson = new Gson();
        ArrayList<Hall> hallListFinal = new ArrayList<>();
        try {
            Log.d(TAG,"getConfigData-->" + locationJson);
            ConfigModel configdata = gson.fromJson(locationJson,ConfigModel.class);
            List<Hall> hallList = configdata.getResponse().getConfigData().getHalls();
            hallListFinal.addAll(hallList);

            for(Hall hall:hallListFinal){
                // indexOf compares with equals on boxed Integer values, so ids match by value
                // rather than by reference.
                if(selectedHallIds.indexOf(hall.getId())!=-1){
                    hall.setSelected(true);
                }
            }
        } catch( JsonSyntaxException ex){
            Log.d(TAG,"getConfigData--->" + ex.getMessage());
            ex.printStackTrace();

        }

        return hallListFinal;
    }
}
