/*
 * Pairs the sync work with its view: the view gets version and beacon results, with null meaning
 * failure, a beacon-loading flag to toggle, and a signal that the stored chat count changed.
 */
package com.pelvarel.venueiq.sync;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.hall_beacon.HallBeaconModel;
import com.pelvarel.venueiq.models.version.VersionModel;

public interface SyncContract {

    interface SyncView extends Callback<BaseView> {

        public void onVersionLoaded(VersionModel model);

        public void onBeaconLoaded(HallBeaconModel model);

        public void setBeaconLoading(boolean flag);

        public void onChatCountUpdated();
    }

    interface SyncPresenter extends BaseView{

    }
}
