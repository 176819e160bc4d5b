package com.pelvarel.venueiq.models.sponsor_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class SponsorListResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<SponsorListData> data;

    public List<SponsorListData> getData() {
        return data;
    }
}
