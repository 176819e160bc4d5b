/*
 * Pairs the connect detail screen with its presenter: the view receives a ConnectDetailModel
 * through showProfile, and the presenter adds nothing beyond BaseView.
 */
package com.pelvarel.venueiq.connectdetail;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;

public interface ConnectDetailContract {
    interface ConnectDetailView extends Callback<BaseView> {
        void showProfile(ConnectDetailModel connectDetailModel);
    }

    interface ConnectDetailPresenter extends BaseView {
    }
}
