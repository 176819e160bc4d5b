/*
 * Holds one delegate's profile as parsed by Gson from snake_case JSON keys, and makes it
 * Parcelable so it can be passed between Android components. Gson fills the fields through the
 * no-arg constructor. writeToParcel and the Parcel constructor must move the fields in exactly the
 * same order. The nested Master object and its MatchInterest list are parcelled through their own
 * CREATORs.
 */
package com.pelvarel.venueiq.models.my_profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConnectListData implements Parcelable {

    /**
     * The numeric fields are boxed Integers, so a key missing from the JSON leaves null rather
     * than 0, and the parcel code keeps that null.
     */
    @SerializedName("delegate_id")
    @Expose
    private Integer delegateId;
    @SerializedName("conference")
    @Expose
    private String conference;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("show_participation")
    @Expose
    private Integer showParticipation;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("linkedin_profile_url")
    @Expose
    private String linkedinProfileUrl;
    @SerializedName("linkedin_profile_title")
    @Expose
    private String linkedinProfileTitle;
    @SerializedName("linkedin_profile_image")
    @Expose
    private String linkedinProfileImage;
    @SerializedName("interests")
    @Expose
    private String interests;
    @SerializedName("source")
    @Expose
    private Integer source;
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    @SerializedName("chat_login")
    @Expose
    private String chatLogin;
    @SerializedName("chat_password")
    @Expose
    private String chatPassword;
    @SerializedName("has_visit")
    @Expose
    private String hasVisit;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("last_login_time")
    @Expose
    private String lastLoginTime;
    @SerializedName("created_at")
    @Expose
    private Integer createdAt;
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;
    /**
     * The initializer is null, so after Gson parsing this stays null when the key is absent.
     */
    @SerializedName("match_interest")
    @Expose
    private List<Integer> matchInterest = null;
    @SerializedName("master")
    @Expose
    private Master master;
    @SerializedName("last_location")
    @Expose
    private String lastLocation;
    @SerializedName("is_favourite")
    @Expose
    private Integer isFavourite;
    @SerializedName("grip_match_status")
    @Expose
    private Integer gripMatchStatus;

    @SerializedName("image")
    @Expose
    private String image;


    /**
     * Gson builds instances through this constructor before setting fields by reflection.
     */
    public ConnectListData() {

    }

    /**
     * Reads fields in the same sequence writeToParcel writes them; one field out of place shifts
     * every later read and corrupts or crashes the unparcel. Integer fields use readValue so a
     * written null comes back as null.
     */
    protected ConnectListData(Parcel in) {
        delegateId = (Integer) in.readValue(Integer.class.getClassLoader());
        conference = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        company = in.readString();
        showParticipation = (Integer) in.readValue(Integer.class.getClassLoader());
        designation = in.readString();
        experience = in.readString();
        description = in.readString();
        linkedinProfileUrl = in.readString();
        linkedinProfileTitle = in.readString();
        linkedinProfileImage = in.readString();
        interests = in.readString();
        source = (Integer) in.readValue(Integer.class.getClassLoader());
        chatId = (Integer) in.readValue(Integer.class.getClassLoader());
        chatLogin = in.readString();
        chatPassword = in.readString();
        hasVisit = in.readString();
        status = (Integer) in.readValue(Integer.class.getClassLoader());
        lastLoginTime = in.readString();
        createdAt = (Integer) in.readValue(Integer.class.getClassLoader());
        updatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList fills an existing list, so one must be allocated first; as a result, a null
        // list written by writeList comes back as an empty list, not null.
        matchInterest = new ArrayList<Integer>();
        in.readList(matchInterest, Integer.class.getClassLoader());
        // Master's class loader is needed to resolve the Master CREATOR; a null master written by
        // writeParcelable reads back as null.
        master = in.readParcelable(Master.class.getClassLoader());
        lastLocation = in.readString();
        isFavourite = (Integer) in.readValue(Integer.class.getClassLoader());
        gripMatchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        image = in.readString();
    }


    public String getImage() {
        return image;
    }


    /**
     * Returns the live list, not a copy. It can be null straight from Gson but is never null after
     * a parcel round trip.
     */
    public List<Integer> getMatchInterest() {
        return matchInterest;
    }

    public Master getMaster() {
        return master;
    }

    public Integer getDelegateId() {
        return delegateId;
    }


    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }


    public String getCompany() {
        return company;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkedinProfileImage() {
        return linkedinProfileImage;
    }

    public String getInterests() {
        return interests;
    }

    public Integer getChatId() {
        return chatId;
    }

    public String getChatLogin() {
        return chatLogin;
    }

    public String getChatPassword() {
        return chatPassword;
    }


    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including ones with no getter, so the Parcel constructor can rebuild the
     * full object. A new field must be added at the same position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which lets a null Integer survive where
        // writeInt would not accept one.
        dest.writeValue(delegateId);
        dest.writeString(conference);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(company);
        dest.writeValue(showParticipation);
        dest.writeString(designation);
        dest.writeString(experience);
        dest.writeString(description);
        dest.writeString(linkedinProfileUrl);
        dest.writeString(linkedinProfileTitle);
        dest.writeString(linkedinProfileImage);
        dest.writeString(interests);
        dest.writeValue(source);
        dest.writeValue(chatId);
        dest.writeString(chatLogin);
        dest.writeString(chatPassword);
        dest.writeString(hasVisit);
        dest.writeValue(status);
        dest.writeString(lastLoginTime);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeList(matchInterest);
        dest.writeParcelable(master, flags);
        dest.writeString(lastLocation);
        dest.writeValue(isFavourite);
        dest.writeValue(gripMatchStatus);
        dest.writeString(image);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ConnectListData> CREATOR = new Parcelable.Creator<ConnectListData>() {
        @Override
        public ConnectListData createFromParcel(Parcel in) {
            return new ConnectListData(in);
        }

        @Override
        public ConnectListData[] newArray(int size) {
            return new ConnectListData[size];
        }

    };

}
