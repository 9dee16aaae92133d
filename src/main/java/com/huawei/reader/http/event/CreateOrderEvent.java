/*
 * Request event for creating an order. It holds what is bought (book, chapters, volume, product,
 * package, activity, resource), how it is paid (method, SDK type, currency, vouchers, coupon) and
 * the recharge details. The constants give the codes callers store in category, bookCategory and
 * paySDKType. Every accessor reads or writes one public field without checks, and which fields
 * must be set for a given category is not enforced here.
 */
package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.ProductPackage;

import java.util.List;

import unnamed.ChapterInfo2;

/**
 * 创建订单event
 *
 */
public class CreateOrderEvent extends BaseInnerEvent {

    /**
     * Codes for category: 1 ebook, 2 audio, 3 VIP product, 4 activity product, 5 package product.
     * CATEGORY_RECHARGE (-1) marks a recharge.
     */
    public static final int CATEGORY_EBOOK = 1;

    public static final int CATEGORY_AUDIO = 2;

    public static final int CATEGORY_VIP_PRODUCT = 3;

    public static final int CATEGORY_ACTIVITY_PRODUCT = 4;

    public static final int CATEGORY_PACKAGE_PRODUCT = 5;

    /**
     * 充值
     */
    public static final int CATEGORY_RECHARGE =-1;

    /**
     * 充值的书籍分类
     */
    public static final String BOOK_CATEGORY_RECHARGE = "-1";

    /**
     * 使用Hms sdk付款
     */
    public static final String PAY_SDK_TYPE_HMS_SDK = "1";

    /**
     * 使用二维码方式付款
     */
    public static final String PAY_SDK_TYPE_QR_CODE = "3";

    /**
     * 展示价格
     */
    public int showPrice;

    /**
     * 券使用标识
     */
    public String coupon;

    /**
     * 支付方式
     */
    public int payMethod;

    /**
     * PSS标识
     */
    public int pssFlag;

    /**
     * 产品类型
     */
    public int productType;

    /**
     * 订单的来源类型
     */
    public int category;

    /**
     * 活动ID
     */
    public String activityId;
    /**
     * 书籍ID
     */
    public String bookId;
    /**
     * 货币类型
     */
    public String currencyCode;
    /**
     * 第三方产品ID
     */
    public String productId;
    /**
     * SP ID
     */
    public String spId;
    /**
     * 书籍spID
     */
    public String spBookId;
    /**
     * 书籍分类(1.电子书  2.听书)
     */
    public String bookCategory;
    /**
     * 章节ID
     */
    public List<ChapterInfo2> chapters;
    /**
     * 支付SDK类型
     */
    public String paySDKType;
    /**
     * 班级ID
     */
    public Integer classId;

    /**
     * 代金券ID集合
     */
    public List<Long> userCardCouponIdList;

    /**
     * 活动码
     */
    public String campId;

    /**
     * 代金券面值
     */
    public Long voucherAmount;
    /**
     * 充值金额
     */
    public Long rechargeAmount;

    /**
     * 是否充值且下单
     */
    public Integer isRechargeAndOrder;

    /**
     * 充值且下单金额
     */
    public Integer rechargeAndOrderAmount;
    /**
     * 充值且下单的货币商品代码
     */
    public String rechargeAndOrderCurrencyCode;

    /**
     * 第三方业务的唯一标识
     */
    public String extReferenceId;

    /**
     * 订单来源id
     */
    public String orderSourceId;

    /**
     * 订单来源类型
     */
    public String orderSourceType;

    /**
     * 捆绑包套餐；
     */
    public ProductPackage productPackage;

    /**
     * 预留字段
     */
    public String customFields;

    /**
     * resourceType, resourceCode and resourceName are free strings with no constants here; they
     * are sent exactly as the caller sets them.
     */
    public String resourceType;

    public String resourceCode;

    public String resourceName;

    /**
     * 分卷ID
     */
    public String volumeId;

    /**
     * @return actId
     */
    public String getActivityId() {
        return activityId;
    }

    /**
     * @param actId
     *            activityId
     */
    public void setActivityId(String actId) {
        this.activityId = actId;
    }

    /**
     * @return bookId
     */
    public String getBookId() {
        return bookId;
    }

    /**
     * @param bkId
     *            bookId
     */
    public void setBookId(String bkId) {
        this.bookId = bkId;
    }

    /**
     * @return currencyCode
     */
    public String getCurrencyCode() {
        // The currency code is used as given, with no check that it matches
        // rechargeAndOrderCurrencyCode.
        return currencyCode;
    }

    /**
     * @param currencyCode
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the productId
     */
    public String getProductId() {
        return productId;
    }

