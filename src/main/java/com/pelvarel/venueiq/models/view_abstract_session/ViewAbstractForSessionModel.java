/*
 * Gson-mapped top level of the session abstract reply, wrapping its "response" object in a
 * ViewAbstractSessionResponse; the lint suppression mutes the missing Parcelable CREATOR warning.
 */
package com.pelvarel.venueiq.models.view_abstract_session;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ViewAbstractForSessionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ViewAbstractSessionResponse response;

    public ViewAbstractSessionResponse getResponse() {
        return response;
    }
}
