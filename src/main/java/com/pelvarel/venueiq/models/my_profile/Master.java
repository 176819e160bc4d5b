/*
 * Wraps the JSON "match_interest" array as a list of MatchInterest objects and parcels it as a
 * typed list, so an enclosing ConnectListData can carry it across components.
 */
package com.pelvarel.venueiq.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Master implements Parcelable {

    @SerializedName("match_interest")
    @Expose
    private ArrayList<MatchInterest> matchInterests = null;


    public Master() {
    }

    protected Master(Parcel in) {
        // Reads the list that writeTypedList wrote, using MatchInterest.CREATOR for each element;
        // a null list written there reads back as null.
        matchInterests = in.createTypedArrayList(MatchInterest.CREATOR);
    }



    /**
     * Returns the live list, so changes to an item's selected flag are seen by every holder of
     * this Master.
     */
    public ArrayList<MatchInterest> getMatchInterests() {
        return matchInterests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(matchInterests);
    }

    public static final Parcelable.Creator<Master> CREATOR = new Parcelable.Creator<Master>() {
        @Override
        public Master createFromParcel(Parcel in) {
            return new Master(in);
        }

        @Override
        public Master[] newArray(int size) {
            return new Master[size];
        }

    };
}
