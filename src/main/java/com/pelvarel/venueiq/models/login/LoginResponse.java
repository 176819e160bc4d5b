/*
 * Adds the "data" object, parsed into a LoginUser, to the status fields inherited from
 * StatusMessage; it stays null when the key is absent.
 */
package com.pelvarel.venueiq.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class LoginResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private LoginUser data;

    public LoginUser getData() {
        return data;
    }
}
