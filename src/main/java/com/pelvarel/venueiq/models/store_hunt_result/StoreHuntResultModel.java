/*
 * Gson-mapped top level of the store hunt result reply; the JSON "response" object becomes a
 * StoreHuntResultResponse that getResponse returns.
 */
package com.pelvarel.venueiq.models.store_hunt_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

public class StoreHuntResultModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private StoreHuntResultResponse response;

    public StoreHuntResultResponse getResponse() {
        return response;
    }
}
