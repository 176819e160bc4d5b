/*
 * One job entry inside Positions.values, pairing a "title" string with a nested Company.
 */
package com.pelvarel.venueiq.models.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {
    @SerializedName("company")
    @Expose
    public Company company;
    @SerializedName("title")
    @Expose
    public String title;

    //Getters
    public Company getCompany() {
        // Null when "company" is missing, so check it before calling getName().
        return company;
    }

    public String getTitle() {
        return title;
    }

}
