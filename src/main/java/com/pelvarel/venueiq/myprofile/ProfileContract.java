package com.pelvarel.venueiq.myprofile;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;

public interface ProfileContract {

    interface ProfilePresenter extends BaseView {

    }

    interface ProfileView extends Callback<BaseView> {
        void showProfile(ConnectDetailModel profile, boolean isUpdateProfile);
    }
}
