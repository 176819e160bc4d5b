/*
 * Holds one poll parsed by Gson: its id, question, vote total, status, message and option list.
 */
package com.pelvarel.venueiq.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Poll {
    @SerializedName("poll_id")
    @Expose
    private Integer pollId;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * Boxed Boolean, so it is null when the JSON omits the key; callers should check for null
     * before unboxing.
     */
    @SerializedName("delegate_voted")
    @Expose
    private Boolean delegateVoted;
    @SerializedName("total_vote")
    @Expose
    private Integer totalVote;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("delegate_message")
    @Expose
    private String delegateMessage;
    /**
     * The singular JSON key "option" holds the whole array of choices.
     */
    @SerializedName("option")
    @Expose
    private List<PollOption> options = null;

    public String getDelegateMessage() {
        return delegateMessage;
    }

    public Integer getPollId() {
        return pollId;
    }

    public String getQuestion() {
        return question;
    }

    public Boolean getDelegateVoted() {
        return delegateVoted;
    }

    public Integer getTotalVote() {
        return totalVote;
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public Integer getStatus() {
        return status;
    }
}
