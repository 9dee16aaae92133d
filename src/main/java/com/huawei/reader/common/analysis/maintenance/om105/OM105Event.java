/*
 * Holds one install-package upgrade event as public fields, and Gson writes it out through the
 * @SerializedName keys "startts", "endts", "toversion", "datalen" and "errcode", while model,
 * operation and url keep their field names as keys. The long constructor fills every field. The
 * short one leaves dataLen, toVersion and url null until their setters are called. The getters and
 * setters read and write the fields directly, with no checks or defaults.
 */
package com.huawei.reader.common.analysis.maintenance.om105;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;
import unnamed.UpgradeType;

/**
 * 安装包升级事件实体类
 */
public final class OM105Event extends CustomFieldHolder {
    /**
     * 车机型号
     */
    public String model;

    /**
     * 操作类型
     */
    public String operation;

    /**
     * 开始时间
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * 结束时间
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * 升级后版本号
     */
    @SerializedName("toversion")
    public String toVersion;

    /**
     * 更新包大小
     */
    @SerializedName("datalen")
    public String dataLen;

    /**
     * 服务上报地址
     */
    public String url;
    /**
     * 错误码
     */
    @SerializedName("errcode")
    public String errorCode;

    /**
     * 构造函数
     *
     * @param model     车机型号
     * @param type      操作类型
     * @param startTs   开始时间
     * @param endTs     结束时间
     * @param dataLen   下载文件大小
     * @param toVersion 升级后版本号
     * @param url       服务上报地址
     * @param errCode   错误代码
     */
    public OM105Event(String model, UpgradeType type, String startTs, String endTs, String dataLen, String toVersion, String url,
                      String errCode) {
        this.model = model;
        // The operation is stored as the string that type.getOperation() returns, not as the
        // UpgradeType itself. A null type throws NullPointerException here, so the constructor
        // never completes.
        this.operation = type.getOperation();
        this.startTs = startTs;
        this.endTs = endTs;
        this.dataLen = dataLen;
        this.toVersion = toVersion;
        this.url = url;
        // The errCode parameter lands in errorCode, which is serialized under "errcode". That key
        // differs from the "errorcode" key the other event classes use.
        this.errorCode = errCode;
    }

    /**
     * 构造函数
     *
     * @param model   车机型号
     * @param type    操作类型
     * @param startTs 开始时间
     * @param endTs   结束时间
     * @param errCode 错误代码
     */
    public OM105Event(String model, UpgradeType type, String startTs, String endTs, String errCode) {
        // This short form is for events with no download payload. The size, target version and
        // report URL stay null, so they appear only if a setter fills them later.
        this.model = model;
        this.operation = type.getOperation();
        this.startTs = startTs;
        this.endTs = endTs;
        this.errorCode = errCode;
    }

    public String getDataLen() {
        return dataLen;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getModel() {
        return model;
    }

    public String getOperation() {
        return operation;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getToVersion() {
        return toVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setDataLen(String dataLen) {
        this.dataLen = dataLen;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * This sets the raw operation string directly, so a value set here does not have to come from
     * any UpgradeType.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
