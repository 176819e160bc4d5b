/*
 * Holds the user record from a login reply, filled by Gson from snake_case JSON keys through
 * @SerializedName. Numeric values such as can_chat or is_mobile_verify are boxed Integer, so a key
 * the server omits leaves the field null rather than 0. Callers comparing against a number must
 * guard against null. Several getters are named differently from their JSON keys, so match server
 * output by the key, not by the getter name.
 */
package com.pelvarel.venueiq.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUser {

    /**
     * Read through getUserId rather than a getter named after the field.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Read through getRegistrationToken; the JSON key is plain "token", which is separate from
     * "api_token".
     */
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("api_token")
    @Expose
    private String apiToken;

    @SerializedName("chat_id")
    @Expose
    private String chatId;

    @SerializedName("chat_login")
    @Expose
    private String chatLogin;

    @SerializedName("chat_password")
    @Expose
    private String chatPassword;

    @SerializedName("is_token_saved")
    @Expose
    private Integer isTokenSaved;

    /**
     * Exposed as getServerChannelId, while the JSON key stays "ua_apid".
     */
    @SerializedName("ua_apid")
    @Expose
    private String uaApid;

    @SerializedName("beacon_major")
    @Expose
    private String beaconMajor;

    @SerializedName("beacon_uuid")
    @Expose
    private String beaconUuid;

    /**
     * Exposed as getShowParticipationIcon, not by a getter matching the field name.
     */
    @SerializedName("show_participation")
    @Expose
    private Integer showParticipation;

    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;

    @SerializedName("is_mobile_verify")
    @Expose
    private Integer isMobileVerify;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("can_chat")
    @Expose
    private Integer canChat;

    @SerializedName("can_create_meeting")
    @Expose
    private Integer canCreateMeeting;

    @SerializedName("show_in_list")
    @Expose
    private Integer showInList;

    public Integer getShowInList() {
        return showInList;
    }

    public Integer getCanChat() {
        return canChat;
    }

    public Integer getCanCreateMeeting() {
        return canCreateMeeting;
    }

    public String getImage() {
        return image;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Integer getIsMobileVerify() {
        return isMobileVerify;
    }

    public Integer getShowParticipationIcon() {
        return showParticipation;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public String getBeaconMajor() {
        return beaconMajor;
    }

    public String getServerChannelId() {
        return uaApid;
    }

    public Integer getIsTokenSaved() {
        return isTokenSaved;
    }

    /**
     * Returns the "id" key, which may be null if the server left it out, so unboxing the result
     * into an int would throw NullPointerException.
     */
    public Integer getUserId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public String getRegistrationToken() {
        return token;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatLogin() {
        return chatLogin;
    }

    public String getChatPassword() {
        return chatPassword;
    }
}
