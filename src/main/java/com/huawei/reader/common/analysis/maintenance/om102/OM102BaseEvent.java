/*
 * Holds the fields shared by OM102 maintenance records: model, interface type, SP id, user account
 * id, detail id and name, URL, content info, timestamps and error code. Gson writes them under
 * lowercase keys, plus the domain and network fields of OMBaseEvent. OM102DownLoadEvent and
 * OM102ReadEvent extend it and pass their values up through the seven-argument constructor. The
 * two constructors fill model and user id differently: the seven-argument one stores its arguments
 * as given, while the no-argument one asks AnalysisUtil for both. Unlike OM101Event, setErrorCode
 * stores the code without cutting it.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

import unnamed.AnalysisUtil;

public class OM102BaseEvent extends OMBaseEvent {
    public String model;

    @SerializedName("iftype")
    public String ifType;

    @SerializedName("spid")
    public String spId;

    @SerializedName("userid")
    public String userAccountId;

    @SerializedName("detailid")
    public String detailId;

    @SerializedName("detailname")
    public String detailName;

    /**
     * Without SerializedName, url and model are written under their field names.
     */
    public String url;

    @SerializedName("contentinfo")
    public String contentInfo;

    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("errorcode")
    public String errorCode;

    /**
     * Leaves spId, detailId, detailName and contentInfo null and makes no AnalysisUtil call, so a
     * null model or user id argument stays null.
     */
    public OM102BaseEvent(String model, String ifType, String userAccountId, String url,
            String startTs, String endTs, String errorCode) {
        this.model = model;
        this.ifType = ifType;
        this.userAccountId = userAccountId;
        this.url = url;
        this.startTs = startTs;
        this.endTs = endTs;
        this.errorCode = errorCode;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getDetailName() {
        return detailName;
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

    public String getUrl() {
        return url;
    }

    public String getUserAccountId() {
        return userAccountId;
    }

    public void setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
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

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAccountId(String userAccountId) {
        this.userAccountId = userAccountId;
    }

    /**
     * Subclass no-argument constructors reach this through the implicit super call, so they also
     * take model and user id from AnalysisUtil.
     */
    public OM102BaseEvent() {
        model = AnalysisUtil.getHAModel();
        userAccountId = AnalysisUtil.getUserId();
    }
}
