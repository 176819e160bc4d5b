/*
 * Gson-filled envelope for the session-question reply; the "response" object becomes a
 * SessionQuestionResponse, whose "data" array holds SessionQuestion entries.
 */
package com.pelvarel.venueiq.models.get_session_question;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class GetQuestionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SessionQuestionResponse response;

    public SessionQuestionResponse getResponse() {
        return response;
    }

}
