/*
 * Holds one delegate's full profile as Gson maps it from JSON, each field bound to the key named
 * in its SerializedName, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor walk the same thirty fields in the same order: scalar fields first,
 * then the LocationMap, and last the interest list. Any field added, removed or reordered must
 * change both methods together, or every later read lands on the wrong bytes.
 */
package com.pelvarel.venueiq.models.connect_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.grip_match.LocationMap;

import java.util.ArrayList;

public class ConnectDetailData implements Parcelable{

    /**
     * Nested object under "location_map". It is parceled after all scalar fields, through
     * writeParcelable.
     */
    @SerializedName("location_map")
    @Expose
    private LocationMap location;

    public LocationMap getLocation() {
        return location;
    }

    /**
     * Returns the "image" field, not the LinkedIn image; getAlternateImage returns that one.
     */
    public String getProfileImage() {
        return image;
    }

    public ArrayList<MatchInterest> getMatchInterests() {
        return matchInterests;
    }

    public Integer getIsFavourite() {
        return isFavourite;
    }

    /**
     * The only setter in the class. It changes the value that getIsFavourite returns and that
     * writeToParcel writes next.
     */
    public void setIsFavourite(Integer isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Returns the value of "grip_match_status", null when the key is absent.
     */
    public Integer getIsGripMatch() {
        return gripMatchStatus;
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

    /**
     * Returns "show_participation".
     */
    public Integer getParticipation() {
        return showParticipation;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * The bio is the "description" field.
     */
    public String getBio() {
        return description;
    }

    public String getLinkedinUrl() {
        return linkedinProfileUrl;
    }

    /**
     * The alternate image is the "linkedin_profile_image" value.
     */
    public String getAlternateImage() {
        return linkedinProfileImage;
    }

    public String getInterests() {
        return interests;
    }

    public Integer getChatId() {
        return chatId;
    }

    /**
     * Holds whole MatchInterest objects from "match_interest". Gson leaves it null when the key is
     * missing, and the typed-list write and read keep a null list apart from an empty one across a
     * parcel.
     */
    @SerializedName("match_interest")
    @Expose
    private ArrayList<MatchInterest> matchInterests = null;
    @SerializedName("is_favourite")
    @Expose
    private Integer isFavourite;
    @SerializedName("grip_match_status")
    @Expose
    private Integer gripMatchStatus;

    /**
     * Parceled with writeInt, which unboxes it, so it must be set before writeToParcel runs. The
     * read side uses readInt, so after a round trip it is never null.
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
    @SerializedName("last_location")
    @Expose
    private String lastLocation;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("can_chat")
    @Expose
    private Integer canChat;

    /**
     * Reports "can_chat" as sent in the JSON; null when the key is absent.
     */
    public Integer getChatAllowed() {
        return canChat;
    }

    @SerializedName("can_create_meeting")
    @Expose
    private Integer canCreateMeeting;


    /**
     * Every field starts at its Java default, so matchInterests and every boxed field stay null
     * until Gson or the parcel fills them.
     */
    public ConnectDetailData() {
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each Integer except
     * delegateId uses readValue, which reads the type tag written by writeValue and so can return
     * null.
     */
    protected ConnectDetailData(Parcel in) {
        this.delegateId = in.readInt();

        this.conference = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        this.showParticipation = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.designation = in.readString();
        this.experience = in.readString();
        this.description = in.readString();
        this.linkedinProfileUrl = in.readString();
        this.linkedinProfileTitle = in.readString();
        this.linkedinProfileImage = in.readString();
        this.interests = in.readString();
        this.source = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.chatId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.chatLogin = in.readString();
        this.hasVisit = in.readString();
        this.status = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.lastLoginTime = in.readString();
        this.createdAt = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.updatedAt = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.lastLocation = in.readString();
        this.isFavourite = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gripMatchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.image = in.readString();
        this.canChat= (Integer) in.readValue(Integer.class.getClassLoader());
        this.canCreateMeeting= (Integer) in.readValue(Integer.class.getClassLoader());
        // Passing LocationMap's class loader lets the framework find that class's CREATOR.
        this.location = in.readParcelable(LocationMap.class.getClassLoader());
        // Rebuilds the list with MatchInterest.CREATOR directly. This matches writeTypedList,
        // which stores no class name for each element.
        this.matchInterests = in.createTypedArrayList(MatchInterest.CREATOR);
    }

    /**
     * Entry point the framework uses to unparcel. Both overrides only forward to the helper
     * methods below.
     */
    public static final Creator<ConnectDetailData> CREATOR = new Creator<ConnectDetailData>() {
        @Override
        public ConnectDetailData createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public ConnectDetailData[] newArray(int size) {
            return createArray(size);
        }

        public ConnectDetailData parseParcel(Parcel in) {
            return new ConnectDetailData(in);
        }

        public ConnectDetailData[] createArray(int size) {
            return (new ConnectDetailData[size]);
        }

    };

    /**
     * 0 means none of the parceled contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads. writeValue puts a type tag before
     * each Integer, so both null and numbers round-trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(delegateId);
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
        dest.writeString(hasVisit);
        dest.writeValue(status);
        dest.writeString(lastLoginTime);
        dest.writeValue(createdAt);
        dest.writeValue(updatedAt);
        dest.writeString(lastLocation);
        dest.writeValue(isFavourite);
        dest.writeValue(gripMatchStatus);
        dest.writeString(image);
        dest.writeValue(canChat);
        dest.writeValue(canCreateMeeting);
        // flags is passed through so LocationMap receives the same write flags for its own
        // contents.
        dest.writeParcelable(location, flags);
        dest.writeTypedList(matchInterests);
    }


}
