/*
 * A titled group of meeting slots that Gson fills from JSON and that can be passed through an
 * Android Parcel. writeToParcel writes the title and then the slot list. The Parcel constructor
 * reads them back in that same order, using Slot.CREATOR to rebuild each slot. Android finds that
 * constructor through CREATOR.
 */
package com.pelvarel.venueiq.models.suggest_meeting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetingLocationTimeSlotData implements Parcelable{

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Filled from the singular JSON key "slot"; it starts as null, so it stays null when that key
     * is missing.
     */
    @SerializedName("slot")
    @Expose
    private List<Slot> slots = null;

    public String getTitle() {
        return title;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeTypedList(this.slots);
    }

    public MeetingLocationTimeSlotData() {
    }

    /**
     * Reads must follow the write order in writeToParcel; reading the list before the title would
     * misread every value.
     */
    protected MeetingLocationTimeSlotData(Parcel in) {
        this.title = in.readString();
        this.slots = in.createTypedArrayList(Slot.CREATOR);
    }

    public static final Parcelable.Creator<MeetingLocationTimeSlotData> CREATOR = new Parcelable.Creator<MeetingLocationTimeSlotData>() {
        @Override
        public MeetingLocationTimeSlotData createFromParcel(Parcel source) {
            return new MeetingLocationTimeSlotData(source);
        }

        @Override
        public MeetingLocationTimeSlotData[] newArray(int size) {
            return new MeetingLocationTimeSlotData[size];
        }
    };
}
