/*
 * Pairs a unique code with a numeric id.
 */
package com.huawei.phoneservice.feedbackcommon.entity;

import com.google.gson.annotations.SerializedName;

public class UniqueCodeInfo {
    @SerializedName("uniqueCode")
    public String uniqueCode;
    @SerializedName("id")
    public long id;
    /**
     * id is a primitive long, so it is 0 until set, unlike the nullable Long id in
     * FeedbackRequest2.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
