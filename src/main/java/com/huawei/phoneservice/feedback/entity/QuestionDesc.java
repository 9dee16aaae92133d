/*
 * Gson-mapped question entry under a feedback category; the JSON "order" value is stored in desc.
 */
package com.huawei.phoneservice.feedback.entity;

import com.google.gson.annotations.SerializedName;

/**
 *      描述问题描述的类
 */
public class QuestionDesc {
    @SerializedName("name")
    public String questionName;
    @SerializedName("code")
    public String code;
    @SerializedName("order")
    public String desc;
}
