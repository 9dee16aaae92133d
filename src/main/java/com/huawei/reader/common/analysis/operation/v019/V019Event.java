/*
 * Describes one V019 event as public string fields for Gson serialization, extending
 * CustomFieldHolder. The constructor fills id, name, actionType and actionName; actionId,
 * actionResult and award stay null until their setters run. Accessors only read and write the
 * fields.
 */
package com.huawei.reader.common.analysis.operation.v019;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V019Event extends CustomFieldHolder {

    /**
     * Gson maps this field to the JSON key actionID.
     */
    @SerializedName("actionID")
    public String actionId;

    public String actionName;

    public String actionResult;

    public String actionType;

    public String award;

    /**
     * Gson maps this field to the upper-case key ID.
     */
    @SerializedName("ID")
    public String id;

    public String name;

    public V019Event(String id, String name, @NonNull String actionType, String actionName) {
        this.id = id;
        this.name = name;
        this.actionType = actionType;
        this.actionName = actionName;
    }

    public String getActionId() {
        return this.actionId;
    }

    public String getActionName() {
        return this.actionName;
    }

    public String getActionResult() {
        return this.actionResult;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getAward() {
        return this.award;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
