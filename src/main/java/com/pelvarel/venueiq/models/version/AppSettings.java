package com.pelvarel.venueiq.models.version;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettings {

    @SerializedName("meeting_count")
    @Expose
    private Integer meetingCount;
    @SerializedName("can_chat")
    @Expose
    private Integer canChat;
    @SerializedName("can_create_meeting")
    @Expose
    private Integer canCreateMeeting;

    public Integer getMeetingCount() {
        return meetingCount;
    }

    public Integer getCanChat() {
        return canChat;
    }

    public Integer getCanCreateMeeting() {
        return canCreateMeeting;
    }
}
