/*
 * Holds one prize record: time, name, ids and redeem code as strings, award type and catalog as
 * primitive ints, and an optional grade number.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 得奖信息
 *
 */
@SuppressWarnings("deprecation")
public class AwardInfo extends CustomFieldHolder {
    /**
     * 中奖时间
     */
    public String awardTime;

    /**
     * 中奖名称
     */
    public String awardName;

    /**
     * 中奖ID
     */
    public String awardId;

    /**
     * 中奖记录Id
     */
    public String recordId;

    /**
     * 奖项类型：1-卷；2-书籍；11 点币，12 金币
     */
    public int awardType;

    /**
     * 奖项等级
     */
    public Integer gradeNo;

    /**
     * 中奖类型：1:实物；2:卡券；3:书籍；4:点币
     */
    public int awardCatalog;

    /**
     * 中奖兑换码
     */
    public String redeemCode;

    /**
     * awardCatalog and awardType are separate codes with different value sets per their field
     * comments; the default 0 matches neither list.
     */
    public int getAwardCatalog() {
        return awardCatalog;
    }

    public String getAwardId() {
        return awardId;
    }

    public String getAwardName() {
        return awardName;
    }

    /**
     * Time is kept as a raw string; no parsing or format check happens here.
     */
    public String getAwardTime() {
        return awardTime;
    }

    public int getAwardType() {
        return awardType;
    }

    /**
     * Boxed, so null when no grade was sent; unboxing without a null check throws
     * NullPointerException.
     */
    public Integer getGradeNo() {
        return gradeNo;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setAwardCatalog(int awardCatalog) {
        this.awardCatalog = awardCatalog;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setAwardTime(String awardTime) {
        this.awardTime = awardTime;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setGradeNo(Integer gradeNo) {
        this.gradeNo = gradeNo;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Stored as given, with no validation.
     */
    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
