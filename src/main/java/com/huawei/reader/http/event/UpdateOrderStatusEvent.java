package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.http.bean.PayResultInfo;

/**
 * 上报用户订单支付状态接口事件
 *
 */
public class UpdateOrderStatusEvent extends BaseInnerEvent {
    /** 操作类型－订单状态上报 */
    public static final int OPERATE_TYPE_REPORT_ORDER_STATUS = 1;

    /** 操作类型－解冻优惠券 */
    public static final int OPERATE_TYPE_UNFREEZE_COUPON = 2;

    /** 操作类型－连续包月 */
    public static final int OPERATE_TYPE_SUBSCRIPTION = 3;

    // order id
    public String orderId;

    // 操作类型:1-订单状态上报; 2-解冻优惠券; 3-连续包月
    public int operType;

    // 支付返回结果
    public PayResultInfo payInfo;

    // 支付后返回的支付信息
    public InAppPurchaseData inAppPurchaseData;

    /**
     * 获取附加的支付信息
     *
     * @return 附加的支付信息
     */
    public InAppPurchaseData getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    /**
     * 获取操作类型
     *
     * @return 操作类型
     */
    public int getOperType() {
        // Returns 0 when never set, which matches none of the OPERATE_TYPE_ constants.
        return operType;
    }

    /**
     * 获取订单Id
     *
     * @return 订单Id
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取支付信息
     *
     * @return 支付信息
     */
    public PayResultInfo getPayInfo() {
        return payInfo;
    }

    /**
     * 设置附加的支付信息
     *
     * @param newInAppPurchaseData 附加的支付信息
     */
    public void setInAppPurchaseData(InAppPurchaseData newInAppPurchaseData) {
        this.inAppPurchaseData = newInAppPurchaseData;
    }

    /**
     * 设置操作类型
     *
     * @param newOperType 操作类型
     */
    public void setOperType(int newOperType) {
        // Meant to take OPERATE_TYPE_ values 1 to 3; any other int is stored without a check.
        this.operType = newOperType;
    }

    /**
     * 设置订单Id
     *
     * @param newOrderId 订单Id
     */
    public void setOrderId(String newOrderId) {
        this.orderId = newOrderId;
    }

    /**
     * 设置支付信息
     *
     * @param newPayInfo 支付信息
     */
    public void setPayInfo(PayResultInfo newPayInfo) {
        // payInfo and inAppPurchaseData are set separately; setting one leaves the other
        // unchanged.
        this.payInfo = newPayInfo;
    }
}
