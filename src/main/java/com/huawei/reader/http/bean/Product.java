/*
 * Holds one purchasable item: identity, names and pictures, int prices, currency, display window
 * and order, flags, several promotions and purchase-extension data. All of these are public fields
 * with plain getters and setters that add no checks, so writes may skip the setters entirely. A
 * few methods derive answers from the fields. isHighLight and isRecommend test nullable Integer
 * flags against the constant 1, and isSupportVirtualCurrency compares currencyCode with
 * VIRTUAL_CURRENCY_CODE. getValidPromotion, getValidRcmPromotion and getValidVipSubedPromotion
 * each pass one promotion field through getNotExpiredPromotion, which defers to
 * Promotion.isNotExpired, so expiry is judged at call time and nothing is cached.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.AdDisplayConfig;

/**
 * 单品详情
 */
public class Product extends CustomFieldHolder implements Serializable {
    /**
     * Fixed stream identifier for Java serialization; changing it makes earlier serialized Product
     * data fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 3616054242867877746L;

    /**
     * 阅读币CODE码
     */
    public static final String VIRTUAL_CURRENCY_CODE = "000";

    /**
     * The only isHighlight value that isHighLight treats as true; 0, any other number and null all
     * read as false.
     */
    public static final int HIGHLIGHT_YES = 1;

    /**
     * The only isRecommend value that isRecommend() accepts; everything else, null included, gives
     * false.
     */
    public static final int RECOMMEND_YES = 1;

    /**
     * 产品类型
     */
    public int type;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 产品名称
     */
    public String name;

    /**
     * 产品描述
     */
    public String desc;

    /**
     * 单品详情页URL
     */
    public String descDetailUrl;

    /**
     * 标题图片地址
     */
    public String titlePicUrl;

    /**
     * 广告图片地址
     */
    public String adPicUrl;

    /**
     * 是否vip产品
     */
    public Integer vipOnly;

    /**
     * 原价
     */
    public int originalPrice;

    /**
     * 价格
     */
    public int price;

    /**
     * 币种
     */
    public String currencyCode;

    /**
     * 大额货币和阅读币汇率
     */
    public int fractionalCurrencyRate;

    /**
     * 应用组ID
     */
    public String appGroupId;

    /**
     * 显示开始时间
     */
    public String displayStartTime;

    /**
     * 显示结束时间
     */
    public String displayEndTime;

    /**
     * 是否展示
     */
    public Integer isDisplay;

    /**
     * 图片信息
     */
    public AdDisplayConfig pic;

    /**
     * 显示顺序
     */
    public Integer displayIndex;

    /**
     * 充值额度
     */
    public Long rechargeAmount;

    /**
     * 免费购买标识
     */
    public int freePurchase;

    /**
     * 是否推荐产品
     */
    public Integer isRecommend;

    /**
     * 营销信息
     */
    public Promotion promotion;

    /**
     * 营销结束时间
     */
    public String promotionEndTime;

    /**
     * 产品目录
     */
    public String productCatalog;

    /**
     * 产品类型
     */
    public enum ProductType {
        /**
         * VIP
         */
        VIP(1),

        /**
         * 整本
         */
        WHOLE_BOOK(2),

        /**
         * 单章
         */
        CHAPTER(5),

        /**
         * 千字
         */
        THOUSAND_WORDS(6),

        /**
         * 阅读币
         */
        RECHARGE(8),

        /**
         * 百字
         */
        HUNDRED_WORDS(9),

        /**
         * 充值商品
         */
        RECHARGE_PRODUCT(10),

        /**
         * VIP连续包月
         */
        VIP_CONTINUOUS(11);

        /**
         * Numeric code of the constant, assigned once by the constructor. The codes skip values
         * (1, 2, 5, 6, 8, 9, 10, 11), so they cannot be replaced by ordinal(): CHAPTER has ordinal
         * 2 but code 5.
         */
        public int mType;

        //构造函数，枚举类型只能为私有
        ProductType(int pType) {
            this.mType = pType;
        }

        /**
         * get product type
         *
         * @return int
         */
        public int getType() {
            // Returns the code given at construction, for example 8 for RECHARGE and 11 for
            // VIP_CONTINUOUS.
            return mType;
        }
    }

    /**
     * 是否高亮显示产品
     */
    public Integer isHighlight;

    /**
     * VIP营销促销信息
     */
    public Promotion vipPromotion;

