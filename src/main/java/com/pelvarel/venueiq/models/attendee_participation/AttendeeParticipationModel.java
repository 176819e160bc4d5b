/*
 * Top-level reply for attendee participation: the outer status and message come from BaseModel,
 * and the event list sits under "response".
 */
package com.pelvarel.venueiq.models.attendee_participation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

public class AttendeeParticipationModel extends BaseModel {
    @Expose
    @SerializedName("response")
    private EventListResponse response;

    //Getters
    public EventListResponse getResponse() {
        // Null if the reply has no "response" object.
        return response;
    }

}
