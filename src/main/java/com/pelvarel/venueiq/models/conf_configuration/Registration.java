/*
 * The "registration" block of ConfigData, returned by getRegistrationSettings(). It holds the
 * authentication type, integer registration and verification settings, and the list of
 * RegistrationField entries.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Registration {

    @Expose
    @SerializedName("authentication_type")
    private String authenticationType;
    @Expose
    @SerializedName("in_app_registration")
    private Integer inAppRegistration;
    /**
     * An Integer like the other settings here, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("register_on_grip")
    private Integer registerOnGrip;
    /**
     * Null if "fields" is absent; the list keeps the order of the JSON array.
     */
    @Expose
    @SerializedName("fields")
    private List<RegistrationField> fields;
    @SerializedName("mobile_verification_enabled_in_app")
    @Expose
    private Integer mobileVerificationEnabledInApp;

    //Getters
    public Integer getMobileVerificationEnabledInApp() {
        return mobileVerificationEnabledInApp;
    }

    public List<RegistrationField> getFields() {
        return fields;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public Integer getInAppRegistration() {
        return inAppRegistration;
    }

    public Integer getRegisterOnGrip() {
        return registerOnGrip;
    }
}
