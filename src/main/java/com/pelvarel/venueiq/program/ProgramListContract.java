/*
 * Declares the two sides of the program list screen: the presenter actions the screen may request
 * (reload, version check, unregister a session, cancel a meeting) and the display callbacks used
 * to show sessions, day-grouped sessions or an empty state.
 */
package com.pelvarel.venueiq.program;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.program_list.ProgramListData;

import java.util.List;

public interface ProgramListContract {

    interface Presenter extends BaseView {

        void refreshSessions();

        void checkSessionVersions();

        void unregisterSession(Integer id, String eventId);

        void cancelMeeting(Integer meetingId);
    }

    interface ProgramListDisplay extends Callback<BaseView> {

        void showSessions(List<ProgramListData> sessionData);

        /**
         * The three flags say whether any listed session falls on Monday, Tuesday or Wednesday
         * respectively.
         */
        void showSessionsByDay(List<ProgramListData> filteredSessionData, boolean hasMonday, boolean hasTuesday, boolean hasWednesday);

        void showNoSessions();

    }
}
