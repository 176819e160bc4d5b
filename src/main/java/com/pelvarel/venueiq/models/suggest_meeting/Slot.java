/*
 * A single meeting time slot. Gson fills the id, start and end times and display text from JSON,
 * and callers keep selection, note and order on it through setters. It is Parcelable, so all seven
 * fields, local ones included, survive being passed through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same sequence.
 */
package com.pelvarel.venueiq.models.suggest_meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slot implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer slotId;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("meeting_time_text")
    @Expose
    private String meetingTimeText;

    private boolean selected;

    private String note;

    private Integer order;

    public Integer getSlotId() {
        return slotId;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMeetingTimeText() {
        return meetingTimeText;
    }

    public void setMeetingTimeText(String meetingTimeText) {
        this.meetingTimeText = meetingTimeText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order slotId, startTime, endTime, note, selected, order, meetingTimeText,
     * which differs from the field declaration order. writeValue keeps a null Integer as null for
     * slotId and order. The boolean is written as one byte, so true becomes 1 and false becomes 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.slotId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.note);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeValue(this.order);
        dest.writeString(this.meetingTimeText);
    }

    public Slot() {
    }

    /**
     * Reads the same sequence that writeToParcel writes; swapping any two reads would shift every
     * later field. readValue with the Integer class loader restores null or boxed ints. Any
     * nonzero byte maps back to true, so a written 1 gives selected true.
     */
    protected Slot(Parcel in) {
        this.slotId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.note = in.readString();
        this.selected = in.readByte() != 0;
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.meetingTimeText = in.readString();
    }

    public static final Parcelable.Creator<Slot> CREATOR = new Parcelable.Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel source) {
            return new Slot(source);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
