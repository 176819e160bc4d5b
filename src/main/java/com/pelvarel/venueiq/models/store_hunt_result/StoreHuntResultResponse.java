/*
 * Middle layer of the store hunt reply: it extends StatusMessage and adds the JSON "data" object,
 * which Gson reads into a StoreHuntResultStatus.
 */
package com.pelvarel.venueiq.models.store_hunt_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class StoreHuntResultResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private StoreHuntResultStatus data;

    public StoreHuntResultStatus getData() {
        return data;
    }
}
