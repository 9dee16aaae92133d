/*
 * Holds one locally stored agreement sign record: user, agreement type and version, country,
 * language, sign time, two nullable Boolean states (agreed and uploaded), a privacy area and a
 * flag. LocalSignRecordDao maps it to the LOCAL_SIGN_RECORD table. When it reads a row, it fills
 * the record through the eleven-argument constructor or through the setters. When it writes, it
 * reads the values back through the getters.
 */
package com.huawei.reader.launch.impl.terms.db;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class LocalSignRecord extends CustomFieldHolder implements Serializable {
    /**
     * Keep this value fixed so that serialized instances written earlier can still be
     * deserialized.
     */
    public static final long serialVersionUID = -5826278726816351566L;

    public Long id;

    public String agrType;

    public String country;

    public String argVersion;

    public Boolean isAgree;

    public Boolean uploadStatus;

    public String userId;

    public String signTime;

    public String lan;

    /**
     * A negative value is not written by LocalSignRecordDao, so the column stays NULL; on read,
     * NULL becomes Region2.AALA.getValue().
     */
    public int privacyArea;

    /**
     * 默认：0<br>
     * OOBE 获得 ：1<br>
     * 儿童模式 推荐：2<br>
     */
    public int flag;

    public static final int FLAG_DEFAULT = 0;

    public static final int FLAG_OOBE = 1;

    public static final int FLAG_CHILDREN = 2;

    public LocalSignRecord() {
    }

    /**
     * Parameters follow the DAO's column order (id, userId, argVersion, ...), not the field
     * declaration order, so calls must pass values in that sequence.
     */
    public LocalSignRecord(Long id, String userId, String argVersion, String country, Boolean isAgree, Boolean uploadStatus,
            String agrType, String signTime, String lan, int privacyArea, int flag) {
        this.id = id;
        this.userId = userId;
        this.argVersion = argVersion;
        this.country = country;
        this.isAgree = isAgree;
        this.uploadStatus = uploadStatus;
        this.agrType = agrType;
        this.signTime = signTime;
        this.lan = lan;
        this.privacyArea = privacyArea;
        this.flag = flag;
    }

    /**
     * Sets only the key; the Booleans and Strings stay null, and privacyArea and flag stay 0.
     */
    public LocalSignRecord(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArgVersion() {
        return argVersion;
    }

    public void setArgVersion(String argVersion) {
        this.argVersion = argVersion;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(Boolean agree) {
        isAgree = agree;
    }

    public Boolean getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Boolean uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getAgrType() {
        return agrType;
    }

    public void setAgrType(String agrType) {
        this.agrType = agrType;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }
    public int getPrivacyArea() {
        return privacyArea;
    }

    public void setPrivacyArea(int privacyArea) {
        this.privacyArea = privacyArea;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
