/*
 * Gson-filled envelope whose "response" object becomes a GripMatchResponse holding the list of
 * matched delegates.
 */
package com.pelvarel.venueiq.models.grip_match;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class GripMatchModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private GripMatchResponse response;

    public GripMatchResponse getResponse() {
        return response;
    }
}
