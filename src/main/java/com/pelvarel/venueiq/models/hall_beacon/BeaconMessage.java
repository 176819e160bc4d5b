/*
 * Beacon payload built by Gson from the "title", "message" and "beacons" keys, giving display text
 * together with the list of HallBeacon entries.
 */
package com.pelvarel.venueiq.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeaconMessage {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("beacons")
    @Expose
    private List<HallBeacon> beacons;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the parsed list, or null when "beacons" is absent.
     */
    public List<HallBeacon> getBeacons() {
        return beacons;
    }

}
