/*
 * Top-level Gson target for a login reply; its "response" key becomes a LoginResponse carrying
 * status fields and the logged-in user.
 */
package com.pelvarel.venueiq.models.login;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class LoginModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private LoginResponse response;

    public LoginResponse getResponse() {
        return response;
    }
}
