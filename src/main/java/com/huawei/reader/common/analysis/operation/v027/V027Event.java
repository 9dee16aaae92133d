/*
 * Holds an action type, a content id and name, and a wears model and user id as Strings. There are
 * two constructors: a no-arg one that leaves every field null, and a full one that sets all five.
 */
package com.huawei.reader.common.analysis.operation.v027;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V027Event extends CustomFieldHolder {

    public String actionType;

    @SerializedName("contentID")
    public String contentId;

    public String contentName;

    public String wearsModel;

    /**
     * The Gson key is wearsUserid, with a lowercase id that differs from the field's camel case.
     */
    @SerializedName("wearsUserid")
    public String wearsUserId;

    public V027Event() {
    }

    public String getActionType() {
        return actionType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getWearsModel() {
        return wearsModel;
    }

    public String getWearsUserId() {
        return wearsUserId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setWearsModel(String wearsModel) {
        this.wearsModel = wearsModel;
    }

    public void setWearsUserId(String wearsUserId) {
        this.wearsUserId = wearsUserId;
    }

    public V027Event(@NonNull String actionType, @NonNull String contentId, @Nullable String contentName, @NonNull String wearsModel,
                     @NonNull String wearsUserId) {
        this.actionType = actionType;
        this.contentId = contentId;
        this.contentName = contentName;
        this.wearsModel = wearsModel;
        this.wearsUserId = wearsUserId;
    }
}
