/*
 * Holds the integer under a "total" key, which is null when the key is missing.
 */
package com.pelvarel.venueiq.models.count;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalCount {
    @Expose
    @SerializedName("total")
    private Integer total;

    public Integer getTotal() {
        return total;
    }
}
