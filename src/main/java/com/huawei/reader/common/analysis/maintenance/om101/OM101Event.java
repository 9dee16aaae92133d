/*
 * Holds one OM101 maintenance record that Gson writes under lowercase keys such as iftype, userid,
 * detailid, devlog and spid, alongside the domain and network fields from OMBaseEvent. No
 * constructor is declared, so every field starts null and is filled through its setter or
 * directly, since all fields are public. Each setter stores its argument as given except
 * setErrorCode, which runs it through AnalysisUtil.cutStringByLength with a limit of 100.
 */
package com.huawei.reader.common.analysis.maintenance.om101;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

import unnamed.AnalysisUtil;

public final class OM101Event extends OMBaseEvent {
    /**
     * Without SerializedName, Gson uses the field name model as the key.
     */
    public String model;

    @SerializedName("iftype")
    public String ifType;

    @SerializedName("userid")
    public String userAccountId;

    @SerializedName("detailid")
    public String detailId;

    @SerializedName("detailname")
    public String detailName;

    @SerializedName("devlog")
    public String devLog;

    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("errorcode")
    public String errorCode;

    @SerializedName("spid")
    public String spId;

    public String getDetailId() {
        return detailId;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getDevLog() {
        return devLog;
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

    public String getSpId() {
        return spId;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public void setDevLog(String devLog) {
        this.devLog = devLog;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        // Assigning the public errorCode field directly bypasses this cut, so only values set
        // through here pass the limit of 100.
        this.errorCode = AnalysisUtil.cutStringByLength(errorCode, 100);
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }
}
