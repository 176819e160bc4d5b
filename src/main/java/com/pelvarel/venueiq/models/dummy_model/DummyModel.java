/*
 * Gson-filled envelope whose "response" JSON object maps to a DummyResponse, which adds nothing to
 * StatusMessage.
 */
package com.pelvarel.venueiq.models.dummy_model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class DummyModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private DummyResponse response;

    public DummyResponse getResponse() {
        return response;
    }
}
