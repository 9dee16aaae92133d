/*
 * Gson-mapped feedback category holding a name, code, order and its child questions; items starts
 * as an empty list.
 */
package com.huawei.phoneservice.feedback.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeedBackStyle {
    @SerializedName("name")
    public String styleName;
    @SerializedName("code")
    public String code;
    @SerializedName("order")
    public String desc;
    @SerializedName("child")
    public List<QuestionDesc> items = new ArrayList<>() ;
}
