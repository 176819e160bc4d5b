/*
 * Top-level Gson target for the my-meetings reply; its "response" key becomes a MyMeetingsResponse
 * holding status fields and the meeting list.
 */
package com.pelvarel.venueiq.models.my_meetings;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class MyMeetingsModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private MyMeetingsResponse response;

    public MyMeetingsResponse getResponse() {
        return response;
    }
}
