/*
 * Pairs the match screen with its presenter: the view receives the loaded match list or an
 * action's server message, and gets its presenter through the inherited callback type.
 */
package com.pelvarel.venueiq.gripmatch;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.grip_match.GripDelegateData;

import java.util.List;

public interface GripMatchContract {

    interface GripMatchView extends Callback<BaseView> {

        public void onMatchesLoaded(List<GripDelegateData> matchData);

        public void onMatchActionDone(String actionText);

    }

    interface GripMatchPresenter extends BaseView{

    }
}
