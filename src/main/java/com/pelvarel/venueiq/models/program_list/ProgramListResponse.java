package com.pelvarel.venueiq.models.program_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class ProgramListResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<ProgramListData> data;

    public List<ProgramListData> getData() {
        return data;
    }
}
