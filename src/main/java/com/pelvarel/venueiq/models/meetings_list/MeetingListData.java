/*
 * Holds the "data" object of a meeting-list reply. It has two lists of MeetingSendReceiveData
 * under "received" and "send", and a "booked" list of MyMeetingData. Any list whose key is missing
 * stays null.
 */
package com.pelvarel.venueiq.models.meetings_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.my_meetings.MyMeetingData;

import java.util.List;

public class MeetingListData {

    @SerializedName("received")
    @Expose
    private List<MeetingSendReceiveData> received;
    @SerializedName("send")
    @Expose
    private List<MeetingSendReceiveData> send;

    @SerializedName("booked")
    @Expose
    private List<MyMeetingData> booked;

    public List<MeetingSendReceiveData> getReceived() {
        return received;
    }

    /**
     * Reads the list stored under the JSON key "send".
     */
    public List<MeetingSendReceiveData> getSent() {
        return send;
    }


    public List<MyMeetingData> getBooked() {
        return booked;
    }
}
