/*
 * Describes one meeting request, parsed by Gson from JSON and passed between Android components as
 * a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed sequence. The Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Each nested
 * MeetingTime is parceled by its own writeToParcel and CREATOR. conferenceId, toDelegateId and
 * requestedBy have no getters here but still survive the round trip.
 */
package com.pelvarel.venueiq.models.meetings_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MeetingSendReceiveData implements Parcelable {

    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("meeting_id")
    @Expose
    private Integer meetingId;
    @SerializedName("conference_id")
    @Expose
    private Integer conferenceId;
    @SerializedName("from_delegate_id")
    @Expose
    private Integer fromDelegateId;
    @SerializedName("to_delegate_id")
    @Expose
    private Integer toDelegateId;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("meeting_with")
    @Expose
    private String meetingWith;
    @SerializedName("requested_by")
    @Expose
    private String requestedBy;
    @SerializedName("time")
    @Expose
    private List<MeetingTime> time = null;
    @SerializedName("is_created_by_admin")
    @Expose
    private Integer isCreatedByAdmin;

    public Integer getIsCreatedByAdmin() {
        return isCreatedByAdmin;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getMeetingId() {
        return meetingId;
    }


    public Integer getFromDelegateId() {
        return fromDelegateId;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    public List<MeetingTime> getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integers go through writeValue, which records a type tag so that a null Integer
        // survives; readValue later returns null for it.
        dest.writeValue(this.parentId);
        dest.writeValue(this.meetingId);
        dest.writeValue(this.conferenceId);
        dest.writeValue(this.fromDelegateId);
        dest.writeValue(this.toDelegateId);
        dest.writeString(this.purpose);
        dest.writeString(this.meetingWith);
        // writeList writes each MeetingTime as a Parcelable, and a null list is written as a
        // length of -1.
        dest.writeList(this.time);
        dest.writeString(this.requestedBy);
        dest.writeValue(this.isCreatedByAdmin);
    }

    public MeetingSendReceiveData() {
    }

    /**
     * Reads must follow writeToParcel field for field because the Parcel is a flat stream. Reading
     * purpose before toDelegateId, for example, would feed a String into an Integer cast and throw
     * ClassCastException.
     */
    protected MeetingSendReceiveData(Parcel in) {
        this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.conferenceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.purpose = in.readString();
        this.meetingWith = in.readString();
        // readList appends into an existing list, so one is created first. When the writer had a
        // null list, nothing is appended and the field ends up empty rather than null.
        this.time = new ArrayList<>();
        // MeetingTime's class loader lets the Parcel find MeetingTime.CREATOR for each element.
        in.readList(this.time, MeetingTime.class.getClassLoader());
        this.requestedBy = in.readString();
        this.isCreatedByAdmin = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<MeetingSendReceiveData> CREATOR = new Parcelable.Creator<MeetingSendReceiveData>() {
        @Override
        public MeetingSendReceiveData createFromParcel(Parcel source) {
            return new MeetingSendReceiveData(source);
        }

        @Override
        public MeetingSendReceiveData[] newArray(int size) {
            return new MeetingSendReceiveData[size];
        }
    };
}
