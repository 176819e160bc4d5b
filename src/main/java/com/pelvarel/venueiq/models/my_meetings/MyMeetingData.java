/*
 * Holds one booked meeting with its single time and location flattened into the same object,
 * parsed by Gson and carried between components as a Parcelable. MeetingSendReceiveData keeps a
 * list of MeetingTime, but here the slot, title and start and end values sit directly on the
 * object. writeToParcel and the Parcel constructor move fifteen fields in one shared order.
 * Integers go through writeValue and readValue so that nulls survive, and Strings go through
 * writeString and readString.
 */
package com.pelvarel.venueiq.models.my_meetings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyMeetingData implements Parcelable {

    /**
     * parentId, conferenceId, fromDelegateId, toDelegateId, meetingEndTimeText and requestedBy
     * have no getters, but they are still written to and read from the Parcel.
     */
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
    @SerializedName("is_created_by_admin")
    @Expose
    private Integer isCreatedByAdmin;
    @SerializedName("purpose")
    @Expose
    private String purpose;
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
    @SerializedName("meeting_end_time_text")
    @Expose
    private String meetingEndTimeText;
    @SerializedName("meeting_with")
    @Expose
    private String meetingWith;
    @SerializedName("requested_by")
    @Expose
    private String requestedBy;

    public Integer getMeetingId() {
        return meetingId;
    }

    public Integer getIsCreatedByAdmin() {
        return isCreatedByAdmin;
    }

    public String getPurpose() {
        return purpose;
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
     * Replaces the parsed "meeting_time_text", and the new text is what writeToParcel sends on.
     */
    public void setMeetingTimeText(String meetingTimeText) {
        this.meetingTimeText = meetingTimeText;
    }

    public Integer getMeetingEndTime() {
        return meetingEndTime;
    }

    public String getMeetingWith() {
        return meetingWith;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. isCreatedByAdmin sits sixth, right after
        // toDelegateId, whereas MeetingSendReceiveData writes it last, so code copied between the
        // two classes must keep each class's own order.
        dest.writeValue(this.parentId);
        dest.writeValue(this.meetingId);
        dest.writeValue(this.conferenceId);
        dest.writeValue(this.fromDelegateId);
        dest.writeValue(this.toDelegateId);
        dest.writeValue(this.isCreatedByAdmin);
        dest.writeString(this.purpose);
        dest.writeValue(this.locationSlot);
        dest.writeString(this.locationTitle);
        dest.writeValue(this.meetingTime);
        dest.writeString(this.meetingTimeText);
        dest.writeValue(this.meetingEndTime);
        dest.writeString(this.meetingEndTimeText);
        dest.writeString(this.meetingWith);
        dest.writeString(this.requestedBy);
    }

    public MyMeetingData() {
    }

    /**
     * Reads back in writeToParcel's exact order. If meetingWith and requestedBy were swapped on
     * one side only, both Strings would load into the wrong fields without any error, since
     * readString cannot tell them apart. A swap between an Integer and a String would instead fail
     * on the cast.
     */
    protected MyMeetingData(Parcel in) {
        this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.conferenceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fromDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toDelegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isCreatedByAdmin = (Integer) in.readValue(Integer.class.getClassLoader());
        this.purpose = in.readString();
        this.locationSlot = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationTitle = in.readString();
        this.meetingTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingTimeText = in.readString();
        this.meetingEndTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingEndTimeText = in.readString();
        this.meetingWith = in.readString();
        this.requestedBy = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays when a
     * MyMeetingData is read from a Parcel or Bundle.
     */
    public static final Parcelable.Creator<MyMeetingData> CREATOR = new Parcelable.Creator<MyMeetingData>() {
        @Override
        public MyMeetingData createFromParcel(Parcel source) {
            return new MyMeetingData(source);
        }

        @Override
        public MyMeetingData[] newArray(int size) {
            return new MyMeetingData[size];
        }
    };
}
