/*
 * Carries the same two JSON keys as AccessProblemRequest but has no constructor, so its public
 * fields are filled directly.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class AccessTokenProblem {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("problemId")
    public String problemId;
}
