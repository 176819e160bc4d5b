/*
 * The top-level "twitter" block of ConfigData with two strings: "tags", returned by getBuzzTags(),
 * and "share", returned by getShareTags().
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwitterConfig {
    /**
     * Kept as one string; nothing here splits it into separate tags.
     */
    @SerializedName("tags")
    @Expose
    private String tags;

    @SerializedName("share")
    @Expose
    private String share;

    //Getters
    public String getBuzzTags() {
        return tags;
    }
    public String getShareTags() {
        return share;
    }

}
