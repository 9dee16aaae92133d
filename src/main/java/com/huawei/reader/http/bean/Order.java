package com.huawei.reader.http.bean;

import java.util.List;
import java.util.Map;

import unnamed.CustomFieldHolder;
import unnamed.ChapterInfo2;

/**
 * 购买关系实体类
 */
public class Order extends CustomFieldHolder {
    /**
     * 系统版权
     */
    public static final int COPYRIGHT_FLAG_SYSTEM = 0;

    /**
     * 外采图书
     */
    public static final int COPYRIGHT_FLAG_OUTSIDE = 1;

    // 1:现金付款
    public static final int PAY_METHOD_CASH = 1;

    // 2:虚拟币付款
    public static final int PAY_METHOD_VIRTUAL = 2;

    /**
     * 打开权益错误
     */
    public static final int STATUS_OPEN_RIGHT_ERROR = -1;

    /**
     * 等待付款
     */
    public static final int STATUS_WAIT_PAY = 1;

    /**
     * 等待生成权益
     */
    public static final int STATUS_WAIT_RIGHT = 2;

    /**
     * 成功生成权益
     */
    public static final int STATUS_SUCCESS_RIGHT = 3;

    /**
     * 待付款超时
     */
    public static final int STATUS_WAIT_PAY_TIMEOUT = 4;

    /**
     * 订单正在退款中
     */
    public static final int STATUS_REFUNDING = 5;

    /**
     * 已退款
     */
    public static final int STATUS_REFUNDED = 6;

    /**
     * 订单已取消
     */
    public static final int STATUS_CANCEL = 7;

    /**
     * 正在取消包月订阅
     */
    public static final int STATUS_UNSUBSCRIBING = 8;

    /**
     * 已取消包月订阅
     */
    public static final int STATUS_UNSUBSCRIBED = 9;

    /**
     * 此书已下架
     */
    public static final int STATUS_EXPIRED = 10;

    /**
     * 尝试退款时检测不允许退款的错误
     */
    public static final int STATUS_CHECK_ERROR = -2;

    /**
     * 包月退款时, 超过最大时间范围
     */
    public static final int STATUS_BEYOND_MAX_ERROR = -4;

    /**
     * 退款错误
     */
    public static final int STATUS_REFUND_ERROR = -3;

    /**
     * 包月取消错误
     */
    public static final int STATUS_UNSUBSCRIBE_ERROR = -5;

    /**
     * 内部错误，请稍后重试
     */
    public static final int STATUS_INTERNAL_ERROR = -6;

    /**
     * 取消包月订阅服务
     */
    public static final int STATUS_CANCEL_SUBSCRIPTION = 12;

    /**
     * 正在取消包月
     */
    public static final int STATUS_CANCELING = 13;

    /**
     * 退包月续费
     */
    public static final int STATUS_REFUNDING_SUBSCRIPTION_FEES = 14;

    /**
     * 已取消包月服务
     */
    public static final int STATUS_HAS_CANCEL_SUBSCRIPTION = 15;

    /**
     * 订单id
     */
    public String orderId;

    /**
     * 订单的状态
     * 1 :等待付款
     * 2 :等待生成权益
     * 3 :成功生成权益
     * 4 :待付款超时
     * 5 :退款处理中
     * 6: 已退款
     * 7 :订单已取消
     * 8 :正在取消包月订阅
     * 9 :已取消包月订阅
     * 10 :此书已下架
     * 12 :取消包月订阅服务
     * <p>
     * -1 :权益开通失败
     * -2 :检测不通过(退款检测不通过)
     * -3 :退款申请失败
     * -4 :已超过最大退款天数
     */
    public Integer status;

    /**
     * 质量包参数
     */
    public OrderProductPackage orderProductPackage;

    /**
     * 促销列表
     */
    public List<Promotion> promotionList;

    /**
     * 用户最优卡券
     */
    public List<UserCardCouponInfo> userCardCouponInfoList;

    /**
     * 包月产品可以观看的章节信息
     */
    public List<ChapterInfo2> chapters;

    /**
     * 付款关系id
     */
    public String contractId;

