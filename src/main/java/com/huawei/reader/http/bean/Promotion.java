/*
 * Represents one marketing promotion: a validity window as strings, prices as nullable Integers,
 * the targeted items, recommendation texts and signed purchase-discount data. isNotExpired is the
 * only method with logic, and Product.getNotExpiredPromotion calls it to decide whether a
 * promotion field is returned or replaced by null. The time check itself lives in TimeUtils5, and
 * only expireTime feeds it. SUBSCRIBE_FIRST and SUBSCRIBE_GENERAL name the two subscriptionType
 * values listed in that field's comment. PromotionCode is a set of int constants 0 to 6 that
 * nothing here reads.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.TimeUtils5;

/**
 * 营销活动
 */
public class Promotion extends CustomFieldHolder implements Serializable {
    /**
     * Fixed serialization identifier; changing it stops previously serialized promotions from
     * loading.
     */
    public static final long serialVersionUID = 6147032189682787154L;

    /**
     * 首次订阅价
     */
    public static final int SUBSCRIBE_FIRST = 1;

    /**
     * 一般订阅价
     */
    public static final int SUBSCRIBE_GENERAL = 2;

    /**
     * 生效时间
     */
    public String effectiveTime;

    /**
     * 失效时间
     */
    public String expireTime;

    /**
     * 倒计时展示
     */
    public int countdownDisplay;

    /**
     * 是否是VIP
     */
    public int isVip;

    /**
     * 营销活动标识
     */
    public String promotionId;

    /**
     * 权益别名
     */
    public String rightAlias;

    /**
     * 周期类型
     */
    public Integer periodType;

    /**
     * 价格
     */
    public Integer price;

    /**
     * 原价
     */
    public Integer originalPrice;

    /**
     * 获客折扣类型。1：首次订阅价 2：一般订阅价
     */
    public Integer subscriptionType;

    /**
     * 折扣价
     */
    public Integer discountPrice;

    /**
     * 营销项列表
     */
    public List<PromotionItem> items;

    /**
     * 营销推荐信息
     */
    public List<PromotionRcmInfo> rcmInfo;

    /**
     * 购买折扣信息
     */
    public PurchaseDiscountInfo purchaseDiscountInfo;

    /**
     * 购买折扣信息签名
     */
    public String purchaseDiscountSignature;

    /**
     * 权益ID
     */
    public String rightId;

    /**
     * 营销活动类型
     */
    public int promotionType;

    /**
     * Promotion对应code
     */
    public static class PromotionCode {
        /**
         * 零
         */
        public static final int ZERO = 0;

        /**
         * 一
         */
        public static final int ONE = 1;

        /**
         * 二
         */
        public static final int TWO = 2;

        /**
         * 三
         */
        public static final int THREE = 3;

        /**
         * 四
         */
        public static final int FOUR = 4;

        /**
         * 五
         */
        public static final int FIVE = 5;

        /**
         * 六
         */
        public static final int SIX = 6;

    }

    public int getCountdownDisplay() {
        return countdownDisplay;
    }

    /**
     * Nullable, like price and originalPrice; the three prices are separate fields, and no method
     * relates them.
     */
    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Raw string that isNotExpired passes unchanged to TimeUtils5.isNotExpire, so its format must
     * be one that method accepts.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public int getIsVip() {
        return isVip;
    }

    /**
     * Returns the stored list itself, possibly null; edits by the caller change this promotion.
     */
    public List<PromotionItem> getItems() {
        return items;
    }

    public Integer getOriginalPrice() {
        return originalPrice;
    }

    public Integer getPeriodType() {
        return periodType;
    }

    public Integer getPrice() {
        return price;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public int getPromotionType() {
        return promotionType;
    }

    /**
     * The discount data and purchaseDiscountSignature are set through separate setters; nothing
     * here ties one to the other.
     */
    public PurchaseDiscountInfo getPurchaseDiscountInfo() {
        return purchaseDiscountInfo;
    }

    public String getPurchaseDiscountSignature() {
        return purchaseDiscountSignature;
    }

    public List<PromotionRcmInfo> getRcmInfo() {
        return rcmInfo;
    }

    public String getRightAlias() {
        return rightAlias;
    }

    public String getRightId() {
        return rightId;
    }

    /**
     * Null when unset; per the field comment, 1 is SUBSCRIBE_FIRST and 2 is SUBSCRIBE_GENERAL.
     */
    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * A null expireTime means the promotion never expires; otherwise the decision is left to
     * TimeUtils5. effectiveTime is not consulted, so a promotion that has not started yet
     * still counts as not expired.
     */
    public boolean isNotExpired() {
        // Order matters: the null test short-circuits, so TimeUtils5 never receives a null string.
        return expireTime == null || TimeUtils5.isNotExpire(expireTime);
    }

    public void setCountdownDisplay(int pCountdownDisplay) {
        this.countdownDisplay = pCountdownDisplay;
    }

    public void setDiscountPrice(Integer pDiscountPrice) {
        this.discountPrice = pDiscountPrice;
    }

    /**
     * Has no effect on isNotExpired, which reads only expireTime.
     */
    public void setEffectiveTime(String pEffectiveTime) {
        this.effectiveTime = pEffectiveTime;
    }

    /**
     * Passing null makes isNotExpired return true from then on.
     */
    public void setExpireTime(String pExpireTime) {
        this.expireTime = pExpireTime;
    }

    public void setIsVip(int pIsVip) {
        this.isVip = pIsVip;
    }

    public void setItems(List<PromotionItem> pItems) {
        this.items = pItems;
    }

    public void setOriginalPrice(Integer pOriginalPrice) {
        this.originalPrice = pOriginalPrice;
    }

    public void setPeriodType(Integer pPeriodType) {
        this.periodType = pPeriodType;
    }

    public void setPrice(Integer pPrice) {
        this.price = pPrice;
    }

    public void setPromotionId(String pPromotionId) {
        this.promotionId = pPromotionId;
    }

    public void setPromotionType(int pPromotionType) {
        this.promotionType = pPromotionType;
    }

    public void setPurchaseDiscountInfo(PurchaseDiscountInfo pPurchaseDiscountInfo) {
        this.purchaseDiscountInfo = pPurchaseDiscountInfo;
    }

    public void setPurchaseDiscountSignature(String pPurchaseDiscountSignature) {
        this.purchaseDiscountSignature = pPurchaseDiscountSignature;
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setRcmInfo(List<PromotionRcmInfo> pRcmInfo) {
        this.rcmInfo = pRcmInfo;
    }

    public void setRightAlias(String pRightAlias) {
        this.rightAlias = pRightAlias;
    }

    public void setRightId(String pRightId) {
        this.rightId = pRightId;
    }

    public void setSubscriptionType(Integer pSubscriptionType) {
        this.subscriptionType = pSubscriptionType;
    }
}
