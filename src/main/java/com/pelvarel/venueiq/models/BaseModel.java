/*
 * Base envelope for server replies. Gson fills the top-level "status" flag and "message" text, and
 * subclasses such as ConfigModel and AttendeeParticipationModel add their own "response" payload.
 */
package com.pelvarel.venueiq.models;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressLint("ParcelCreator")
public class BaseModel extends com.pelvarel.model.BaseModel {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("messages")
    @Expose
    private Messages messages;

    //Getters
    public Boolean getStatus() {
        // This is a boxed Boolean, so it is null when the reply has no "status" key, and unboxing
        // it then throws NullPointerException.
        return status;
    }


    public String getMessage() {
        return message;
    }

    /**
     * Declares no fields, so Gson keeps none of the keys inside "messages".
     */
    public class Messages {

    }
}
