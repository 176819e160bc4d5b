/*
 * Gson-mapped top level of the version reply, wrapping its "response" object in a VersionResponse;
 * the lint suppression mutes the missing Parcelable CREATOR warning.
 */
package com.pelvarel.venueiq.models.version;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class VersionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private VersionResponse response;

    public VersionResponse getResponse() {
        return response;
    }

}
