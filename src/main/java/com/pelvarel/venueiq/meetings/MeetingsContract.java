package com.pelvarel.venueiq.meetings;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.meetings_list.MeetingListModel;

public interface MeetingsContract {

    interface MeetingsView extends Callback<BaseView> {

        public void onMeetingsLoaded(MeetingListModel model);

        public void onMeetingCancelled(String message);

    }

    interface MeetingsPresenter extends BaseView {

        public void loadMeetings();

        public void cancelMeeting(Integer meetingId);

    }
}
