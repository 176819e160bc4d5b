/*
 * Gson-mapped top level of the meeting time reply, wrapping its "response" object in a
 * MeetingLocationTimeResponse; the lint suppression mutes the warning about a Parcelable class
 * without its own CREATOR.
 */
package com.pelvarel.venueiq.models.suggest_meeting;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class MeetingLocationTimeModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private MeetingLocationTimeResponse response;

    public MeetingLocationTimeResponse getResponse() {
        return response;
    }
}
