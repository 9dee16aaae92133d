/*
 * Holds the outcome of one payment attempt: the callback to notify, the order id, a pay status,
 * whether to add the book to the bookshelf on success, and the PurchaseParams that started the
 * purchase. Every field is public and also has a getter and setter, so direct access and accessors
 * read and write the same state. payStatus starts at -1 until a caller sets it, and no setter
 * validates its input.
 */
package com.huawei.reader.purchase.bean;

import com.huawei.reader.purchase.api.IOpenPaymentCallback;

/**
 * 支付结果参数
 *
 */
public class PayResultParams {

    /**
     * Public field, so callers may assign it directly instead of using setOpenPaymentCallback.
     * Both routes have the same effect.
     */
    public IOpenPaymentCallback openPaymentCallback;

    public boolean addToBookshelfWhenPaySuccess;

    public String orderId;

    /**
     * 支付状态，默认值为 -1
     */
    public int payStatus = -1;

    /**
     * 参数信息
     */
    public PurchaseParams purchaseParams;

    /**
     * 获取 openPaymentCallback
     *
     */
    public IOpenPaymentCallback getOpenPaymentCallback() {
        return openPaymentCallback;
    }

    /**
     * 获取 orderId
     *
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取 payStatus
     *
     */
    public int getPayStatus() {
        return payStatus;
    }

    /**
     * 获取 purchaseParams
     *
     */
    public PurchaseParams getPurchaseParams() {
        return purchaseParams;
    }

    /**
     * 获取 addToBookshelfWhenPaySuccess
     *
     */
    public boolean isAddToBookshelfWhenPaySuccess() {
        return addToBookshelfWhenPaySuccess;
    }

    /**
     * 设置 addToBookshelfWhenPaySuccess
     *
     */
    public void setAddToBookshelfWhenPaySuccess(boolean addToBookshelfWhenPaySuccess) {
        this.addToBookshelfWhenPaySuccess = addToBookshelfWhenPaySuccess;
    }

    /**
     * 设置 openPaymentCallback
     *
     */
    public void setOpenPaymentCallback(IOpenPaymentCallback openPaymentCallback) {
        this.openPaymentCallback = openPaymentCallback;
    }

    /**
     * 设置 orderId
     *
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置 payStatus
     *
     */
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * 设置 purchaseParams
     *
     */
    public void setPurchaseParams(PurchaseParams purchaseParams) {
        this.purchaseParams = purchaseParams;
    }

}
