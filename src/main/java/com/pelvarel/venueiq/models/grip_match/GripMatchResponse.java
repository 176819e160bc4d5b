/*
 * Carries the "data" array of match entries, each wrapping one GripDelegate, plus whatever
 * StatusMessage declares.
 */
package com.pelvarel.venueiq.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class GripMatchResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<GripDelegateData> data;

    public List<GripDelegateData> getData() {
        return data;
    }



}
