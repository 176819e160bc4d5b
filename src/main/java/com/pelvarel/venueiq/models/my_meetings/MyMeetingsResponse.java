/*
 * Adds the "data" array, parsed into a list of MyMeetingData, to the status fields from
 * StatusMessage; the list stays null if the key is missing.
 */
package com.pelvarel.venueiq.models.my_meetings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

/**
 * Response class for the meetings list from server.
 */
public class MyMeetingsResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<MyMeetingData> data;

    public List<MyMeetingData> getData() {
        return data;
    }
}
