/*
 * Adds the JSON "data" object to StatusMessage as a VersionData, which getData returns.
 */
package com.pelvarel.venueiq.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class VersionResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private VersionData data;

    public VersionData getData() {
        return data;
    }

}
