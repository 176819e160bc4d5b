/*
 * One entry of Registration's "fields" array, holding a label, name, type, required flag and an
 * optional list of option strings.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationField {
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Boxed Boolean read through isRequired(); it is null when the key is missing, so unboxing it
     * can throw.
     */
    @Expose
    @SerializedName("required")
    private Boolean required;
    /**
     * The explicit null matches the default. The field stays null unless the JSON has an "options"
     * array.
     */
    @Expose
    @SerializedName("options")
    private List<String> options = null;

    //Getters
    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Boolean isRequired() {
        return required;
    }

    public List<String> getOptions() {
        return options;
    }

}
