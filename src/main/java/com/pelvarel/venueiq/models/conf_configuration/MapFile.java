/*
 * One element of ConfigData's "map_data" array, keeping the string under "file" as sent.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapFile {
    @SerializedName("file")
    @Expose
    private String file;

    //Getters
    public String getFile() {
        return file;
    }

}
