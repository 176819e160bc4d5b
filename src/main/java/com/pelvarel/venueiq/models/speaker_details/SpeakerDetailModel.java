package com.pelvarel.venueiq.models.speaker_details;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SpeakerDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SpeakerDetailResponse response;

    public SpeakerDetailResponse getResponse() {
        return response;
    }
}
