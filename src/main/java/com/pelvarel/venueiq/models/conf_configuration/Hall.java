/*
 * Hall entry from ConfigData's "hall" list, combining the server-sent id and title with a local
 * selected flag. It implements Parcelable so a Hall, including its selection, can be passed
 * through an Android Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.pelvarel.venueiq.models.conf_configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hall implements Parcelable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    private boolean selected = false;

    //Getters and Setters
    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelected() {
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
        // writeValue records the type alongside the value, so a null id survives the round trip,
        // which writeInt could not do.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        // Stored as one byte, 1 or 0; the constructor maps any nonzero byte back to true.
        dest.writeByte(this.selected ? (byte) 1: (byte) 0);
    }


    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this restores it for
     * plain construction and Gson.
     */
    public Hall() {
    }

    /**
     * Reads id, title and the selected byte in exactly the order writeToParcel wrote them;
     * changing one side without the other misreads every later field.
     */
    protected Hall(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Static CREATOR that Android's Parcelable contract requires, used to rebuild single Hall
     * objects and Hall arrays from a Parcel.
     */
    public static final Parcelable.Creator<Hall> CREATOR = new Parcelable.Creator<Hall>() {
        @Override
        public Hall createFromParcel(Parcel source) {
            return new Hall(source);
        }

        @Override
        public Hall[] newArray(int size) {
            return new Hall[size];
        }
    };
}
