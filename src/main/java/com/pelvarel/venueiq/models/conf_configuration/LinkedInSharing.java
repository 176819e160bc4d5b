/*
 * LinkedIn entry of SocialConfig, holding the integer "is_login" and "is_sharing" values. It is
 * the only network entry here with a login value.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedInSharing {

    @Expose
    @SerializedName("is_login")
    private Integer login;
    @Expose
    @SerializedName("is_sharing")
    private Integer sharing;

    //Getters
    public Integer getLogin() {
        // Null when "is_login" is absent.
        return login;
    }

    public Integer getSharing() {
        return sharing;
    }

}
