/*
 * Carries one card or coupon held by a user: ids, channel, type and subtype codes, status, times
 * as strings, money amounts as Long, and display text. The named constants give the status, type
 * and discount-subtype codes that the int and Integer fields hold, but nothing in the class checks
 * that a field holds one of them. The two booleans available and isExpand are not tied to status;
 * they start false and change only through their setters. Every accessor reads or writes its field
 * with no conversion.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class UserCardCouponInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed id, so Java serialization checks saved instances against this value instead of one
     * computed from the class; changing it makes earlier serialized copies fail to load.
     */
    public static final long serialVersionUID = -6692095984681335644L;

    /**
     * 代表已被使用, 不可用, 如赠送会员等
     */
    public static final int STATUS_UNAVAILABLE = 2 ;

    /**
     * 已过期
     */
    public static final int STATUS_EXPIRED = 3;

    /**
     * 可用
     */
    public static final int STATUS_AVAILABLE = 1 ;

    /**
     * 优惠券
     */
    public static final int TYPE_COUPON = 1;

    /**
     * 代金券
     */
    public static final int TYPE_VOUCHER = 2;

    /**
     * 会员权益
     */
    public static final int TYPE_VIP_RIGHT = 3;

    /**
     * 赠送的书籍权益
     */
    public static final int TYPE_GIFT_BOOK = 4;

    /**
     *  第三方
     */
    public static final int TYPE_THIRD = 5;

    /**
     * 折扣
     */
    public static final int SUB_TYPE_DISCOUNT = 1;

    /**
     * 退款
     */
    public static final int SUB_TYPE_REFUND = 2;

    /**
     * 代金券
     */
    public static final int SUB_TYPE_VOUCHER = 3;

    /**
     * 返点
     */
    public static final int SUB_TYPE_REBATE = 4;

    /**
     * 卡券ID
     */
    public Long id;

    /**
     * 卡券唯一ID Long
     */
    public Long cardCouponId;

    /**
     * channelId is a boxed Long, so it can be null, and unboxing a null into a long throws
     * NullPointerException.
     */
    public Long channelId;

    public String channelName;

    public String beId;

    /**
     * 领取时间
     */
    public String claimTime;

    /**
     * 1-优惠券 2-代金券 3-会员 4-书籍权益
     */
    public Integer type;

    /**
     * 当type=1时 1-折扣 2-退款 3-代金券 4-返点 当type=2时 1-现金 2-礼品卡（appstore) 当type=3时 1-年度VIP 2-包季VIP 3-包月VIP 4-连续包月 5-音书VIP 6-新包月 7-新包季 8-新包年 当type=4时传null
     */
    public Integer subType;

    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * 冻结时间
     */
    public String freezeTime;

    /**
     * 卡券状态 1-可用 2-不可用(包括被冻结的券) 3-逾期
     */
    public int status;

    /**
     * 更新时间
     */
    public String updateTime;

    /**
     * 货币code
     */
    public String currencyCode;

    /**
     * 面额
     */
    public Long value;

    /**
     * 折扣
     */
    public Long discount;

    /**
     * 最小消费金额
     */
    public Long minConsumeAmount;

    /**
     * 第三方卡券ID
     */
    public String thirdCode;

    /**
     * 卡券来源类型
     */
    public Integer sourceType;

    /**
     * 卡券来源id
     */
    public String sourceId;

    /**
     * appGroupId
     */
    public String appGroupId;

    /**
     * 卡券的名字
     */
    public String name;

    /**
     * 卡券的描述
     */
    public String description;

    /**
     * fractionalCurrencyRate is an Integer with no named values in this class; it stays null until
     * set.
     */
    public Integer fractionalCurrencyRate;

    /**
     * The status comment counts frozen coupons as unavailable (2), but nothing here links
     * freezeStatus to status; each is set on its own.
     */
    public Integer freezeStatus;

    /**
     * 代金券有效天数 代金券用
     */
    public Integer voucherValidDays ;

    /**
     * available is not derived from status: a coupon whose status is STATUS_AVAILABLE still
     * reports false from isAvailable until setAvailable(true) is called.
     */
    public boolean available = false;

    /**
     * Because the field carries the is prefix, its accessors are isExpand() and
     * setExpand(boolean); it defaults to false.
     */
    public boolean isExpand;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Long getCardCouponId() {
        return cardCouponId;
    }

    public void setCardCouponId(Long cardCouponId) {
        this.cardCouponId = cardCouponId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getBeId() {
        return beId;
    }

    public void setBeId(String beId) {
        this.beId = beId;
    }

    public String getClaimTime() {
        return claimTime;
    }

    public void setClaimTime(String claimTime) {
        this.claimTime = claimTime;
    }

    /**
     * type is an Integer that stays null until set; comparing it with an int constant such as
     * TYPE_COUPON through == unboxes it and throws NullPointerException when null.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Per the field comment, the meaning of subType depends on type: subType 2 is SUB_TYPE_REFUND
     * when type is 1 but a quarterly VIP when type is 3, and the SUB_TYPE constants fit only type
     * 1.
     */
    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFreezeTime() {
        return freezeTime;
    }

    public void setFreezeTime(String freezeTime) {
        this.freezeTime = freezeTime;
    }

    /**
     * status is a primitive int, so when never set it reads 0, which matches none of
     * STATUS_AVAILABLE, STATUS_UNAVAILABLE or STATUS_EXPIRED.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * value, discount and minConsumeAmount are passed through with no unit conversion or rounding,
     * and their getters return null when unset.
     */
    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getDiscount() {
        return discount;
    }

    public void setDiscount(Long discount) {
        this.discount = discount;
    }

    public Long getMinConsumeAmount() {
        return minConsumeAmount;
    }

    public void setMinConsumeAmount(Long minConsumeAmount) {
        this.minConsumeAmount = minConsumeAmount;
    }

    public String getThirdCode() {
        return thirdCode;
    }

    public void setThirdCode(String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public Integer getFreezeStatus() {
        return freezeStatus;
    }

    public void setFreezeStatus(Integer freezeStatus) {
        this.freezeStatus = freezeStatus;
    }

    public Integer getVoucherValidDays() {
        return voucherValidDays;
    }

    public void setVoucherValidDays(Integer voucherValidDays) {
        this.voucherValidDays = voucherValidDays;
    }
}
