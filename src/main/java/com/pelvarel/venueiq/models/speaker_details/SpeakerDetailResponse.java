package com.pelvarel.venueiq.models.speaker_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;
import com.pelvarel.venueiq.models.speaker_list.SpeakerListData;

public class SpeakerDetailResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private SpeakerListData data;

    public SpeakerListData getData() {
        return data;
    }
}
