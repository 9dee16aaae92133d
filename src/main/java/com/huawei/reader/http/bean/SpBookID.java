/*
 * A plain data holder for one book record's ids, play settings and app details: public fields plus
 * a getter and setter for each, with no checks, defaults or logic, so any value, including null,
 * is stored and returned as given. It implements Serializable, so instances can be written to and
 * read back from Java object streams.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class SpBookID extends CustomFieldHolder implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException, so keep it while the field layout stays compatible.
     */
    public static final long serialVersionUID = 3225556939223265573L;

    public String cpId;

    public String spId;

    public String spItemId;

    public String spItemType;

    /**
     * A primitive, so it reads 0 until set and can never be null; the same holds for isHDR.
     */
    public int playMode;

    public String spBookId;

    public String playUrl;

    public String emui;

    public String minVersion;

    /**
     * The spelling is used as it stands by the getter and setter too, so a rename must change all
     * three together.
     */
    public String pakageName;

    public String appUrl;

    /**
     * A boxed Integer, unlike playMode and isHDR, so null here means no value was set, and
     * unboxing it into an int without a null check throws NullPointerException.
     */
    public Integer settlementType;

    public String contentCode;

    public int isHDR;

    public String foreignSn;

    public String getAppUrl() {
        return this.appUrl;
    }

    public String getContentCode() {
        return this.contentCode;
    }

    public String getCpId() {
        return this.cpId;
    }

    public String getEmui() {
        return this.emui;
    }

    public String getForeignSn() {
        return this.foreignSn;
    }

    public int getIsHDR() {
        return this.isHDR;
    }

    public String getMinVersion() {
        return this.minVersion;
    }

    public String getPakageName() {
        return this.pakageName;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public Integer getSettlementType() {
        return this.settlementType;
    }

    public String getSpBookId() {
        return this.spBookId;
    }

    public String getSpId() {
        return this.spId;
    }

    public String getSpItemId() {
        return this.spItemId;
    }

    public String getSpItemType() {
        return this.spItemType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public void setForeignSn(String foreignSn) {
        this.foreignSn = foreignSn;
    }

    public void setIsHDR(int isHDR) {
        this.isHDR = isHDR;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSettlementType(Integer settlementType) {
        this.settlementType = settlementType;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpItemId(String spItemId) {
        this.spItemId = spItemId;
    }

    public void setSpItemType(String spItemType) {
        this.spItemType = spItemType;
    }
}
