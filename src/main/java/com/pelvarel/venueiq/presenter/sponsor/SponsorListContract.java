/*
 * Pairs a sponsor view, which receives either a list of SponsorListData or one SponsorListData to
 * show as a detail, with the presenter type behind it.
 */
package com.pelvarel.venueiq.presenter.sponsor;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;

import java.util.List;

public interface SponsorListContract {
    interface SponsorListView extends Callback<BaseView> {

        void showSponsorList(List<SponsorListData> sponsors);

        void showSponsorDetail(SponsorListData sponsorData);
    }

    interface Presenter extends BaseView {

    }
}
