/*
 * Declares what the meeting screen receives from its presenter: the parsed meeting locations with
 * their time slots, or a plain server message.
 */
package com.pelvarel.venueiq.meeting;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.suggest_meeting.MeetingLocationTimeModel;

public interface MeetingContract
{
    interface MeetingCallbacks extends Callback<BaseView>{
        void showMeetingLocations(MeetingLocationTimeModel response);

        void showMessage(String message);
    }

    interface Presenter extends BaseView{

    }
}
