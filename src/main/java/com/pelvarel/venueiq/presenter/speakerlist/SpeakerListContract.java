/*
 * Pairs a speaker list view, which receives a list of SpeakerListData and extends
 * Callback<BaseView>, with the presenter type that supplies it.
 */
package com.pelvarel.venueiq.presenter.speakerlist;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;

import java.util.List;

public interface SpeakerListContract {
    interface SpeakerListView extends Callback<BaseView> {

        void showSpeakerList(List<SpeakerListData> speakers);

    }

    interface Presenter extends BaseView {

    }
}
