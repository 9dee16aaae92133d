/*
 * Models a response as nested plain objects: an int error code plus a list of consent records.
 * Each record carries a consent type, a need-sign flag and an optional latest signing record with
 * a sign time and an agree flag. Every field is public and also reachable through a getter and
 * setter, so both paths read and write the same state. Nothing here validates values or fills
 * defaults.
 */
package com.huawei.reader.common.push.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 推送隐私协议信息获取响应对象
 */

public class SignShowBean extends CustomFieldHolder {
    public int errorCode;
    /**
     * Null until set; the getter returns it as is, so callers must check it before iterating.
     */
    public List<ConsentRecordListBean> consentRecordList;


    public List<ConsentRecordListBean> getConsentRecordList() {
        return consentRecordList;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setConsentRecordList(List<ConsentRecordListBean> consentRecordList) {
        this.consentRecordList = consentRecordList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public static class ConsentRecordListBean extends CustomFieldHolder {
        public boolean needSign;
        public int consentType;
        /**
         * May be null when no signing record was supplied, and the getter passes that null
         * through.
         */
        public LatestSignRecordBean latestSignRecord;

        public int getConsentType() {
            return consentType;
        }

        public LatestSignRecordBean getLatestSignRecord() {
            return latestSignRecord;
        }

        public boolean isNeedSign() {
            return needSign;
        }

        public void setConsentType(int consentType) {
            this.consentType = consentType;
        }

        public void setLatestSignRecord(LatestSignRecordBean latestSignRecord) {
            this.latestSignRecord = latestSignRecord;
        }

        public void setNeedSign(boolean needSign) {
            this.needSign = needSign;
        }

        public static class LatestSignRecordBean extends CustomFieldHolder {
            public long signTime;
            public boolean isAgree;

            public long getSignTime() {
                return signTime;
            }

            /**
             * Getter for the field named isAgree, which is why the prefix appears twice.
             */
            public boolean isIsAgree() {
                return isAgree;
            }

            public void setIsAgree(boolean isAgree) {
                this.isAgree = isAgree;
            }

            public void setSignTime(long signTime) {
                this.signTime = signTime;
            }
        }
    }
}
