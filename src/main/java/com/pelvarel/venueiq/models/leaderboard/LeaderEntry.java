/*
 * One leaderboard row (name, level, elapsed time and two image URLs), filled by Gson and read
 * through getters only.
 */
package com.pelvarel.venueiq.models.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaderEntry {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("level")
    @Expose
    private Integer level;
    /**
     * Boxed Integer, so a missing key gives null; the unit is not set here.
     */
    @SerializedName("elapsed_time")
    @Expose
    private Integer elapsedTime;
    /**
     * The LinkedIn image and "image" come from separate keys, and neither getter falls back to the
     * other.
     */
    @SerializedName("linkedin_profile_image")
    @Expose
    private String linkedinProfileImage;
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getElapsedTime() {
        return elapsedTime;
    }

    public String getLinkedinProfileImage() {
        return linkedinProfileImage;
    }

}
