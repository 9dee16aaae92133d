/*
 * Holds a price quote for a book purchase: list and promotional prices, per-grade price tiers,
 * chapters still to buy, and the user's voucher, coupon and reading-currency balances. Price and
 * balance fields use boxed Integer and Long, so an absent value stays null rather than 0, and
 * callers must null-check before unboxing. freePurchase is a primitive int instead and reads 0
 * unless set. The VOUCHER_FLAG constants are codes to compare with voucherFlag; DEFAULT and
 * UNSUPPORTED share the value 0, so both match the same flag value. rechargeInfo is the only field
 * annotated Nullable.
 */
package com.huawei.reader.http.response;

import androidx.annotation.Nullable;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.bean.UserCardCouponInfo;

import java.util.List;

/**
 * 获取书籍报价响应类
 */
public class GetBookPriceResp extends BaseCloudRESTfulResp {

    /**
     * 默认代金券标记
     */
    public static final int VOUCHER_FLAG_DEFAULT = 0;

    /**
     * 支持代金券标记
     */
    public static final int VOUCHER_FLAG_SUPPORT = 1;

    /**
     * 不支持代金券标记
     */
    public static final int VOUCHER_FLAG_UNSUPPORTED = 0;

    /**
     * 币种
     */
    public String currencyCode;

    /**
     * 货币小数位
     */
    public Integer fractionalCurrencyRate;

    /**
     * 标价-总价
     */
    public Integer total;

    /**
     * 所有档位价格信息
     */
    public List<ShoppingGrade> allShoppingGrades;

    /**
     * 免费购买标记
     */
    public int freePurchase;

    /**
     * 需要购买的章节序号列表
     */
    public List<Integer> needBuyChapterSerials;

    /**
     * 最近更新时间
     */
    public String lastUpdateTime;

    /**
     * 优惠信息
     */
    public Promotion promotion;

    /**
     * 优惠截止时间
     */
    public String promotionEndTime;

    /**
     * 优惠价格
     */
    public Integer promotionPrice;

    /**
     * 精度
     */
    public Integer priceAccuracy;

    /**
     * 等级划分的价格信息
     */
    public List<ShoppingGrade> shoppingGrades;

    /**
     * 用户代金券信息
     */
    public List<UserCardCouponInfo> userCardCouponInfoList;

    /**
     * 代金券金额
     */
    public Long voucherAmount;

    /**
     * 代金券余额
     */
    public Long voucherBalance;

    /**
     * 是否支持代金券
     */
    public Integer voucherFlag;

    /**
     * 阅读币金额
     */
    public Long vCurrencyAmount;

    /**
     * 阅读币余额
     */
    public Long vCurrencyBalance;

    /**
     * 充值页面信息
     */
    @Nullable
    public RechargeInfo rechargeInfo;

    /**
     * Returns the full tier list as stored. This is a separate field from shoppingGrades, and
     * neither getter copies its list.
     */
    public List<ShoppingGrade> getAllShoppingGrades() {
        return allShoppingGrades;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Boxed, so null here means no rate was set, and unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer getFractionalCurrencyRate() {
        return fractionalCurrencyRate;
    }

    /**
     * Primitive int, so an unset value reads as 0 rather than null, unlike the boxed price fields
     * around it.
     */
    public int getFreePurchase() {
        return freePurchase;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Chapter serial numbers as stored; this is null when no list was set.
     */
    public List<Integer> getNeedBuyChapterSerials() {
        return needBuyChapterSerials;
    }

    public Integer getPriceAccuracy() {
        return priceAccuracy;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    /**
     * Boxed Integer that is null when no promotional price was set, so check it before doing any
     * arithmetic with it.
     */
    public Integer getPromotionPrice() {
        return promotionPrice;
    }

    /**
     * Annotated Nullable, so callers must handle a null result; the matching setter accepts null
     * as well.
     */
    @Nullable
    public RechargeInfo getRechargeInfo() {
        return rechargeInfo;
    }

    public List<ShoppingGrade> getShoppingGrades() {
        return shoppingGrades;
    }

    public Integer getTotal() {
        return total;
    }

    public List<UserCardCouponInfo> getUserCardCouponInfoList() {
        return userCardCouponInfoList;
    }

    public Long getVoucherAmount() {
        return voucherAmount;
    }

    public Long getVoucherBalance() {
        return voucherBalance;
    }

    /**
     * To test support, compare against VOUCHER_FLAG_SUPPORT (1). A value of 0 equals both
     * VOUCHER_FLAG_DEFAULT and VOUCHER_FLAG_UNSUPPORTED. A null Integer throws if unboxed by a
     * comparison with an int constant, so check for null first.
     */
    public Integer getVoucherFlag() {
        return voucherFlag;
    }

    /**
     * Reading-currency amount as a boxed Long; it is null when unset.
     */
    public Long getvCurrencyAmount() {
        return vCurrencyAmount;
    }

    public Long getvCurrencyBalance() {
        return vCurrencyBalance;
    }

    public void setAllShoppingGrades(List<ShoppingGrade> allShoppingGrades) {
        this.allShoppingGrades = allShoppingGrades;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setFreePurchase(int freePurchase) {
        this.freePurchase = freePurchase;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNeedBuyChapterSerials(List<Integer> needBuyChapterSerials) {
        this.needBuyChapterSerials = needBuyChapterSerials;
    }

    public void setPriceAccuracy(Integer priceAccuracy) {
        this.priceAccuracy = priceAccuracy;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public void setPromotionPrice(Integer promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    /**
     * Accepts null, matching the Nullable annotation on the field.
     */
    public void setRechargeInfo(@Nullable RechargeInfo rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setShoppingGrades(List<ShoppingGrade> shoppingGrades) {
        this.shoppingGrades = shoppingGrades;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserCardCouponInfoList(List<UserCardCouponInfo> userCardCouponInfoList) {
        this.userCardCouponInfoList = userCardCouponInfoList;
    }

    public void setVoucherAmount(Long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public void setVoucherBalance(Long voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public void setVoucherFlag(Integer voucherFlag) {
        this.voucherFlag = voucherFlag;
    }

    public void setvCurrencyAmount(Long vCurrencyAmount) {
        this.vCurrencyAmount = vCurrencyAmount;
    }

    public void setvCurrencyBalance(Long vCurrencyBalance) {
        this.vCurrencyBalance = vCurrencyBalance;
    }
}
