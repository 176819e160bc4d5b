package com.pelvarel.venueiq.models.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ProgramDetailResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private ProgramDetailData data;

    public ProgramDetailData getData() {
        return data;
    }
}
