/*
 * Gson-mapped request body holding an access token, a problem id and a score, each written under
 * the JSON key named in its annotation. Gson reads the public fields directly; the getters and
 * setters only serve callers.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

/**
 * FeedBackRateRequest
 */
public class FeedBackRateRequest {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("problemId")
    public String problemId;
    @SerializedName("score")
    public String score;

    public String getAccessToken() {
        return accessToken;
    }

    public String getProblemId() {
        return problemId;
    }

    public String getScore() {
        return score;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
