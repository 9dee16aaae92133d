/*
 * Holds one message shown to a user, with its ids, jump target, title, text, picture, scene, read
 * status and message type. The scene, status and message-type constants name the numbers that
 * sceneId, status and msgType carry, and jumpType tells whether jumpAddress or jumpAction is the
 * target, but the class itself reads none of these. Every accessor is a direct field read or
 * write.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * 首页消息
 */
public class UserMsg extends CustomFieldHolder implements Serializable {
    /**
     * Fixed id, so Java serialization checks saved instances against this value instead of one
     * computed from the class.
     */
    public static final long serialVersionUID = 1627337908686805777L;

    /**
     * 卡卷过期提前提醒:1
     */
    public static final int SCENE_ID_CARD_COUPON_EXPIRATION = 1;
    /**
     * 福利待领取:20
     */
    public static final int SCENE_ID_BEGINNER_BENEFIT_COLLECTION = 20;
    /**
     * 未签到提醒:21
     */
    public static final int SCENE_ID_NON_SIGNIN_REMINDER = 21;
    /**
     * 连签提醒 (已签到):22
     */
    public static final int SCENE_ID_CONTINUOUS_SIGNIN_REMINDER = 22;
    /**
     * 运营活动消息:30
     */
    public static final int SCENE_ID_OPERATIONAL_ACTIVITY_MESSAGES = 30;

    /**
     * 0：未读
     */
    public static final int STATUS_UNREAD = 0;

    /**
     * 1：已读
     */
    public static final int STATUS_READ = 1;

    /**
     * 资产通知:1
     */
    public static final int MSG_TYPE_ASSET_CHANGE = 1;

    /**
     * 任务 未完成:2(签到任务未完成(包含连续签到和签到),新手福利)
     */
    public static final int MSG_TYPE_TASK_REMINDER = 2;

    /**
     * 运营通知
     */
    public static final int MSG_TYPE_OPERATION_PROMOTION = 3;

    /**
     * 自增id
     */
    public long userMsgId;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 消息自增ID
     */
    public long msgId;

    /**
     * 跳转类型,2：H5页面，1：页面内跳转,3:跳转指定页面(参考JumpAction)
     */
    public int jumpType;

    /**
     * 跳转地址,jumpType 1：页面的nodeId，2：H5地址
     */
    public String jumpAddress;

    /**
     * 跳转至指定页面
     */
    public JumpAction jumpAction;

    /**
     * 消息标题
     */
    public String messageTitle;

    /**
     * 消息副标题
     */
    public String subTitle;

    /**
     * 消息内容
     */
    public String content;

    /**
     * 图片URL
     */
    public String picUrl;

    /**
     * 消息推送业务ID,1:卡券过期提前提醒、20:福利待领取、21:未签到提醒、22:连签提醒、30:运营活动消息
     */
    public int sceneId;

    /**
     * APP渠道号
     */
    public String appId;

    /**
     * updateTime is stored as a String with no parsing or format check.
     */
    public String updateTime;

    /**
     * status is an int whose default 0 equals STATUS_UNREAD, so a message whose status is never
     * set counts as unread.
     */
    public int status;

    /**
     * appGroupId
     */
    public String appGroupId;

    /**
     * 消息类型 1：资产通知、2：任务、3：运营通知
     */
    public int msgType;

    /**
     * userMsgId and msgId are both primitive longs, so unset values read 0, never null.
     */
    public long getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(long userMsgId) {
        this.userMsgId = userMsgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpAddress() {
        return jumpAddress;
    }

    public void setJumpAddress(String jumpAddress) {
        this.jumpAddress = jumpAddress;
    }

    /**
     * jumpAction is an object reference that stays null unless set; per the jumpType comment it is
     * the target when jumpType is 3, while 1 and 2 use jumpAddress instead.
     */
    public JumpAction getJumpAction() {
        return jumpAction;
    }

    public void setJumpAction(JumpAction jumpAction) {
        this.jumpAction = jumpAction;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * A sceneId that is never set reads 0, which matches none of the SCENE_ID constants (1, 20,
     * 21, 22, 30).
     */
    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    /**
     * A msgType that is never set reads 0, which matches none of MSG_TYPE_ASSET_CHANGE (1),
     * MSG_TYPE_TASK_REMINDER (2) or MSG_TYPE_OPERATION_PROMOTION (3).
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
