package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigStringsModel {

    @Expose
    @SerializedName("no_received_meeting")
    private String stringA;
    @Expose
    @SerializedName("no_sent_meeting")
    private String stringB;
    @Expose
    @SerializedName("no_booked_meeting")
    private String stringC;
    @Expose
    @SerializedName("no_agenda")
    private String stringD;
    @Expose
    @SerializedName("no_data")
    private String stringE;

    //Getters
    public String getStringA() {
        return stringA;
    }

    public String getStringB() {
        return stringB;
    }

    public String getStringC() {
        return stringC;
    }

    public String getStringD() {
        return stringD;
    }

    public String getStringE() {
        return stringE;
    }
}
