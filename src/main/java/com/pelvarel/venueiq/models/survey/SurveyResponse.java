/*
 * Adds the JSON "data" object to StatusMessage as a SurveyInfo, which getSurveyInfo returns.
 */
package com.pelvarel.venueiq.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class SurveyResponse extends StatusMessage{

    @SerializedName("data")
    @Expose
    private SurveyInfo data;

    public SurveyInfo getSurveyInfo() {
        return data;
    }
}
