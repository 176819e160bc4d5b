/*
 * Gson-filled profile of a matched delegate: name, company, designation, image, delegate id, match
 * status, last-seen location and two interest lists. Several getters use names that differ from
 * their JSON keys: answer, subject_interests, match_interests and location_map are read through
 * getPotentialMatch, getInterestedIn, getLookingToMeet and getLastSeen. Only matchStatus has a
 * setter, so it is the one value callers can change after parsing.
 */
package com.pelvarel.venueiq.models.grip_match;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GripDelegate {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("delegate_id")
    @Expose
    private Integer delegateId;
    /**
     * The key has a capital S; Gson matches serialized names exactly, so "match_status" in the
     * JSON would leave this null.
     */
    @SerializedName("match_Status")
    @Expose
    private Integer matchStatus ;
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;
    @SerializedName("subject_interests")
    @Expose
    private List<String> subjectInterests;
    @SerializedName("match_interests")
    @Expose
    private List<String> matchInterests;

    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * Returns the raw "answer" string under a different name.
     */
    public String getPotentialMatch() {
        return answer;
    }

    public List<String> getInterestedIn() {
        return subjectInterests;
    }

    public List<String> getLookingToMeet() {
        return matchInterests;
    }

    /**
     * Returns the parsed "location_map" object, or null when that key is missing.
     */
    public LocationMap getLastSeen()
    {
        return locationMap;
    }


    public Integer getMatchStatus()
    {
        return matchStatus;
    }

    /**
     * Overwrites only the in-memory value and does not re-send it anywhere.
     */
    public void setMatchStatus(Integer matchStatus) {
        this.matchStatus = matchStatus;
    }

    public Integer getMatchDelegateId() {
        return delegateId;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

}
