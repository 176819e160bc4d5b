/*
 * One banner entry holding the string under "image"; ConfigData collects these from its
 * "banner_image" array.
 */
package com.pelvarel.venueiq.models.bannerImages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerImage {
    @SerializedName("image")
    @Expose
    private String image;

    //Getters
    public String getImage() {
        return image;
    }

}
