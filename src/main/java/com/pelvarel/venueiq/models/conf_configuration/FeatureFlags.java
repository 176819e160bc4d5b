/*
 * Integer settings from the "app_settings" block of ConfigData, returned through
 * getFeatureSettings(). Every field is a boxed Integer, so a missing key yields null, and unboxing
 * that null throws NullPointerException; check for null before comparing with an int. Several
 * getters are renamed from their keys, as noted below.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureFlags {
    /**
     * Returned by getProfileOnboard().
     */
    @Expose
    @SerializedName("show_delegate_profile_wizard")
    private Integer showDelegateProfileWizard;
    /**
     * Returned by getMeetingType(). It is held only as an integer, and no meaning for its values
     * is defined here.
     */
    @Expose
    @SerializedName("meeting_selection_type")
    private Integer meetingSelectionType;
    @Expose
    @SerializedName("show_sent_received_meeting")
    private Integer showSentReceivedMeeting;
    /**
     * The JSON key has an "is_" prefix that the field and getCancelBackendMeeting() drop.
     */
    @Expose
    @SerializedName("is_cancel_backend_meeting")
    private Integer cancelBackendMeeting;
    /**
     * The JSON key has an "is_" prefix that the field and getAbstractActive() drop.
     */
    @Expose
    @SerializedName("is_abstract_active")
    private Integer abstractActive;
    @Expose
    @SerializedName("show_recommendation")
    private Integer showRecommendation;
    @Expose
    @SerializedName("show_survey")
    private Integer showSurvey;
    @Expose
    @SerializedName("show_meeting")
    private Integer showMeeting;
    @Expose
    @SerializedName("use_gateway")
    private Integer useGateway;
    /**
     * Returned by getIsHomeTeamFieldExist().
     */
    @Expose
    @SerializedName("is_home_team_field_exist")
    private Integer homeTeamFieldExist;
    /**
     * Returned by getShowBannerImage().
     */
    @Expose
    @SerializedName("banner_image_display")
    private Integer bannerImageDisplay;
    /**
     * Returned by getShowBannerAutoScroll().
     */
    @SerializedName("banner_image_auto_scroll")
    @Expose
    private Integer bannerImageAutoScroll;
    @SerializedName("use_static_beacon")
    @Expose
    private Integer useStaticBeacon;

    //Getters
    public Integer getProfileOnboard() {
        return showDelegateProfileWizard;
    }

    public Integer getMeetingType() {
        return meetingSelectionType;
    }

    public Integer getShowSentReceivedMeeting() {
        return showSentReceivedMeeting;
    }

    public Integer getCancelBackendMeeting() {
        return cancelBackendMeeting;
    }

    public Integer getAbstractActive() {
        return abstractActive;
    }

    public Integer getShowRecommendation() {
        return showRecommendation;
    }

    public Integer getShowSurvey() {
        return showSurvey;
    }

    public Integer getShowMeeting() {
        return showMeeting;
    }

    public Integer getUseGateway() {
        return useGateway;
    }

    public Integer getIsHomeTeamFieldExist() {
        return homeTeamFieldExist;
    }

    public Integer getShowBannerImage() {
        return bannerImageDisplay;
    }

    public Integer getShowBannerAutoScroll() {
        return bannerImageAutoScroll;
    }

    public Integer getUseStaticBeacon() {
        return useStaticBeacon;
    }
}
