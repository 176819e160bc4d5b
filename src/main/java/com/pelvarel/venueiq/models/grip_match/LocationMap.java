/*
 * A delegate's position on a hall map: x and y as strings, the map image URL, the hall name and
 * the map's width and height. Gson fills it from JSON, and it implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, since a Parcel is read back strictly in sequence.
 */
package com.pelvarel.venueiq.models.grip_match;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMap implements Parcelable {

    @SerializedName("x")
    @Expose
    public String mapX;
    @SerializedName("y")
    @Expose
    public String mapY;
    @SerializedName("map_url")
    @Expose
    public String mapUrl;
    @SerializedName("hall_name")
    @Expose
    public String hallName;

    @SerializedName("width")
    @Expose
    public Integer width;

    @SerializedName("height")
    @Expose
    public Integer height;


    public String getHallName() {
        return hallName;
    }

    public String getMapX() {
        return mapX;
    }

    public String getMapY() {
        return mapY;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is mapX, mapY, mapUrl, hallName, width, height; the Parcel constructor must
        // read in that same order, or values land in the wrong fields.
        dest.writeString(this.mapX);
        dest.writeString(this.mapY);
        dest.writeString(this.mapUrl);
        dest.writeString(this.hallName);
        // writeValue is used for the boxed Integers so a null width or height survives the round
        // trip, where writeInt would throw on unboxing.
        dest.writeValue(this.width);
        dest.writeValue(this.height);
    }

    /**
     * Empty constructor for Gson and other callers; every field starts as null.
     */
    public LocationMap() {
    }

    protected LocationMap(Parcel in) {
        this.mapX = in.readString();
        this.mapY = in.readString();
        this.mapUrl = in.readString();
        this.hallName = in.readString();
        // readValue gives back an Integer or null to match what writeValue wrote, and the cast is
        // needed because it returns Object.
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Static CREATOR required by the Parcelable contract; newArray returns an array whose slots
     * are all null.
     */
    public static final Parcelable.Creator<LocationMap> CREATOR = new Parcelable.Creator<LocationMap>() {
        @Override
        public LocationMap createFromParcel(Parcel source) {
            return new LocationMap(source);
        }

        @Override
        public LocationMap[] newArray(int size) {
            return new LocationMap[size];
        }
    };
}
