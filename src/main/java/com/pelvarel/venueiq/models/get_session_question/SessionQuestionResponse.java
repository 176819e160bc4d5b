/*
 * Holds the "data" array of questions alongside whatever StatusMessage declares.
 */
package com.pelvarel.venueiq.models.get_session_question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class SessionQuestionResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<SessionQuestion> data;

    /**
     * Returns the list Gson built for the "data" key, or null if the key was absent.
     */
    public List<SessionQuestion> getQuestions() {
        return data;
    }
}
