/*
 * Carries the "data" array of LeaderEntry rows plus whatever StatusMessage declares.
 */
package com.pelvarel.venueiq.models.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class LeaderBoardResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<LeaderEntry> data;

    public List<LeaderEntry> getData() {
        return data;
    }

}
