/*
 * Holds an access token and a problem ID, which Gson writes under the keys accessToken and
 * problemId in a request body.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 携带accessToken与问题ID的请求
 */
public class AccessProblemRequest {

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("problemId")
    public String problemId;

    /**
     *
     *
     * @param accessToken 访问token
     * @param problemId 问题ID
     */
    public AccessProblemRequest(@NonNull String accessToken, @NonNull String problemId) {
        // Both parameters are marked @NonNull, but that annotation is only a lint hint: nothing
        // here rejects null at run time.
        this.accessToken = accessToken;
        this.problemId = problemId;
    }
}
