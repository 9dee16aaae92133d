/*
 * Holds one recommendation text for a promotion, with an alias and an rcmType code;
 * TYPE_RECOMMENDE (1) and TYPE_ACTIVITY (2) name the known codes.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;

/**
 * 营销推荐信息
 */
public class PromotionRcmInfo extends CustomFieldHolder {
    /**
     * 推荐
     */
    public static final int TYPE_RECOMMENDE = 1;

    /**
     * 活动
     */
    public static final int TYPE_ACTIVITY = 2;

    /**
     * 战役别名
     */
    public String campAlias;

    /**
     * 推荐内容
     */
    public String rcmContent;

    /**
     * 推荐类型
     */
    public int rcmType;

    public String getCampAlias() {
        return campAlias;
    }

    public String getRcmContent() {
        return rcmContent;
    }

    /**
     * An unset rcmType is 0, which matches neither constant.
     */
    public int getRcmType() {
        return rcmType;
    }

    public void setCampAlias(String pCampAlias) {
        this.campAlias = pCampAlias;
    }

    public void setRcmContent(String pRcmContent) {
        this.rcmContent = pRcmContent;
    }

    public void setRcmType(int pRcmType) {
        this.rcmType = pRcmType;
    }
}
