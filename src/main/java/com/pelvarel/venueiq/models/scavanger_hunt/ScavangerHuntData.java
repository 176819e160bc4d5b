package com.pelvarel.venueiq.models.scavanger_hunt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScavangerHuntData {

    @SerializedName("scavenger_hunt_id")
    @Expose
    private Integer scavengerHuntId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("questions")
    @Expose
    private ArrayList<ScavangerHuntQuestions> questions = new ArrayList<>();

    public Integer getScavengerHuntId() {
        return scavengerHuntId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<ScavangerHuntQuestions> getQuestions() {
        return questions;
    }
}
