/*
 * Binds the JSON "response" object of a poll-list reply to a PollListResponse, which holds the
 * status fields and the parsed polls.
 */
package com.pelvarel.venueiq.models.poll_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class PollListModel extends BaseModel {
    @SerializedName("response")
    @Expose
    private PollListResponse response;

    public PollListResponse getResponse() {
        return response;
    }

}
