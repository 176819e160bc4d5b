/*
 * Adds the "data" object, parsed into MeetingListData, to the status fields inherited from
 * StatusMessage.
 */
package com.pelvarel.venueiq.models.meetings_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class MeetingListResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private MeetingListData data;

    public MeetingListData getData() {
        return data;
    }
}
