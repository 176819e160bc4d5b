/*
 * Holds one poll choice parsed by Gson: its id, its text and the votes it has received.
 */
package com.pelvarel.venueiq.models.poll_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollOption {

    @SerializedName("option_id")
    @Expose
    private Integer optionId;
    /**
     * The JSON key "option" holds the display text of this choice.
     */
    @SerializedName("option")
    @Expose
    private String text;
    @SerializedName("vote_count")
    @Expose
    private Integer voteCount;

    public Integer getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
    }

    public Integer getVoteCount() {
        return voteCount;
    }

}
