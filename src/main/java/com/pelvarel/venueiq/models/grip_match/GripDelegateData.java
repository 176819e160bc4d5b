/*
 * One element of the match list; the delegate sits one level down, under the "delegate_data" key.
 */
package com.pelvarel.venueiq.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GripDelegateData {

    @SerializedName("delegate_data")
    @Expose
    private GripDelegate delegateData;

    public GripDelegate getDelegateData() {
        return delegateData;
    }

}
