/*
 * Declares what a survey screen receives from its presenter: the survey with the server's message,
 * or only a message after saving.
 */
package com.pelvarel.venueiq.surveyflow;

import com.pelvarel.venueiq.base.BaseView;
import com.pelvarel.venueiq.base.Callback;
import com.pelvarel.venueiq.models.survey.SurveyInfo;

public interface SurveyContract
{
    interface SurveyCallbacks extends Callback<BaseView>{
        void showSurvey(SurveyInfo surveyInfo, String message);

        void showMessage(String message);
    }

    interface Presenter extends BaseView{

    }
}
