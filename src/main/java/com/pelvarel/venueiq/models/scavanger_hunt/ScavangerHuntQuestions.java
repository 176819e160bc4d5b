package com.pelvarel.venueiq.models.scavanger_hunt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScavangerHuntQuestions implements Parcelable {

    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.questionId);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
    }

    public ScavangerHuntQuestions() {
    }

    protected ScavangerHuntQuestions(Parcel in) {
        this.questionId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
    }

    public static final Parcelable.Creator<ScavangerHuntQuestions> CREATOR = new Parcelable.Creator<ScavangerHuntQuestions>() {
        @Override
        public ScavangerHuntQuestions createFromParcel(Parcel source) {
            return new ScavangerHuntQuestions(source);
        }

        @Override
        public ScavangerHuntQuestions[] newArray(int size) {
            return new ScavangerHuntQuestions[size];
        }
    };
}
