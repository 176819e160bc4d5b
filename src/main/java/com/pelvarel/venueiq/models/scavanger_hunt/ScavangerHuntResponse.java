package com.pelvarel.venueiq.models.scavanger_hunt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ScavangerHuntResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private ScavangerHuntData data;

    public ScavangerHuntData getData() {
        return data;
    }
}
