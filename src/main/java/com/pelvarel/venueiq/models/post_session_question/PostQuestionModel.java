package com.pelvarel.venueiq.models.post_session_question;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class PostQuestionModel extends BaseModel {

    @SerializedName("response")
    @Expose
    private PostQuestionResponse response;

    public PostQuestionResponse getResponse() {
        return response;
    }

}
