package com.pelvarel.venueiq.models.recommendations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.ArrayList;
import java.util.List;

public class RecommendationResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<RecommendationItem> data = new ArrayList<>();

    public List<RecommendationItem> getData() {
        return data;
    }
}
