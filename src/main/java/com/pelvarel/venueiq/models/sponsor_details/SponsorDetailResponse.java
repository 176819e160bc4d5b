package com.pelvarel.venueiq.models.sponsor_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;
import com.pelvarel.venueiq.models.sponsor_list.SponsorListData;

public class SponsorDetailResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private SponsorListData data;

    public SponsorListData getData() {
        return data;
    }
}
