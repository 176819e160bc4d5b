/*
 * Gson target for a LinkedIn profile keyed in camelCase, such as "firstName" and "pictureUrl". All
 * fields are public as well as having getters, so code may read or overwrite them directly. Job
 * history nests as Positions, whose values are Position entries that each carry a Company.
 */
package com.pelvarel.venueiq.models.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedInProfile {
    /**
     * Every field except positions is a String; a missing key leaves it null.
     */
    @SerializedName("emailAddress")
    @Expose
    public String emailAddress;
    @SerializedName("firstName")
    @Expose
    public String firstName;
    @SerializedName("headline")
    @Expose
    public String headline;
    @SerializedName("industry")
    @Expose
    public String industry;
    @SerializedName("lastName")
    @Expose
    public String lastName;
    @SerializedName("pictureUrl")
    @Expose
    public String pictureUrl;
    /**
     * Parsed from an object with "_total" and "values" keys, not from a plain array.
     */
    @SerializedName("positions")
    @Expose
    public Positions positions;
    @SerializedName("publicProfileUrl")
    @Expose
    public String publicProfileUrl;
    @SerializedName("summary")
    @Expose
    public String summary;

    //Getters
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHeadline() {
        return headline;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Positions getPositions() {
        return positions;
    }

    public String getPublicProfileUrl() {
        return publicProfileUrl;
    }

    public String getSummary() {
        return summary;
    }
}
