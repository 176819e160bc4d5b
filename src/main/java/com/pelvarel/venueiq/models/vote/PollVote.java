/*
 * A single poll answer pairing a poll id with the chosen option id, both held as strings. The
 * setters let the app build instances that Gson writes as "poll_id" and "option_id".
 */
package com.pelvarel.venueiq.models.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollVote {

    @SerializedName("poll_id")
    @Expose
    private String pollId;
    @SerializedName("option_id")
    @Expose
    private String optionId;

    public String getPollId() {
        return pollId;
    }

    public void setPollId(String pollId) {
        this.pollId = pollId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

}
