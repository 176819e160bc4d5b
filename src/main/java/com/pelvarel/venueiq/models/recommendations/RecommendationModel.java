package com.pelvarel.venueiq.models.recommendations;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class RecommendationModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private RecommendationResponse response;

    public RecommendationResponse getResponse() {
        return response;
    }
}
