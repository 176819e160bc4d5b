/*
 * Defines how the connect list screen and its presenter talk to each other. The presenter loads
 * cached data, further pages and search results. The view shows a full list, a page, search hits
 * or favourites, and can enable or disable the list.
 */
package com.pelvarel.venueiq.connectlist;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.connect_list.ConnectListData;

import java.util.List;

public interface ConnectListContract {

    interface ConnectListView extends Callback<BaseView> {
        void showData(List<ConnectListData> connectList, int totalRecord);

        void showSearchResults(List<ConnectListData> connectList);

        void showPage(List<ConnectListData> connectList, boolean isFirstPage, int totalRecord, int rowCount);

        void setListEnabled(boolean status);

        void showFavourites(List<ConnectListData> connectList);
    }

    interface ConnectListPresenter extends BaseView {
        void loadCachedData();

        void loadMore();

        void search(String query);
    }
}
