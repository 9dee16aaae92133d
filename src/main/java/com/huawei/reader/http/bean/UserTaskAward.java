/*
 * Describes one reward attached to a task: its id, catalog, type code, texts, value and picture.
 * The AWARD_TYPE constants name the type codes, with 0 for other and numbered codes from 21 to 35
 * for the reward kinds. awardType is an Integer, so it is null until set, and nothing here checks
 * it against these constants. Each accessor only reads or writes one field.
 */
package com.huawei.reader.http.bean;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

public class UserTaskAward extends CustomFieldHolder implements JsonBean {
    /**
     * 0:其他
     */
    public static final int AWARD_TYPE_0 = 0;

    /**
     * 单本听书码
     */
    public static final int AWARD_TYPE_21 = 21;
    /**
     * 查看PC端单本折扣
     */
    public static final int AWARD_TYPE_22 = 22;
    /**
     * 点击查看畅阅卡券包
     */
    public static final int AWARD_TYPE_23 = 23;
    /**
     * 查看PC端视频会员听书码
     */
    public static final int AWARD_TYPE_24 = 24;
    /**
     * 查看PC端畅阅听书码
     */
    public static final int AWARD_TYPE_25 = 25;
    /**
     * 查看PC端单本折扣码
     */
    public static final int AWARD_TYPE_26 = 26;
    /**
     * 查看我的畅听卡券包
     */
    public static final int AWARD_TYPE_31 = 31;
    /**
     * 查看PC端vip卡券
     */
    public static final int AWARD_TYPE_32 = 32;
    /**
     * 查看PC端单本停听码
     */
    public static final int AWARD_TYPE_33 = 33;
    /**
     * 查看我的优惠券
     */
    public static final int AWARD_TYPE_34 = 34;
    /**
     * 查看畅听卡券包 vip_pt：报纸vip券包
     */
    public static final int AWARD_TYPE_35 = 35;

    /**
     * 任务奖励ID
     */
    public String awardId;

    /**
     * awardCatalog has no named values in this class; as an Integer it stays null until set.
     */
    public Integer awardCatalog;

    /**
     * 类型
     */
    public Integer awardType;

    /**
     * 奖励文案
     */
    public String awardDesc;

    /**
     * 描述
     */
    public String awardName;

    /**
     * 详情页描述文案
     */
    public String awardMsg;

    /**
     * 奖励值，如：1表示响指币1个
     */
    public Integer awardValue;

    /**
     * 奖励图片
     */
    public String picUrl;

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    /**
     * Comparing getAwardType() to an AWARD_TYPE int with == unboxes it and throws
     * NullPointerException when the field is null.
     */
    public Integer getAwardType() {
        return awardType;
    }

    public void setAwardType(Integer awardType) {
        this.awardType = awardType;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public void setAwardDesc(String awardDesc) {
        this.awardDesc = awardDesc;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardMsg() {
        return awardMsg;
    }

    public void setAwardMsg(String awardMsg) {
        this.awardMsg = awardMsg;
    }

    /**
     * Per the field comment, the value counts units of the reward, so 1 means one unit; it is null
     * when not set.
     */
    public Integer getAwardValue() {
        return awardValue;
    }

    public void setAwardValue(Integer awardValue) {
        this.awardValue = awardValue;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getAwardCatalog() {
        return awardCatalog;
    }

    public void setAwardCatalog(Integer awardCatalog) {
        this.awardCatalog = awardCatalog;
    }
}
