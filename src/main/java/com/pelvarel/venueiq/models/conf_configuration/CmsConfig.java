package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CmsConfig {

    @Expose
    @SerializedName("about_grip_url")
    private String aboutGripUrl;
    @Expose
    @SerializedName("about_app_url")
    private String aboutAppUrl;
    @Expose
    @SerializedName("about_conference_url")
    private String aboutConferenceUrl;

    //Getters
    public String getAboutGripUrl() {
        return aboutGripUrl;
    }

    public String getAboutAppUrl() {
        return aboutAppUrl;
    }

    public String getAboutConferenceUrl() {
        return aboutConferenceUrl;
    }
}
