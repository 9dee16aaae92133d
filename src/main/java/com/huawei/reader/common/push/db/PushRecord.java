/*
 * Holds one row of the PUSH_RECORD table as read and written by PushRecordDao, with public fields
 * mirrored by getters and setters. The nested interfaces only define int constants: 0 and 1 for
 * the flag sets, and 0, 1 and 2 for sign states. The int fields take any value, so nothing limits
 * them to these constants.
 */
package com.huawei.reader.common.push.db;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 推送记录表
 */
public class PushRecord extends CustomFieldHolder implements Serializable {
    /**
     * Fixed value keeps serialized instances readable across builds while the fields stay
     * compatible; changing it makes earlier serialized forms fail to deserialize.
     */
    public static final long serialVersionUID = 6801579021341056397L;
    /**
     * Boxed so that null means the record has no key: PushRecordDao.hasKey tests for null, and
     * updateKeyAfterInsert fills in the SQLite row id.
     */
    public Long id;
    // 用户id
    public String userId;
    // 同意之后是token 未同意是es_id
    public String token;
    // 是否同意 0:未同意 1:同意
    public int isAgree;
    // 国家code
    public String countryCode;
    // 创建时间
    public String createTime;
    public String userAgreement;
    /**
     * Stored in the STATUS column; reading a NULL there yields 0.
     */
    public int status;
    // 同意版本文案
    public String agrContent;
    // 不同意版本文案
    public String subContent;
    public String language;
    // 是否绑定过
    public int hasBind;
    public interface AgreeFlags {
        /** 同意状态 0：不同意 1，同意*/
        int AGREE_OFF = 0;
        int AGREE_ON   = 1;
    }

    public interface ReportFlags {
        /** 上报标识 0：未上报 1，已上报*/
        int FLAG_OFF = 0;
        int FLAG_ON   = 1;
    }

    public interface SignFlags {
        /** 授权标识 0：未签署 1,已签署*/
        int FLAG_OFF = 0;
        int FLAG_ON   = 1;
    }

    /**
     * Unlike the other flag sets, this one has three states, so it cannot be treated as a yes/no
     * value.
     */
    public interface SignStates {
        /** 授权类型 0：未签署 1,首次签署 2,二次签署*/
        int STATE_NONE = 0;
        int STATE_FIRST   = 1;
        int STATE_SECOND   = 2;
    }

    // 是否已上报V021
    public int hasV021Report;

    /**
     * Left at 0 by all three constructors, like hasV021Report, until a setter runs or
     * PushRecordDao.readEntity fills it.
     */
    public int updateStatus;

    /**
     * Needed by PushRecordDao.readEntity, which creates an empty record and then sets every field
     * from the cursor.
     */
    public PushRecord() {
    }

    /**
     * Key-only instance: every other field keeps its default, null for strings and 0 for ints.
     */
    public PushRecord(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted field except hasV021Report and updateStatus, which stay 0.
     */
    public PushRecord(Long id, String userId, String token, int isAgree, String countryCode, String createTime, String userAgreement, int status, String agrContent,
                      String subContent, String language, int hasBind) {
        this.id = id;
        this.userId = userId;
        this.token = token;
        this.isAgree = isAgree;
        this.countryCode = countryCode;
        this.createTime = createTime;
        this.userAgreement = userAgreement;
        this.status = status;
        this.agrContent = agrContent;
        this.subContent = subContent;
        this.language = language;
        this.hasBind = hasBind;
    }

    public String getAgrContent() {
        return this.agrContent;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getHasBind() {
        return this.hasBind;
    }

    public int getHasV021Report() {
        return this.hasV021Report;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsAgree() {
        return this.isAgree;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubContent() {
        return this.subContent;
    }

    public String getToken() {
        return this.token;
    }

    public int getUpdateStatus() {
        return this.updateStatus;
    }

    public String getUserAgreement() {
        return this.userAgreement;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAgrContent(String agrContent) {
        this.agrContent = agrContent;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHasBind(int hasBind) {
        this.hasBind = hasBind;
    }

    public void setHasV021Report(int hasV021Report) {
        this.hasV021Report = hasV021Report;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
