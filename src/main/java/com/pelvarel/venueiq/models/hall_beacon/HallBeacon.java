package com.pelvarel.venueiq.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HallBeacon {

    @SerializedName("major")
    @Expose
    private String major;
    @SerializedName("minor")
    @Expose
    private String minor;

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

}
