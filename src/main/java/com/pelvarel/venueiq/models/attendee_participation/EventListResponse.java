/*
 * Nested event-list block. StatusMessage supplies status and message, and the array under "data"
 * becomes a list of EventInfo.
 */
package com.pelvarel.venueiq.models.attendee_participation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class EventListResponse extends StatusMessage{

    /**
     * Null when "data" is absent; an empty array gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<EventInfo> events;

    //Getters
    public List<EventInfo> getEvents() {
        return events;
    }

}
