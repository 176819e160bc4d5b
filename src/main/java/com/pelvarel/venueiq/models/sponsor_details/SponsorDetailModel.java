package com.pelvarel.venueiq.models.sponsor_details;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SponsorDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SponsorDetailResponse response;

    public SponsorDetailResponse getResponse() {
        return response;
    }
}
