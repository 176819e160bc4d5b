/*
 * Top-level configuration reply. BaseModel gives the outer status and message, and "response"
 * holds a ConfigResponse whose "data" is the ConfigData.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ConfigModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConfigResponse response;

    //Getters
    public ConfigResponse getResponse() {
        // Null if "response" is missing, so check it before calling getConfigData().
        return response;
    }


}
