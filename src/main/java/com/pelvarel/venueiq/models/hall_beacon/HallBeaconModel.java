/*
 * Gson-filled envelope whose "response" object becomes a HallBeaconResponse, which wraps a single
 * BeaconMessage.
 */
package com.pelvarel.venueiq.models.hall_beacon;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class HallBeaconModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private HallBeaconResponse response;

    public HallBeaconResponse getResponse() {
        return response;
    }
}
