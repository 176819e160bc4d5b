/*
 * Gson-mapped top level of the survey reply, wrapping its "response" object in a SurveyResponse;
 * the lint suppression mutes the missing Parcelable CREATOR warning.
 */
package com.pelvarel.venueiq.models.survey;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SurveyModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SurveyResponse response;

    public SurveyResponse getResponse() {
        return response;
    }
}
