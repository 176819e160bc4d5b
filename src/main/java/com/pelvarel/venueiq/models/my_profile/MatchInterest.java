/*
 * Pairs an interest id and name parsed from JSON with a local selected flag. All three values are
 * parcelled, the flag as a single byte, so the flag survives a transfer between components.
 */
package com.pelvarel.venueiq.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchInterest implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer interestId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Has no SerializedName or Expose annotation; it holds state set through setSelected and is
     * kept only through the parcel byte.
     */
    private boolean selected;

    public MatchInterest() {
    }

    protected MatchInterest(Parcel in) {
        interestId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        // Any non-zero byte means true, matching the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    public Integer getInterestId() {
        return interestId;
    }

    public String getName() {
        return name;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(interestId);
        dest.writeString(name);
        // Parcel has no plain boolean writer here, so the flag is stored as byte 1 for true and 0
        // for false.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<MatchInterest> CREATOR = new Parcelable.Creator<MatchInterest>() {
        @Override
        public MatchInterest createFromParcel(Parcel in) {
            return new MatchInterest(in);
        }

        @Override
        public MatchInterest[] newArray(int size) {
            return new MatchInterest[size];
        }

    };
}
