package com.pelvarel.venueiq.models.sponsor_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.grip_match.LocationMap;

public class SponsorListData implements Parcelable {

    private Integer id;
    @SerializedName("sponsor_id")
    @Expose
    private Integer sponsorId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook_url")
    @Expose
    private String facebookUrl;
    @SerializedName("twitter_url")
    @Expose
    private String twitterUrl;
    @SerializedName("google_plus_url")
    @Expose
    private String googlePlusUrl;
    @SerializedName("order")
    @Expose
    private Integer order;
    @SerializedName("hall_detail")
    @Expose
    private String hallDetail;
    @SerializedName("has_attachment")
    @Expose
    private Integer hasAttachment;
    @SerializedName("deleted")
    @Expose
    private Integer deleted;
    @SerializedName("updated_at")
    @Expose
    private Integer updatedAt;
    @SerializedName("location_map")
    @Expose
    private LocationMap locationMap;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(Integer sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getGooglePlusUrl() {
        return googlePlusUrl;
    }

    public void setGooglePlusUrl(String googlePlusUrl) {
        this.googlePlusUrl = googlePlusUrl;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getHallDetail() {
        return hallDetail;
    }

    public void setHallDetail(String hallDetail) {
        this.hallDetail = hallDetail;
    }

    public Integer getHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(Integer hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    public LocationMap getLocationMap() {
        return locationMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.sponsorId);
        dest.writeString(this.name);
        dest.writeString(this.category);
        dest.writeString(this.type);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.logo);
        dest.writeString(this.website);
        dest.writeString(this.facebookUrl);
        dest.writeString(this.twitterUrl);
        dest.writeString(this.googlePlusUrl);
        dest.writeValue(this.order);
        dest.writeString(this.hallDetail);
        dest.writeValue(this.hasAttachment);
        dest.writeValue(this.deleted);
        dest.writeValue(this.updatedAt);
        dest.writeParcelable(this.locationMap, flags);
    }

    public SponsorListData() {
    }

    protected SponsorListData(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sponsorId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.category = in.readString();
        this.type = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.logo = in.readString();
        this.website = in.readString();
        this.facebookUrl = in.readString();
        this.twitterUrl = in.readString();
        this.googlePlusUrl = in.readString();
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hallDetail = in.readString();
        this.hasAttachment = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deleted = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updatedAt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationMap = in.readParcelable(LocationMap.class.getClassLoader());
    }

    public static final Parcelable.Creator<SponsorListData> CREATOR = new Parcelable.Creator<SponsorListData>() {
        @Override
        public SponsorListData createFromParcel(Parcel source) {
            return new SponsorListData(source);
        }

        @Override
        public SponsorListData[] newArray(int size) {
            return new SponsorListData[size];
        }
    };
}
