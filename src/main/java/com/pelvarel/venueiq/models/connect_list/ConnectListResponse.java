/*
 * One page of connect-list results: Gson maps "data" to the entries, "total_count" to the overall
 * total and "record_per_page" to the page size, with status content from StatusMessage.
 */
package com.pelvarel.venueiq.models.connect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.StatusMessage;

import java.util.List;

public class ConnectListResponse extends StatusMessage{
    /**
     * Despite its name, returns "record_per_page" and not the number of entries in data.
     */
    public Integer getRowCount() {
        return recordsPerPage;
    }

    @SerializedName("data")
    @Expose
    private List<ConnectListData> data;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("record_per_page")
    @Expose
    private Integer recordsPerPage;

    public List<ConnectListData> getData() {
        return data;
    }

    public Integer getTotalRecord() {
        return totalCount;
    }

}
