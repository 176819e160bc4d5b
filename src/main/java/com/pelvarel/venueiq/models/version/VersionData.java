/*
 * Holds integer version numbers for the program, speaker, sponsor, mentor and category data, plus
 * an "app_settings" object. Gson reads each one from the JSON key named in its annotation, and
 * each getter returns it unchanged, or null when that key is missing.
 */
package com.pelvarel.venueiq.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionData {
    @SerializedName("program")
    @Expose
    private Integer program;
    @SerializedName("speaker")
    @Expose
    private Integer speaker;
    @SerializedName("sponsor")
    @Expose
    private Integer sponsor;
    @SerializedName("mentor")
    @Expose
    private Integer mentor;
    @SerializedName("category")
    @Expose
    private Integer category;
    /**
     * Returned by getUserPermissions despite the different name; this is null when "app_settings"
     * is absent.
     */
    @SerializedName("app_settings")
    @Expose
    private AppSettings appSettings;

    public Integer getProgramVersion() {
        return program;
    }

    public Integer getSpeakerVersion() {
        return speaker;
    }

    public Integer getSponsorVersion() {
        return sponsor;
    }

    public Integer getMentorVersion() {
        return mentor;
    }

    public Integer getCategoryVersion() {
        return category;
    }

    public AppSettings getUserPermissions() {
        return appSettings;
    }
}
