package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigStringsModel {

    @Expose
    @SerializedName("no_received_meeting")
    private String noReceivedMeeting;
    @Expose
    @SerializedName("no_sent_meeting")
    private String noSentMeeting;
    @Expose
    @SerializedName("no_booked_meeting")
    private String noBookedMeeting;
    @Expose
    @SerializedName("no_agenda")
    private String noAgenda;
    @Expose
    @SerializedName("no_data")
    private String noData;

    //Getters
    public String getNoReceivedMeeting() {
        return noReceivedMeeting;
    }

    public String getNoSentMeeting() {
        return noSentMeeting;
    }

    public String getNoBookedMeeting() {
        return noBookedMeeting;
    }

    public String getNoAgenda() {
        return noAgenda;
    }

    public String getNoData() {
        return noData;
    }
}
