package com.pelvarel.venueiq.models.linkedin;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class LinkedInProfileModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private LinkedInProfileResponse response;

    public LinkedInProfileResponse getResponse() {
        return response;
    }
}
