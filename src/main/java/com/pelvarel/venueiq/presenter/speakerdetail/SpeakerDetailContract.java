/*
 * Pairs a speaker detail view, which receives one loaded SpeakerDetailModel and extends
 * Callback<BaseView>, with the presenter type that drives it.
 */
package com.pelvarel.venueiq.presenter.speakerdetail;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.speaker_details.SpeakerDetailModel;

public interface SpeakerDetailContract {
    interface SpeakerDetailView extends Callback<BaseView> {
        void showSpeakerDetail(SpeakerDetailModel speakerDetailModel);
    }

    interface Presenter extends BaseView {
    }
}
