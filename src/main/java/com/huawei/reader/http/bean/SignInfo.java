/*
 * Agreement signing state for one agreement type: country, language, whether it is signed, the
 * signed and latest version numbers, branch, sign time, and whether signing is needed. The isAgree
 * field has an explicit Gson JSON key. toString lists every field by name.
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public class SignInfo extends CustomFieldHolder {
    /**
     * agrType
     */
    public int agrType;

    /**
     * country
     */
    public String country;

    /**
     * 语言
     */
    public String language;

    /**
     * 是否已签署协议
     */
    @SerializedName("isAgree")
    public boolean isAgree;

    /**
     * 版本号
     */
    public long version;

    /**
     * branchId
     */
    public int branchId;

    /**
     * 签署时间
     */
    public String signTime;

    /**
     * 最新版本号
     */
    public long latestVersion;

    /**
     * 是否需要签署，true-需要|false-不需要
     */
    public boolean needSign;

    public int getAgrType() {
        return agrType;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getSignTime() {
        return signTime;
    }

    public long getVersion() {
        return version;
    }

    /**
     * The JSON key is fixed to "isAgree" by the annotation on the field; the accessor pair is
     * isAgree() and setAgree(boolean).
     */
    public boolean isAgree() {
        return isAgree;
    }

    /**
     * needSign is returned straight from the field; this class does not work it out from version
     * and latestVersion.
     */
    public boolean isNeedSign() {
        return needSign;
    }

    public void setAgrType(int agrType1) {
        this.agrType = agrType1;
    }

    /**
     * The parameter is named isAgreeIn so that the bare name isAgree refers to the field without
     * this.
     */
    public void setAgree(boolean isAgreeIn) {
        isAgree = isAgreeIn;
    }

    public void setBranchId(int branchId1) {
        this.branchId = branchId1;
    }

    public void setCountry(String country1) {
        this.country = country1;
    }

    public void setLanguage(String language1) {
        this.language = language1;
    }

    public void setLatestVersion(long latestVersion1) {
        this.latestVersion = latestVersion1;
    }

    public void setNeedSign(boolean needSign1) {
        this.needSign = needSign1;
    }

    public void setSignTime(String signTime1) {
        this.signTime = signTime1;
    }

    public void setVersion(long version1) {
        this.version = version1;
    }

    /**
     * Produces output such as SignInfo{agrType=1, country='CN', ..., version=3, ...}. String
     * fields are quoted, so a null one prints as 'null', and numbers and booleans print bare.
     */
    @Override
    public String toString() {
        return "SignInfo{" +
                "agrType=" + agrType +
                ", country='" + country + '\'' +
                ", language='" + language + '\'' +
                ", isAgree=" + isAgree +
                ", version=" + version +
                ", branchId=" + branchId +
                ", signTime='" + signTime + '\'' +
                ", latestVersion=" + latestVersion +
                ", needSign=" + needSign +
                '}';
    }
}
