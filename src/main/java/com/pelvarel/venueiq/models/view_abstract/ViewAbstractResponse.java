/*
 * Adds the JSON "data" array to StatusMessage as untyped objects that getDocuments returns; Gson
 * turns JSON objects inside it into maps.
 */
package com.pelvarel.venueiq.models.view_abstract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class ViewAbstractResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private List<Object> data;

    public List<Object> getDocuments() {
        return data;
    }
}
