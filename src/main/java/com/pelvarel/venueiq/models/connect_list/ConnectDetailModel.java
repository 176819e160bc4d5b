/*
 * Top-level wrapper that Gson fills from JSON, where the "response" object becomes a
 * ConnectDetailResponse; everything else comes from BaseModel.
 */
package com.pelvarel.venueiq.models.connect_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ConnectDetailModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConnectDetailResponse response;


    public ConnectDetailResponse getResponse() {
        return response;
    }

}
