/*
 * Adds to the inherited status fields a list of polls taken from the JSON "data" array.
 */
package com.pelvarel.venueiq.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class PollListResponse extends StatusMessage {
    @SerializedName("data")
    @Expose
    private List<Poll> polls;

    /**
     * Null when the reply has no "data" key.
     */
    public List<Poll> getPolls() {
        return polls;
    }


}
