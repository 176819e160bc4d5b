/*
 * Adds the JSON "data" object to StatusMessage as a ViewAbstractSessionData, which getData returns
 * or gives as null when absent.
 */
package com.pelvarel.venueiq.models.view_abstract_session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ViewAbstractSessionResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private ViewAbstractSessionData data;

    public ViewAbstractSessionData getData() {
        return data;
    }
}
