package com.pelvarel.venueiq.base.connect;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.connect_list.ConnectDetailData;

public interface ConnectContract {

    interface ConnectCallback extends Callback<BaseView> {

        public void onDetailLoaded(ConnectDetailData data);

        public void onFavourited(String msg);

    }

    interface Presenter extends BaseView {

    }
}
