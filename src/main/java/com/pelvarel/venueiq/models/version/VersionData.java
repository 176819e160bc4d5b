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
    @SerializedName("app_settings")
    @Expose
    private AppSettings appSettings;

    public Integer getProgram() {
        return program;
    }

    public Integer getSpeaker() {
        return speaker;
    }

    public Integer getSponsor() {
        return sponsor;
    }

    public Integer getMentor() {
        return mentor;
    }

    public Integer getCategory() {
        return category;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }
}
