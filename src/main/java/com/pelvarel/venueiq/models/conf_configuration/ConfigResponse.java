/*
 * Inner configuration block. StatusMessage adds this level's own status and message, and "data"
 * becomes the ConfigData.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ConfigResponse extends StatusMessage{
    @Expose
    @SerializedName("data")
    private ConfigData data;

    //Getters
    public ConfigData getConfigData() {
        // Named getConfigData, though the JSON key is "data".
        return data;
    }
}
