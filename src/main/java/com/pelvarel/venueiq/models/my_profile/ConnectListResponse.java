/*
 * Extends the status fields inherited from StatusMessage with the JSON "data" object, bound to one
 * ConnectListData; setData can replace it after parsing.
 */
package com.pelvarel.venueiq.models.my_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ConnectListResponse extends StatusMessage {
    @SerializedName("data")
    @Expose
    private ConnectListData data;
    public ConnectListData getData() {
        return data;
    }

    public void setData(ConnectListData data) {
        this.data = data;
    }
}