    /**
     * 营销促销信息
     */
    public Promotion vipSubedPromotion;

    /**
     * 营销促销信息
     */
    public Promotion vipRcmPromotion;

    /**
     * VIP营销促销信息列表
     */
    public List<Promotion> vipPromotionList;

    /**
     * 代金券是否可用
     */
    public int voucherFlag;

    /**
     * 购买扩展信息
     */
    public PurchaseExtension purchaseExtension;

    /**
     * 扩展签名消息
     */
    public String purchaseExtensionMsg;

    /**
     * 扩展签名消息的签名
     */
    public String purchaseExtensionMsgSign;

    /**
     * Opaque string carried as is; within this class only its getter and setter touch it.
     */
    public String purchaseExtensionSignature;

    /**
     * Opaque string that this class stores and returns without reading.
     */
    public String developerPayload;

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public String getAppGroupId() {
        return appGroupId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescDetailUrl() {
        return descDetailUrl;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getDisplayEndTime() {
        return displayEndTime;
    }

    /**
     * Boxed, so it is null when unset; unboxing it to int without a null check throws
     * NullPointerException.
     */
    public Integer getDisplayIndex() {
        return displayIndex;
    }

    public String getDisplayStartTime() {
        return displayStartTime;
    }

    public int getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    public int getFreePurchase() {
        return freePurchase;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public Integer getIsHighlight() {
        return isHighlight;
    }

    public Integer getIsRecommend() {
        return isRecommend;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public AdDisplayConfig getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public String getProductCatalog() {
        return productCatalog;
    }

    public String getProductId() {
        return productId;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public PurchaseExtension getPurchaseExtension() {
        return purchaseExtension;
    }

    public String getPurchaseExtensionMsg() {
        return purchaseExtensionMsg;
    }

    public String getPurchaseExtensionMsgSign() {
        return purchaseExtensionMsgSign;
    }

    public String getPurchaseExtensionSignature() {
        return purchaseExtensionSignature;
    }

    /**
     * Returns a Long, unlike RechargeInfo.rechargeAmount, which is an Integer; null when unset.
     */
    public Long getRechargeAmount() {
        return rechargeAmount;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns promotion if it is present and not expired at call time, otherwise null. A promotion
     * whose expireTime is null always comes back, since isNotExpired treats that as never
     * expiring.
     */
    public Promotion getValidPromotion() {
        return getNotExpiredPromotion(promotion);
    }

    /**
     * Same filter applied to vipRcmPromotion; a null or expired value yields null.
     */
    public Promotion getValidRcmPromotion() {
        return getNotExpiredPromotion(vipRcmPromotion);
    }

    /**
     * Same filter applied to vipSubedPromotion.
     */
    public Promotion getValidVipSubedPromotion() {
        return getNotExpiredPromotion(vipSubedPromotion);
    }

    public Integer getVipOnly() {
        return vipOnly;
    }

    /**
     * Raw field with no expiry filter, unlike the getValid methods; callers needing a live
     * promotion must call isNotExpired themselves.
     */
    public Promotion getVipPromotion() {
        return vipPromotion;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * Product; it may be null.
     */
    public List<Promotion> getVipPromotionList() {
        return vipPromotionList;
    }

    public Promotion getVipRcmPromotion() {
        return vipRcmPromotion;
    }

    public Promotion getVipSubedPromotion() {
        return vipSubedPromotion;
    }

    public int getVoucherFlag() {
        return voucherFlag;
    }

    /**
     * The null test must come first, because comparing a null Integer with an int unboxes it and
     * throws NullPointerException. Trace: isHighlight 1 gives true, 0 gives false, and null stops
     * at the first test and gives false.
     */
    public boolean isHighLight() {
        return isHighlight != null && isHighlight == HIGHLIGHT_YES;
    }

    /**
     * Same null-first pattern as isHighLight, checked against RECOMMEND_YES.
     */
    public boolean isRecommend() {
        return isRecommend != null && isRecommend == RECOMMEND_YES;
    }

    /**
     * Calling equals on the constant means a null currencyCode gives false instead of throwing.
     * Only an exact match of VIRTUAL_CURRENCY_CODE counts, with no trimming or case folding.
     */
    public boolean isSupportVirtualCurrency() {
        return VIRTUAL_CURRENCY_CODE.equals(currencyCode);
    }

    public void setAdPicUrl(String pAdPicUrl) {
        this.adPicUrl = pAdPicUrl;
    }

    public void setAppGroupId(String pAppGroupId) {
        this.appGroupId = pAppGroupId;
    }

    public void setCurrencyCode(String pCurrencyCode) {
        this.currencyCode = pCurrencyCode;
    }

    public void setDesc(String pDesc) {
        this.desc = pDesc;
    }

    public void setDescDetailUrl(String pDescDetailUrl) {
        this.descDetailUrl = pDescDetailUrl;
    }

    public void setDeveloperPayload(String pDeveloperPayload) {
        this.developerPayload = pDeveloperPayload;
    }

    public void setDisplayEndTime(String pDisplayEndTime) {
        this.displayEndTime = pDisplayEndTime;
    }

    public void setDisplayIndex(Integer pDisplayIndex) {
        this.displayIndex = pDisplayIndex;
    }

    public void setDisplayStartTime(String pDisplayStartTime) {
        this.displayStartTime = pDisplayStartTime;
    }

    public void setFractionalCurrencyRate(int pFractionalCurrencyRate) {
        this.fractionalCurrencyRate = pFractionalCurrencyRate;
    }

    public void setFreePurchase(int pFreePurchase) {
        this.freePurchase = pFreePurchase;
    }

    public void setIsDisplay(Integer pIsDisplay) {
        this.isDisplay = pIsDisplay;
    }

    public void setIsHighlight(Integer pIsHighlight) {
        this.isHighlight = pIsHighlight;
    }

    public void setIsRecommend(Integer pIsRecommend) {
        this.isRecommend = pIsRecommend;
    }

    public void setName(String pName) {
        this.name = pName;
    }

    public void setOriginalPrice(int pOriginalPrice) {
        this.originalPrice = pOriginalPrice;
    }

    public void setPic(AdDisplayConfig pPic) {
        this.pic = pPic;
    }

    public void setPrice(int pPrice) {
        this.price = pPrice;
    }

    public void setProductCatalog(String pProductCatalog) {
        this.productCatalog = pProductCatalog;
    }

    public void setProductId(String pProductId) {
        this.productId = pProductId;
    }

    public void setPromotion(Promotion pPromotion) {
        this.promotion = pPromotion;
    }

    public void setPromotionEndTime(String pPromotionEndTime) {
        this.promotionEndTime = pPromotionEndTime;
    }

    public void setPurchaseExtension(PurchaseExtension pPurchaseExtension) {
        this.purchaseExtension = pPurchaseExtension;
    }

    public void setPurchaseExtensionMsg(String pPurchaseExtensionMsg) {
        this.purchaseExtensionMsg = pPurchaseExtensionMsg;
    }

    public void setPurchaseExtensionMsgSign(String pPurchaseExtensionMsgSign) {
        this.purchaseExtensionMsgSign = pPurchaseExtensionMsgSign;
    }

    public void setPurchaseExtensionSignature(String pPurchaseExtensionSignature) {
        this.purchaseExtensionSignature = pPurchaseExtensionSignature;
    }

    public void setRechargeAmount(Long pRechargeAmount) {
        this.rechargeAmount = pRechargeAmount;
    }

    public void setTitlePicUrl(String pTitlePicUrl) {
        this.titlePicUrl = pTitlePicUrl;
    }

    public void setType(int pType) {
        this.type = pType;
    }

    public void setVipOnly(Integer pVipOnly) {
        this.vipOnly = pVipOnly;
    }

    public void setVipPromotion(Promotion pVipPromotion) {
        this.vipPromotion = pVipPromotion;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this product.
     */
    public void setVipPromotionList(List<Promotion> pVipPromotionList) {
        this.vipPromotionList = pVipPromotionList;
    }

    public void setVipRcmPromotion(Promotion pVipRcmPromotion) {
        this.vipRcmPromotion = pVipRcmPromotion;
    }

    public void setVipSubedPromotion(Promotion pVipSubedPromotion) {
        this.vipSubedPromotion = pVipSubedPromotion;
    }

    public void setVoucherFlag(int pVoucherFlag) {
        this.voucherFlag = pVoucherFlag;
    }

    /**
     * Shared gate for the getValid methods. The && short-circuits, so isNotExpired is never called
     * on a null promotion. An expired promotion is mapped to null, so callers see absence and
     * expiry the same way.
     */
    private Promotion getNotExpiredPromotion(Promotion pPromotion) {
        return pPromotion != null && pPromotion.isNotExpired() ? pPromotion : null;
    }
}
