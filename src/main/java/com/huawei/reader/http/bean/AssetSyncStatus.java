/*
 * Reports the outcome of one asset sync task: the terminal task id, a task status int, an asset
 * result code held as a string, a failure message and an optional confirm flag.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 资产同步的状态信息
 *
 */
@SuppressWarnings("deprecation")
public class AssetSyncStatus extends CustomFieldHolder implements Serializable {

    /**
     * Fixed serialization version; instances serialized under a different value cannot be read
     * back.
     */
    public static final long serialVersionUID = 7582772453396202896L;

    /**
     * 终端任务ID，由终端发给应用商
     */
    public String spId;

    /**
     * 任务处理状态 1表示成功，2表示失败
     */
    public int taskStatus;

    /**
     * 资产同步结果: 0-成功，-1-资产同步失败 -2-异常资产信息。
     */
    public String assetStatus;

    /**
     * 失败信息
     */
    public String failMsg;

    /**
     * 确认标志
     */
    public Integer confirmFlag;

    /**
     * A string, so check the success value from the field comment by comparing with "0" through
     * equals, not with the int 0.
     */
    public String getAssetStatus() {
        return assetStatus;
    }

    /**
     * Boxed, so null when no flag was sent.
     */
    public Integer getConfirmFlag() {
        return confirmFlag;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public String getSpId() {
        return spId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setAssetStatus(String assetStatus) {
        this.assetStatus = assetStatus;
    }

    public void setConfirmFlag(Integer confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
