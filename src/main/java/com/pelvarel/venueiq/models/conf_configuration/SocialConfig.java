/*
 * The "social" block of ConfigData, grouping an integer social-login setting with one sharing
 * object per network: LinkedInSharing, FacebookSharing, GoogleSharing and TwitterSharing. Each
 * nested object is null when its key is missing, so check it before calling its getters.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialConfig {

    @SerializedName("social_login_enabled_in_app")
    @Expose
    private Integer socialLoginEnabledInApp;
    @SerializedName("linkedin")
    @Expose
    private LinkedInSharing linkedin;
    @SerializedName("facebook")
    @Expose
    private FacebookSharing facebook;
    @SerializedName("google")
    @Expose
    private GoogleSharing google;
    /**
     * This is TwitterSharing, not the TwitterConfig that ConfigData holds under its own top-level
     * "twitter" key.
     */
    @SerializedName("twitter")
    @Expose
    private TwitterSharing twitter;

    //Getters
    public Integer getSocialLoginEnabledInApp() {
        return socialLoginEnabledInApp;
    }

    public LinkedInSharing getLinkedin() {
        return linkedin;
    }

    public FacebookSharing getFacebook() {
        return facebook;
    }

    public GoogleSharing getGoogle() {
        return google;
    }

    public TwitterSharing getTwitter() {
        return twitter;
    }
}
