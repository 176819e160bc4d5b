package com.pelvarel.venueiq.presenter.speakerdetail;

import com.pelvarel.venueiq.presenter.BasePresenter;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.speaker_details.SpeakerDetailModel;

public interface SpeakerDetailContract {
    interface View2 extends Callback<BasePresenter> {
        void showSpeakerDetail(SpeakerDetailModel speakerDetailModel);
    }

    interface Presenter extends BasePresenter {
    }
}
