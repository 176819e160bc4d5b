package com.pelvarel.venueiq.models.speaker_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class SpeakerListResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<SpeakerListData> data;

    public List<SpeakerListData> getData() {
        return data;
    }
}