    /**
     * @param productId
     *            the productId to set
     */
    public void setProductId(@NonNull String productId) {
        // @NonNull is only an annotation read by tools, so at run time a null is still stored
        // here.
        this.productId = productId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    /**
     * Kept separate from bookId; both may be set, and nothing here maps one to the other.
     */
    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    /**
     * Holds a string code: "1" ebook, "2" audio, or BOOK_CATEGORY_RECHARGE ("-1") for a recharge.
     * Unlike the int category it is a String, so compare it with equals, not ==.
     */
    public String getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(String bookCategory) {
        this.bookCategory = bookCategory;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this event.
     */
    public List<ChapterInfo2> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterInfo2> chapters) {
        this.chapters = chapters;
    }

    /**
     * Expected values are the two PAY_SDK_TYPE_ constants, "1" or "3"; other strings are stored
     * unchanged.
     */
    public String getPaySDKType() {
        return paySDKType;
    }

    public void setPaySDKType(String paySDKType) {
        this.paySDKType = paySDKType;
    }

    /**
     * An int with no constants here; an unset value reads as 0.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * This is boxed, so null means unset, and callers that unbox it must check for null first.
     */
    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    /**
     * An int with no constants here. 0 is also the value of an unset field, so an explicit 0
     * cannot be told apart from an unset one.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * Holds one of the CATEGORY_ codes. 0 matches none of them and means the field was never set.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * This is a boxed Long, so null means no voucher amount was given, which is different from 0.
     */
    public Long getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(Long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    /**
     * Boxed like voucherAmount, so null and 0 differ.
     */
    public Long getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(Long rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    /**
     * A plain int, so an unset price reads as 0.
     */
    public int getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(int showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Voucher ids as Longs, stored and returned by reference. A null list and an empty list both
     * pass through unchanged.
     */
    public List<Long> getUserCardCouponIdList() {
        return userCardCouponIdList;
    }

    public void setUserCardCouponIdList(List<Long> userCardCouponIdList) {
        this.userCardCouponIdList = userCardCouponIdList;
    }

    public String getExtReferenceId() {
        return extReferenceId;
    }

    public void setExtReferenceId(String extReferenceId) {
        this.extReferenceId = extReferenceId;
    }

    /**
     * The coupon usage flag is a string, and no allowed values are defined here.
     */
    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getPssFlag() {
        return pssFlag;
    }

    public void setPssFlag(int pssFlag) {
        this.pssFlag = pssFlag;
    }

    /**
     * A boxed Integer flag, where null, unlike 0, means the caller gave no value.
     */
    public Integer getIsRechargeAndOrder() {
        return isRechargeAndOrder;
    }

    public void setIsRechargeAndOrder(Integer isRechargeAndOrder) {
        this.isRechargeAndOrder = isRechargeAndOrder;
    }

    /**
     * The combined amount is an Integer while rechargeAmount is a Long, so narrowing a long into
     * it can overflow and needs a range check first.
     */
    public Integer getRechargeAndOrderAmount() {
        return rechargeAndOrderAmount;
    }

    public void setRechargeAndOrderAmount(Integer rechargeAndOrderAmount) {
        this.rechargeAndOrderAmount = rechargeAndOrderAmount;
    }

    /**
     * Pairs with rechargeAndOrderAmount, since the amount alone does not say which currency it is
     * in.
     */
    public String getRechargeAndOrderCurrencyCode() {
        return rechargeAndOrderCurrencyCode;
    }

    public void setRechargeAndOrderCurrencyCode(String rechargeAndOrderCurrencyCode) {
        this.rechargeAndOrderCurrencyCode = rechargeAndOrderCurrencyCode;
    }

    public ProductPackage getProductPackage() {
        return productPackage;
    }

    public void setProductPackage(ProductPackage productPackage) {
        this.productPackage = productPackage;
    }

    /**
     * orderSourceId and orderSourceType are strings separate from the int category, and nothing
     * here keeps them consistent.
     */
    public String getOrderSourceId() {
        return orderSourceId;
    }

    public void setOrderSourceId(String orderSourceId) {
        this.orderSourceId = orderSourceId;
    }

    public String getOrderSourceType() {
        return orderSourceType;
    }

    public void setOrderSourceType(String orderSourceType) {
        this.orderSourceType = orderSourceType;
    }

    /**
     * A reserved string passed through untouched; no format is parsed here.
     */
    public String getCustomFields() {
        return customFields;
    }

    public void setCustomFields(String customFields) {
        this.customFields = customFields;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Can be set alongside chapters, and nothing here checks that they belong together.
     */
    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }
}
