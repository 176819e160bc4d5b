/*
 * A single question from a session's question list, filled by Gson from snake_case JSON keys and
 * exposed only through getters.
 */
package com.pelvarel.venueiq.models.get_session_question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionQuestion {

    /**
     * Every field is a boxed type, so a key missing from the JSON leaves null rather than 0 or
     * false, and callers that unbox must check first.
     */
    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("user_like")
    @Expose
    private Boolean userLike;
    @SerializedName("created_at")
    @Expose
    private Integer createdAt;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Boolean getUserLike() {
        return userLike;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }
}
