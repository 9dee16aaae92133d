/*
 * Describes one push-message action with String fields for push id, name, time, show position,
 * show time, action type and URL. The constructor fills six of them; showTime is set only through
 * its setter or by direct field access.
 */
package com.huawei.reader.common.analysis.operation.v024;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class V024Event extends CustomFieldHolder {
    /**
     * Serialized by Gson under the key pushID; the other fields use their own names.
     */
    @SerializedName("pushID")
    public String pushId;

    public String pushName;

    public String pushTime;

    public String showPos;

    public String showTime;

    public String actionType;

    public String url;

    /**
     * The parameter order (actionType, showPos, pushId, pushName, url, pushTime) differs from the
     * field order, and all parameters are Strings, so swapped arguments compile without error.
     */
    public V024Event(String actionType, String showPos, String pushId, String pushName, String url, String pushTime) {
        this.actionType = actionType;
        this.showPos = showPos;
        this.pushId = pushId;
        this.pushName = pushName;
        this.url = url;
        this.pushTime = pushTime;
    }

    public String getActionType() {
        return actionType;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushName() {
        return pushName;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getShowPos() {
        return showPos;
    }

    /**
     * Null until setShowTime is called or the field is written directly, since the constructor
     * does not set it.
     */
    public String getShowTime() {
        return showTime;
    }

    public String getUrl() {
        return url;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setShowPos(String showPos) {
        this.showPos = showPos;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
