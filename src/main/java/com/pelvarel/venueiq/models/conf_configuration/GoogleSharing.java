/*
 * Google entry of SocialConfig with just the integer "is_sharing" value.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoogleSharing {

    @Expose
    @SerializedName("is_sharing")
    private Integer sharing;

    //Getters
    public Integer getSharing() {
        // Null when "is_sharing" is absent.
        return sharing;
    }

}
