/*
 * Gson-filled envelope whose "response" object becomes a LikeQuestionResponse, which carries only
 * what StatusMessage declares.
 */
package com.pelvarel.venueiq.models.like_session_question;

import android.annotation.SuppressLint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvarel.venueiq.models.BaseModel;

@SuppressLint("ParcelCreator")
public class LikeQuestionModel  extends BaseModel {

    @SerializedName("response")
    @Expose
    private LikeQuestionResponse response;

    public LikeQuestionResponse getResponse() {
        return response;
    }

}
