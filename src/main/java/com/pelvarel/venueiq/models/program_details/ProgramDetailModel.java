package com.pelvarel.venueiq.models.program_details;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ProgramDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ProgramDetailResponse response;

    public ProgramDetailResponse getResponse() {
        return response;
    }
}
