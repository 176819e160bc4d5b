/*
 * Gson-filled envelope whose "response" object becomes a LeaderBoardResponse holding the list of
 * leaderboard entries.
 */
package com.pelvarel.venueiq.models.leaderboard;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class LeaderBoardModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private LeaderBoardResponse response;

    public LeaderBoardResponse getResponse() {
        return response;
    }
}
