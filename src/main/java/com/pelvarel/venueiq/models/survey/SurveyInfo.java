/*
 * Survey header and its questions as read by Gson from the JSON "data" object: id, name,
 * description, an attempted flag and the question list. Each getter returns the parsed value as it
 * is, or null when its key is absent.
 */
package com.pelvarel.venueiq.models.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyInfo {

    @SerializedName("survey_id")
    @Expose
    private Integer surveyId;
    @SerializedName("survey_name")
    @Expose
    private String surveyName;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * "is_attempted" is kept as a raw Integer and is not converted to a boolean, so callers
     * compare the number themselves and must handle null.
     */
    @SerializedName("is_attempted")
    @Expose
    private Integer attempted;
    @SerializedName("questions")
    @Expose
    private List<SurveyQuestion> questions = null;

    public Integer getSurveyId() {
        return surveyId;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public String getDescription() {
        return description;
    }

    public Integer getAttempted() {
        return attempted;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }
}
