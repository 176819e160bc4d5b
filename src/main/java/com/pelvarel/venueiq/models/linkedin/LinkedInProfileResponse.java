package com.pelvarel.venueiq.models.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class LinkedInProfileResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private LinkedInProfile data;

    public LinkedInProfile getData() {
        return data;
    }
}
