/*
 * Gson maps the "data" object to one ConnectDetailData, and the remaining status content comes
 * from StatusMessage.
 */
package com.pelvarel.venueiq.models.connect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ConnectDetailResponse extends StatusMessage{
    @SerializedName("data")
    @Expose
    private ConnectDetailData data;

    public ConnectDetailData getData() {
        return data;
    }

}
