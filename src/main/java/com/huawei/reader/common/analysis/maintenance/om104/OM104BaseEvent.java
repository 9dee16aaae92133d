/*
 * Holds the shared OM104 record as Strings that Gson writes under lowercase keys: content
 * identity, device model, interface type, user id, start and end timestamps, and error code.
 * Subclasses add fields for their own event, call the seven-argument constructor, and then set
 * anything else through setters.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

/**
 * CP阅读中心层->服务器
 */
public class OM104BaseEvent extends OMBaseEvent {

    @SerializedName("contentid")
    public String contentId;

    /**
     * contentName is not a constructor argument, so the constructor leaves it null; subclasses
     * that carry it call setContentName after super.
     */
    @SerializedName("contentname")
    public String contentName;

    public String model;

    @SerializedName("iftype")
    public String ifType;

    @SerializedName("userid")
    public String userAccountId;

    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("errorcode")
    public String errorCode;

    /**
     * contentId comes first here, while several subclasses take it later in their own argument
     * lists and move it to the front when they call this. All seven parameters are Strings, so the
     * compiler cannot catch a swap.
     */
    public OM104BaseEvent(String contentId, String model, String ifType, String userAccountId, String startTs, String endTs, String errorCode) {
        this.contentId = contentId;
        this.model = model;
        this.ifType = ifType;
        this.userAccountId = userAccountId;
        this.startTs = startTs;
        this.endTs = endTs;
        this.errorCode = errorCode;
    }

    public OM104BaseEvent() {
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getIfType() {
        return ifType;
    }

    public String getModel() {
        return model;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }
}
