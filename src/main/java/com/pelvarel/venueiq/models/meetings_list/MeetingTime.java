/*
 * Holds one time-and-place slot of a meeting: numeric start and end values beside their display
 * texts, a location slot and title, and a clash status. Gson fills it from JSON, and it travels
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the eight
 * fields in one shared order. meetingTimeText is the only field with a setter, so it is the one
 * value callers can replace after parsing.
 */
package com.pelvarel.venueiq.models.meetings_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeetingTime implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("location_slot")
    @Expose
    private Integer locationSlot;
    @SerializedName("location_title")
    @Expose
    private String locationTitle;
    @SerializedName("meeting_time")
    @Expose
    private Integer meetingTime;
    @SerializedName("meeting_time_text")
    @Expose
    private String meetingTimeText;
    @SerializedName("meeting_end_time")
    @Expose
    private Integer meetingEndTime;
    /**
     * Has no getter here, yet it is written to and read from the Parcel like the other fields.
     */
    @SerializedName("meeting_end_time_text")
    @Expose
    private String meetingEndTimeText;
    @SerializedName("clash_status")
    @Expose
    private Integer clashStatus;

    public Integer getId() {
        return id;
    }

    public Integer getLocationSlot() {
        return locationSlot;
    }

    public String getLocationTitle() {
        return locationTitle;
    }

    public Integer getMeetingTime() {
        return meetingTime;
    }

    public String getMeetingTimeText() {
        return meetingTimeText;
    }

    /**
     * Overwrites the text parsed from "meeting_time_text", and the new value is carried along if
     * the object is later parceled.
     */
    public void setMeetingTimeText(String meetingTimeText) {
        this.meetingTimeText = meetingTimeText;
    }

    public Integer getMeetingEndTime() {
        return meetingEndTime;
    }

    public Integer getClashStatus() {
        return clashStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.locationSlot);
        dest.writeString(this.locationTitle);
        dest.writeValue(this.meetingTime);
        dest.writeString(this.meetingTimeText);
        dest.writeValue(this.meetingEndTime);
        dest.writeString(this.meetingEndTimeText);
        dest.writeValue(this.clashStatus);
    }

    public MeetingTime() {
    }

    /**
     * Mirrors writeToParcel: id, slot, title, start value, start text, end value, end text and
     * clash status, in that order. A field added to one side only would shift every later read.
     */
    protected MeetingTime(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationSlot = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationTitle = in.readString();
        this.meetingTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingTimeText = in.readString();
        this.meetingEndTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingEndTimeText = in.readString();
        this.clashStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<MeetingTime> CREATOR = new Parcelable.Creator<MeetingTime>() {
        @Override
        public MeetingTime createFromParcel(Parcel source) {
            return new MeetingTime(source);
        }

        @Override
        public MeetingTime[] newArray(int size) {
            return new MeetingTime[size];
        }
    };
}
