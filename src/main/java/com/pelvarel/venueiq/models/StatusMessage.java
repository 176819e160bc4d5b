/*
 * Holds the "status" flag and "message" text of a nested reply block; EventListResponse and
 * ConfigResponse extend it and add a "data" field.
 */
package com.pelvarel.venueiq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusMessage {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("message")
    private String message;


    //Getters
    public Boolean getStatus() {
        // Null when the key is missing, since the field is a boxed Boolean.
        return status;
    }


    public String getMessage() {
        return message;
    }

}
