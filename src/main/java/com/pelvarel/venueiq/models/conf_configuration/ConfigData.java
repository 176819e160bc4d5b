/*
 * Parsed "data" block of the configuration reply, reached through
 * ConfigModel.getResponse().getConfigData(). Gson fills it key by key, nesting Hall, Registration,
 * SocialConfig, TwitterConfig, FeatureFlags, ConfigStringsModel, CmsConfig, MapFile and
 * BannerImage objects. Several getters are named differently from their keys, so trace a key by
 * its @SerializedName value rather than by the getter name. Any key absent from the reply leaves
 * its field null.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.bannerImages.BannerImage;

import java.util.List;

public class ConfigData {

    /**
     * Returned by getMapUrl().
     */
    @SerializedName("map")
    @Expose
    private String map;
    /**
     * Returned by getOnboardImageUrl().
     */
    @SerializedName("onboard_journey")
    @Expose
    private String onboardJourney;
    /**
     * Beacon major and UUID are kept as the raw strings sent; nothing here parses or validates
     * them.
     */
    @SerializedName("beacon_major")
    @Expose
    private String beaconMajor;
    @SerializedName("beacon_uuid")
    @Expose
    private String beaconUuid;
    /**
     * The key is singular "hall" but holds an array of Hall objects.
     */
    @SerializedName("hall")
    @Expose
    private List<Hall> halls;
    @SerializedName("registration")
    @Expose
    private Registration registration;
    @SerializedName("social")
    @Expose
    private SocialConfig social;
    @SerializedName("twitter")
    @Expose
    private TwitterConfig twitter;
    /**
     * Returned by getFeatureSettings().
     */
    @SerializedName("app_settings")
    @Expose
    private FeatureFlags appSettings;
    @SerializedName("app_messages")
    @Expose
    private ConfigStringsModel appMessages;
    /**
     * Returned by getAboutUrls().
     */
    @SerializedName("cms")
    @Expose
    private CmsConfig cms;
    @SerializedName("map_data")
    @Expose
    private List<MapFile> mapData;
	/**
	 * The key is singular "banner_image" but must hold an array; a single object there makes Gson
	 * fail while parsing.
	 */
	@SerializedName("banner_image")
    @Expose
    private List<BannerImage> bannerImages;
    @SerializedName("help_desk_url")
    @Expose
    private String helpDeskUrl;

    @SerializedName("heat_map_url")
    @Expose
    private String heatMapUrl;


    @SerializedName("facebook_feed_url")
    @Expose
    private String facebookFeedUrl;

    //Getters
    public CmsConfig getAboutUrls() {
        // Named for about URLs, though it returns the whole "cms" object.
        return cms;
    }

    public ConfigStringsModel getAppMessages() {
        return appMessages;
    }

    public FeatureFlags getFeatureSettings() {
        return appSettings;
    }

    public SocialConfig getSocial() {
        return social;
    }

    public List<Hall> getHalls() {
        return halls;
    }

    /**
     * Returned by getRegistrationSettings().
     */
    public Registration getRegistrationSettings() {
        return registration;
    }

    public String getFacebookFeedUrl() {
        return facebookFeedUrl;
    }

    public String getHelpDeskUrl() {
        return helpDeskUrl;
    }

    public String getHeatMapUrl() {
        return heatMapUrl;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public String getBeaconMajor() {
        return beaconMajor;
    }

    public TwitterConfig getTwitter() {
        return twitter;
    }

    public String getMapUrl() {
        return map;
    }

    public String getOnboardImageUrl() {
        return onboardJourney;
    }

    public List<MapFile> getMapData() {
        return mapData;
    }

    public List<BannerImage> getBannerImages() {
        return bannerImages;
    }

}
