/*
 * Outgoing vote body that the app builds through setters and Gson serializes; it has no getters,
 * so its values are only read through serialization.
 */
package com.pelvarel.venueiq.models.vote;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoteRequest {

    @SerializedName("conference_id")
    @Expose
    private String conferenceId;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("delegate_id")
    @Expose
    private String delegateId;
    /**
     * The explicit null matches the default value. With default Gson settings, null fields are
     * left out of the output, so an unset vote_data is omitted from the JSON.
     */
    @SerializedName("vote_data")
    @Expose
    private List<PollVote> voteData = null;

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDelegateId(String delegateId) {
        this.delegateId = delegateId;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in what
     * is serialized.
     */
    public void setVoteData(List<PollVote> voteData) {
        this.voteData = voteData;
    }
}
