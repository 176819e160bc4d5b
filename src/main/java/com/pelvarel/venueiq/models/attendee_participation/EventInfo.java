/*
 * One event entry from the "data" array of an EventListResponse, holding its name, location, and
 * start and end dates.
 */
package com.pelvarel.venueiq.models.attendee_participation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventInfo {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("location")
    private String location;
    /**
     * Both dates are JSON integers, so Gson fails on a non-numeric value such as a date string.
     * Either date is null when its key is absent.
     */
    @Expose
    @SerializedName("start_date")
    private Integer startDate;
    @Expose
    @SerializedName("end_date")
    private Integer endDate;

    //Getters
    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public Integer getEndDate() {
        return endDate;
    }
}
