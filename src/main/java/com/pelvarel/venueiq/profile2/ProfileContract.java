package com.pelvarel.venueiq.profile2;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;

public interface ProfileContract {

    interface ProfileView extends BaseView {

    }

    interface ProfileDisplay extends Callback<BaseView> {
        void showProfile(ConnectDetailModel profile, boolean isUpdateProfile);
    }
}
