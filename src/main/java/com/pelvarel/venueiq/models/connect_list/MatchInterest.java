/*
 * One interest as Gson reads it from an object with "id" and "name", plus a local selected flag,
 * carried between components as a Parcelable. Fields are parceled in the order id, name, selected.
 * The id goes through writeValue so a null id survives, and selected is one byte: 1 for true, 0
 * for false, read back as true for any nonzero byte.
 */
package com.pelvarel.venueiq.models.connect_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchInterest implements android.os.Parcelable {

    @SerializedName("id")
    @Expose
    private Integer interestId;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * No accessor reads or sets it here. writeToParcel and the Parcel constructor are its only
     * uses in this class.
     */
    private boolean selected;

    public String getName() {
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.interestId);
        dest.writeString(this.name);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    public MatchInterest() {
    }

    protected MatchInterest(Parcel in) {
        this.interestId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * ConnectDetailData's createTypedArrayList uses this to rebuild each element. Both overrides
     * forward to the helpers above them.
     */
    public static final Creator<MatchInterest> CREATOR = new Creator<MatchInterest>() {


        public MatchInterest parseParcel(Parcel in) {
            return new MatchInterest(in);
        }

        public MatchInterest[] createArray(int size) {
            return (new MatchInterest[size]);
        }

        @Override
        public MatchInterest createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public MatchInterest[] newArray(int size) {
            return createArray(size);
        }
    };
}
