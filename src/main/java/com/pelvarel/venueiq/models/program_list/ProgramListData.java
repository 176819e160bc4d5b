package com.pelvarel.venueiq.models.program_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramListData {

    @SerializedName("session_id")
    @Expose
    private Integer sessionId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("session_day")
    @Expose
    private String sessionDay;
    @SerializedName("start_date")
    @Expose
    private Integer startDate;
    @SerializedName("end_date")
    @Expose
    private Integer endDate;
    @SerializedName("seat_limit")
    @Expose
    private Integer seatLimit;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("is_registered")
    @Expose
    private Integer isRegistered;
    @SerializedName("show_qna")
    @Expose
    private Integer showQna;
    @SerializedName("show_sharing")
    @Expose
    private Integer showSharing;
    @SerializedName("show_add_to_calendar")
    @Expose
    private Integer showAddToCalendar;
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("track_name")
    @Expose
    private String trackName;
    @SerializedName("is_created_by_admin")
    @Expose
    private Integer isCreatedByAdmin;
    @SerializedName("location_slot")
    @Expose
    private Integer locationSlot;
    private String timeLabel;
    private String stageName;
    private boolean favorite = false;

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSessionDay() {
        return sessionDay;
    }

    public void setSessionDay(String sessionDay) {
        this.sessionDay = sessionDay;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public void setStartDate(Integer startDate) {
        this.startDate = startDate;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public Integer getSeatLimit() {
        return seatLimit;
    }

    public void setSeatLimit(Integer seatLimit) {
        this.seatLimit = seatLimit;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(Integer isRegistered) {
        this.isRegistered = isRegistered;
    }

    public Integer getShowQna() {
        return showQna;
    }

    public void setShowQna(Integer showQna) {
        this.showQna = showQna;
    }

    public Integer getShowSharing() {
        return showSharing;
    }

    public void setShowSharing(Integer showSharing) {
        this.showSharing = showSharing;
    }

    public Integer getShowAddToCalendar() {
        return showAddToCalendar;
    }

    public void setShowAddToCalendar(Integer showAddToCalendar) {
        this.showAddToCalendar = showAddToCalendar;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public Integer getIsCreatedByAdmin() {
        return isCreatedByAdmin;
    }

    public void setIsCreatedByAdmin(Integer isCreatedByAdmin) {
        this.isCreatedByAdmin = isCreatedByAdmin;
    }

    public Integer getLocationSlot() {
        return locationSlot;
    }

    public void setLocationSlot(Integer locationSlot) {
        this.locationSlot = locationSlot;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel) {
        this.timeLabel = timeLabel;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
