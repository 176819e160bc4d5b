/*
 * Pairs the profile screen with its presenter: the view gets the whole detail model after a load
 * or a save, and gets its presenter through the inherited callback type.
 */
package com.pelvarel.venueiq.profile;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.my_profile.ConnectDetailModel;

public interface ProfileContract {

    interface ProfileView extends Callback<BaseView> {

        public void onProfileLoaded(ConnectDetailModel model);

        public void onProfileSaved(ConnectDetailModel model);

    }

    interface ProfilePresenter extends BaseView{

    }
}
