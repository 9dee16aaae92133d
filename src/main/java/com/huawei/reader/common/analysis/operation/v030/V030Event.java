/*
 * Holds one analytics event that records an action, its result and the content it concerns. Gson
 * writes contentId and contentName under the keys contentid and contentname.
 */
package com.huawei.reader.common.analysis.operation.v030;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V030Event extends CustomFieldHolder {
    public String action;

    public String result;

    @SerializedName("contentid")
    public String contentId;

    @SerializedName("contentname")
    public String contentName;

    public V030Event(String actionType, String shareResult, String contentId, String contentName) {
        this.action = actionType;
        this.result = shareResult;
        this.contentId = contentId;
        this.contentName = contentName;
    }

    public String getAction() {
        return action;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getResult() {
        return result;
    }

    /**
     * The setter names differ from the field names: setActionType writes action, and
     * setShareResult writes result, matching the constructor's parameter order.
     */
    public void setActionType(String actionType) {
        this.action = actionType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setShareResult(String shareResult) {
        this.result = shareResult;
    }
}
