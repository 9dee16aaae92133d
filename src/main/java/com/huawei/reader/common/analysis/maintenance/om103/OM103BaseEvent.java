/*
 * Holds one OM103 maintenance record as public String fields that Gson writes under lowercase JSON
 * keys such as userid, startts and errorcode, on top of whatever OMBaseEvent carries. Callers
 * either pass all seven values to the full constructor, or use the empty one and fill the fields
 * through the setters. Nothing checks or converts the values, so nulls and empty strings are
 * stored as given.
 */
package com.huawei.reader.common.analysis.maintenance.om103;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

/**
 * CP阅读中心层->服务器
 */
public class OM103BaseEvent extends OMBaseEvent {

    public String model;

    @SerializedName("iftype")
    public String ifType;

    public String event;

    @SerializedName("userid")
    public String userAccountId;

    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("errorcode")
    public String errorCode;

    /**
     * The argument order is model, ifType, event, userAccountId, startTs, endTs, errorCode. All
     * seven are Strings, so a swapped pair still compiles and only shows up in the output.
     */
    public OM103BaseEvent(String model, String ifType, String event, String userAccountId, String startTs, String endTs, String errorCode) {
        this.model = model;
        this.ifType = ifType;
        this.event = event;
        this.userAccountId = userAccountId;
        this.startTs = startTs;
        this.endTs = endTs;
        this.errorCode = errorCode;
    }

    public OM103BaseEvent() {
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getEvent() {
        return event;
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

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEvent(String event) {
        this.event = event;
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