    /**
     * Nested product details; as a reference it stays null until assigned directly or through
     * setProduct, so readers of getProduct must check for null.
     */
    public Product product;

    /**
     * 订单类型
     */
    public Integer orderType;

    /**
     * 1为外采图书，0为系统版权
     */
    public int copyrightFlag;

    /**
     * 书籍id
     */
    public String bookId;

    /**
     * 封面地址
     */
    public String coverUrl;

    /**
     * 下单创建时间
     */
    public String createdTimeUTC;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 付款时间
     */
    public String payTimeUTC;

    /**
     * 金额
     */
    public int price;

    /**
     * 货币类型。海外环境使用
     */
    public String currencyCode;

    /**
     * 最小货币单位兑换货币主单位的转换率。海外环境使用
     */
    public Integer fractionalCurrencyRate;

    /**
     * 货币付款
     */
    public int cashAmount;

    /**
     * 使用虚拟币支付金额
     */
    public long vCurrencyAmount;

    /**
     * 使用代金券支付金额
     */
    public long voucherAmount;

    /**
     * 使用促销优惠支付金额
     */
    public long cardDiscount;

    /**
     * 使用货币付款 --1   使用虚拟币付款---2
     */
    public int payMethod;

    /**
     * 商品id
     */
    public String productId;

    /**
     * Kept separate from bookId; nothing in this class relates or checks the two values.
     */
    public String spBookId;

    /**
     * 扩展
     */
    public Map<String, String> extInfo;

    /**
     * 商家购买关系id
     */
    public String extReferenceId;

    /**
     * 已听完时间
     */
    public String completeTimeUTC;

    /**
     * 书籍id列表
     */
    public List<String> bookIds;

    /**
     * No constants or validation exist for this field, and the at-most-one rule stated on
     * resourceName is not enforced here, so both may be set or both null.
     */
    public String resourceCode;

    /**
     * Returns the raw field, which is null when it was never set.
     */
    public String getResourceCode() {
        return resourceCode;
    }

    /**
     * 来自于商家：和resourceCode字段最多一个有值（包月、专区）
     */
    public String resourceName;

    /**
     * Free-form string; unlike status or payMethod, there is no constant set to compare it
     * against.
     */
    public String resourceType;

    /**
     * 书籍的起始播放时间
     */
    public String bookStartTime;

    /**
     * 书籍播放的结束时间
     */
    public String bookEndTime;

    /**
     * 取消时间
     */
    public String cancelTime;

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Start and end play times are kept as strings; no parsing and no check that the end follows
     * the start happens here.
     */
    public String getBookStartTime() {
        return bookStartTime;
    }

