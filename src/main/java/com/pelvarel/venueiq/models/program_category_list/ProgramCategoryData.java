package com.pelvarel.venueiq.models.program_category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramCategoryData {

    @SerializedName("session_ids")
    @Expose
    private List<Integer> sessionIds = null;
    @SerializedName("version")
    @Expose
    private Integer version;

    public List<Integer> getSessionIds() {
        return sessionIds;
    }

    public Integer getVersion() {
        return version;
    }
}
