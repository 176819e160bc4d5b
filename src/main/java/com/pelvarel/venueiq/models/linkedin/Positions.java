/*
 * Wrapper for a LinkedIn positions object, holding a "_total" count and a "values" list of
 * Position.
 */
package com.pelvarel.venueiq.models.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Positions {
    /**
     * Primitive int, so a missing "_total" reads as 0 rather than null. It is taken from the JSON
     * and never checked against the size of values.
     */
    @SerializedName("_total")
    @Expose
    public int total;
    @SerializedName("values")
    @Expose
    public List<Position> values;

    //Getters
    public int getTotal() {
        return total;
    }

    public List<Position> getValues() {
        return values;
    }

}
