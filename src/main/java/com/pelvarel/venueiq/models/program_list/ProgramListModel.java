package com.pelvarel.venueiq.models.program_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ProgramListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ProgramListResponse response;

    public ProgramListResponse getResponse() {
        return response;
    }
}
