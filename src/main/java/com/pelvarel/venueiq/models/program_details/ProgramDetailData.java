package com.pelvarel.venueiq.models.program_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.grip_match.LocationMap;
import com.pelvarel.venueiq.models.program_list.ProgramListData;

import java.util.ArrayList;
import java.util.List;

/**
 * One session with its speakers and hall map (sessionDetail).
 */
public class ProgramDetailData extends ProgramListData {

    @SerializedName("speakers")
    @Expose
    private List<Speaker> speakers = new ArrayList<>();
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public LocationMap getLocationMap() {
        return locationMap;
    }
}
