/*
 * Binds the JSON "response" object of an OTP reply to an OTPResponse, which holds only the
 * inherited status fields.
 */
package com.pelvarel.venueiq.models.otp;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class OTPModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private OTPResponse response;

    public OTPResponse getResponse() {
        return response;
    }

}
