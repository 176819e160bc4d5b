/*
 * Adds to StatusMessage the JSON "data" array, read as a list of titled slot groups; getData
 * returns null when "data" is absent.
 */
package com.pelvarel.venueiq.models.suggest_meeting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class MeetingLocationTimeResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<MeetingLocationTimeSlotData> data;

    public List<MeetingLocationTimeSlotData> getData() {
        return data;
    }
}
