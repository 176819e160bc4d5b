/*
 * Holds key, name, scope and data URL read from JSON. Key and name also have setters, so callers
 * can change them after parsing; scope and dataUrl can only be read.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("scope")
    private String scope;
    /**
     * Mapped from "data_url" and returned by getDataUrl().
     */
    @Expose
    @SerializedName("data_url")
    private String dataUrl;

    //Getters and Setters
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public String getDataUrl() {
        return dataUrl;
    }

}