    public String getBookEndTime() {
        return bookEndTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this order
     * too; null when absent.
     */
    public List<String> getBookIds() {
        return bookIds;
    }

    public String getCompleteTimeUTC() {
        return completeTimeUTC;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public String getProductId() {
        return productId;
    }

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public String getBookId() {
        return bookId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Timestamp strings are returned exactly as stored; any parsing or time-zone handling is left
     * to the caller.
     */
    public String getCreatedTimeUTC() {
        return createdTimeUTC;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayTimeUTC() {
        return payTimeUTC;
    }

    /**
     * Price is an int while vCurrencyAmount, voucherAmount and cardDiscount are long, so
     * arithmetic that mixes them widens to long; for example, price 300 plus voucherAmount 50L
     * gives the long 350.
     */
    public int getPrice() {
        return price;
    }

    public int getCashAmount() {
        return cashAmount;
    }

    /**
     * The lowercase v after get mirrors the field name vCurrencyAmount, and setvCurrencyAmount
     * follows the same pattern.
     */
    public long getvCurrencyAmount() {
        return vCurrencyAmount;
    }

    public long getVoucherAmount() {
        return voucherAmount;
    }

    /**
     * An unset primitive reads as 0, which matches neither PAY_METHOD_CASH (1) nor
     * PAY_METHOD_VIRTUAL (2), so a missing method can be told apart from both.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public String getExtReferenceId() {
        return extReferenceId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取订单状态
     *
     * @return 订单状态
     */
    public Integer getStatus() {
        // Status is a boxed Integer and may be null. Comparing it with an int constant such as
        // STATUS_WAIT_PAY unboxes it and throws NullPointerException when it is null, so check for
        // null first. Positive values cover the normal lifecycle, and the values -1 to -6 cover
        // failure outcomes.
        return status;
    }

    /**
     * 获取质量包
     *
     * @return 质量包信息
     */
    public OrderProductPackage getOrderProductPackage() {
        return orderProductPackage;
    }

    /**
     * 获取关联促销
     *
     * @return 促销信息
     */
    public List<Promotion> getPromotionList() {
        // Returns the stored list reference, which is null when none was sent; callers must not
        // assume an empty list.
        return promotionList;
    }

    /**
     * 获取最优优惠卡券
     *
     * @return 卡券
     */
    public List<UserCardCouponInfo> getUserCardCouponInfoList() {
        return userCardCouponInfoList;
    }

    /**
     * 获取可观看的章节信息
     *
     * @return 章节
     */
    public List<ChapterInfo2> getChapters() {
        return chapters;
    }

    /**
     * @return 获取付款关系id
     */
    public String getContractId() {
        return contractId;
    }

    /**
     * @return 获取订单类型
     */
    public Integer getOrderType() {
        // Boxed like status, so null is possible and unboxing comparisons need the same guard.
        return orderType;
    }

    /**
     * @return 商品信息
     */
    public Product getProduct() {
        return product;
    }

    /**
     * @return 货币类型。海外环境使用
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * @return 最小货币单位兑换货币主单位的转换率。海外环境使用
     */
    public Integer getFractionalCurrencyRate() {
        // Boxed, so it is null when absent; any code that divides an amount by this rate has to
        // handle both null and 0.
        return fractionalCurrencyRate;
    }

    /***
     * 优惠价格
     * @return 优惠价格
     */
    public long getCardDiscount() {
        // A long, like vCurrencyAmount and voucherAmount; the class neither sums these parts nor
        // compares them with price.
        return cardDiscount;
    }

    public String getSpBookId() {
        return spBookId;
    }

    /**
     * Each setter from here on assigns its argument as given, with no null or range check.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Accepts null, and also accepts values outside the STATUS_ constants; nothing restricts the
     * code.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setOrderProductPackage(OrderProductPackage orderProductPackage) {
        this.orderProductPackage = orderProductPackage;
    }

    /**
     * Stores the caller's list by reference rather than as a copy, so later edits by the caller
     * show through.
     */
    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    public void setUserCardCouponInfoList(List<UserCardCouponInfo> userCardCouponInfoList) {
        this.userCardCouponInfoList = userCardCouponInfoList;
    }

    public void setChapters(List<ChapterInfo2> chapters) {
        this.chapters = chapters;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Any int is accepted, though only 0 and 1 have named constants.
     */
    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreatedTimeUTC(String createdTimeUTC) {
        this.createdTimeUTC = createdTimeUTC;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPayTimeUTC(String payTimeUTC) {
        this.payTimeUTC = payTimeUTC;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setCashAmount(int cashAmount) {
        this.cashAmount = cashAmount;
    }

    public void setvCurrencyAmount(long vCurrencyAmount) {
        this.vCurrencyAmount = vCurrencyAmount;
    }

    public void setVoucherAmount(long voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * The map is kept by reference, so entries the caller adds later appear in getExtInfo.
     */
    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtReferenceId(String extReferenceId) {
        this.extReferenceId = extReferenceId;
    }

    public void setCompleteTimeUTC(String completeTimeUTC) {
        this.completeTimeUTC = completeTimeUTC;
    }

    public void setBookIds(List<String> bookIds) {
        this.bookIds = bookIds;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setBookStartTime(String bookStartTime) {
        this.bookStartTime = bookStartTime;
    }

    public void setBookEndTime(String bookEndTime) {
        this.bookEndTime = bookEndTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setFractionalCurrencyRate(Integer fractionalCurrencyRate) {
        this.fractionalCurrencyRate = fractionalCurrencyRate;
    }

    public void setCardDiscount(long cardDiscount) {
        this.cardDiscount = cardDiscount;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }
}
