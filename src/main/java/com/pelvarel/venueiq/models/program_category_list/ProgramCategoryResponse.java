package com.pelvarel.venueiq.models.program_category_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

public class ProgramCategoryResponse extends StatusMessage {

    @SerializedName("data")
    @Expose
    private ProgramCategoryData data;

    public ProgramCategoryData getData() {
        return data;
    }
}
