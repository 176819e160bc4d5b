/*
 * Unlike the list responses, "data" here is one BeaconMessage object rather than an array.
 */
package com.pelvarel.venueiq.models.hall_beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class HallBeaconResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private BeaconMessage data;

    public BeaconMessage getData() {
        return data;
    }
}
