/*
 * Extends the shared order fields with user identity, access token, signing type, notify address
 * and validity period. Each added field is public and also has a plain getter and setter, so
 * callers may fill it either way before handing the object to IPayLogic.pay.
 */
package com.huawei.reader.common.payment.api.bean;

/**
 * 授权支付订阅参数
 *
 */
public class PayParam extends PayParamBase {
    /**
     * Serialization identity of this subclass; changing it makes instances serialized earlier
     * unreadable.
     */
    public static final long serialVersionUID = -8932628155176710466L;
    /**
     * 访问令牌
     * Y
     */
    public String accessToken;
    /**
     * 过期时间
     * Y
     */
    public String expireTime;
    /**
     * 签名算法
     * Y
     */
    public String signType;
    /**
     * 用户id : 由各合作方提供 userID为各合作方对用户的唯一标识 ,由各合作方与注册时AppID关联
     * Y
     */
    public String userId;
    /**
     * 用户名称
     * Y
     */
    public String userName;
    /**
     * 用户协议编号
     * C
     */
    public String partnerIDs;
    /**
     * 异步通知地址
     * Y
     */
    public String notifyUrl;
    /**
     * 按权限内购时的有限期
     * Y
     */
    public int validTime;
    public String getAccessToken() {
        return accessToken;
    }
    public String getExpireTime() {
        return expireTime;
    }
    public String getNotifyUrl() {
        return notifyUrl;
    }
    public String getPartnerIDs() {
        return partnerIDs;
    }
    public String getSignType() {
        return signType;
    }
    public String getUserId() {
        return userId;
    }
    public String getUserName() {
        return userName;
    }
    public int getValidTime() {
        return validTime;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    /**
     * PayManager's order-based path calls this only when the order's expire time is non-empty, so
     * this field can stay null.
     */
    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
    public void setPartnerIDs(String partnerIDs) {
        this.partnerIDs = partnerIDs;
    }
    public void setSignType(String signType) {
        this.signType = signType;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Primitive int, so it reads as 0 when never set; the order-based path in PayManager never
     * sets it.
     */
    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }
}
