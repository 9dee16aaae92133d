/*
 * Extends BaseTermsResp with two lists, one of SignInfo entries and one of nested VersionInfo
 * entries, each behind a getter and setter. VersionInfo extends CustomFieldHolder and pairs an int
 * agrType and a String country with a long latestVersion.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.bean.SignInfo;

import java.util.List;

import unnamed.CustomFieldHolder;

public class TermsAgreementResp extends BaseTermsResp {
    public List<SignInfo> signInfo;

    /**
     * Typed by the nested static class below, so code outside names it
     * TermsAgreementResp.VersionInfo.
     */
    public List<VersionInfo> versionInfo;

    public List<SignInfo> getSignInfo() {
        return signInfo;
    }

    public List<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    public void setSignInfo(List<SignInfo> signInfo) {
        this.signInfo = signInfo;
    }

    public void setVersionInfo(List<VersionInfo> versionInfo) {
        this.versionInfo = versionInfo;
    }

    public static class VersionInfo extends CustomFieldHolder {
        public int agrType;

        public String country;

        /**
         * A long rather than an int, so values above Integer.MAX_VALUE fit without overflow.
         */
        public long latestVersion;

        public int getAgrType() {
            return agrType;
        }

        public String getCountry() {
            return country;
        }

        public long getLatestVersion() {
            return latestVersion;
        }

        public void setAgrType(int agrType) {
            this.agrType = agrType;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLatestVersion(long latestVersion) {
            this.latestVersion = latestVersion;
        }
    }
}
