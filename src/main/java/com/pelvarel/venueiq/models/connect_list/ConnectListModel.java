/*
 * Top-level wrapper that Gson fills from JSON, where "response" becomes a ConnectListResponse; the
 * rest comes from BaseModel.
 */
package com.pelvarel.venueiq.models.connect_list;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class ConnectListModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private ConnectListResponse response;


    public ConnectListResponse getResponse() {
        return response;
    }

}
