package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * Holds the result of a consent query. All fields are public and mutable, so the getters and
 * setters add no protection.
 */
public class ConsentRecordWithStatus extends CustomFieldHolder implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 7378019956351043054L;
    /**
     * The associated consent type corresponding to the latest sign record
     */
    public int consentType;
    /**
     * Version information recommended for use by the client
     */
    public String consentVersionMatched;
    /**
     * Latest signed record information of the associated consent
     */
    public ConsentRecord latestSignRecord;
    /**
     * Do you need to sign the agreement
     */
    public boolean needSign;

    /**
     * Region where the signature required consent information is queried.
     */
    public String region;

    /**
     * Regional grouping of consent information agreement to be signed when querying.
     */
    public String regionGroup;

    /**
     * consentType is a primitive int and reads 0 until set.
     */
    public int getConsentType() {
        return consentType;
    }

    public String getConsentVersionMatched() {
        return consentVersionMatched;
    }

    public ConsentRecord getLatestSignRecord() {
        return latestSignRecord;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionGroup() {
        return regionGroup;
    }

    /**
     * needSign is a primitive boolean, so it reads false until set.
     */
    public boolean isNeedSign() {
        return needSign;
    }

    public void setConsentType(int consentType) {
        this.consentType = consentType;
    }

    public void setConsentVersionMatched(String consentVersionMatched) {
        this.consentVersionMatched = consentVersionMatched;
    }

    public void setLatestSignRecord(ConsentRecord latestSignRecord) {
        this.latestSignRecord = latestSignRecord;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionGroup(String regionGroup) {
        this.regionGroup = regionGroup;
    }
}
