/*
 * Top-level Gson target for a meeting-list reply; its "response" key becomes a MeetingListResponse
 * with status fields and a MeetingListData payload.
 */
package com.pelvarel.venueiq.models.meetings_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class MeetingListModel extends BaseModel {


    @SerializedName("response")
    @Expose
    private MeetingListResponse response;

    public MeetingListResponse getResponse() {
        return response;
    }
}
