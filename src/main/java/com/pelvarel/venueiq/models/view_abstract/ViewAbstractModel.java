/*
 * Gson-mapped top level of the view abstract reply, wrapping its "response" object in a
 * ViewAbstractResponse; the lint suppression mutes the missing Parcelable CREATOR warning.
 */
package com.pelvarel.venueiq.models.view_abstract;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ViewAbstractModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ViewAbstractResponse response;

    public ViewAbstractResponse getResponse() {
        return response;
    }
}
