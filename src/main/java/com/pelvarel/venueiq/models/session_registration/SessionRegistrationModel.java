package com.pelvarel.venueiq.models.session_registration;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class SessionRegistrationModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private SessionRegistrationResponse response;

    public SessionRegistrationResponse getResponse() {
        return response;
    }
}
