/*
 * Company of a LinkedIn Position, keeping only its "name". The field is public, so it can be read
 * without the getter.
 */
package com.pelvarel.venueiq.models.linkedin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company {
    @SerializedName("name")
    @Expose
    public String name;

    //Getters
    public String getName() {
        return name;
    }

}
