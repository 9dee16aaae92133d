/*
 * Starts a payment either from a ready PayParam or from an order's pay request, which it first
 * converts into a PayParam. Both entry points are static, and each payment creates a new
 * PayLogicImpl, so the pay path does not use the singleton that getInstance returns. If the order
 * request is null, the order path logs a warning and returns without invoking the callback.
 */
package com.huawei.reader.common.payment.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.payment.api.bean.PayParam;
import com.huawei.reader.common.payment.api.callback.IPayCallback;
import com.huawei.reader.http.response.CreateOrderResp;

/**
 * 支付类
 *
 */
public final class PayManager {
    public static final String TAG = "ReaderCommon_PayManager";

    /**
     * Initialization-on-demand holder: the instance is created when this nested class is first
     * initialized, and JVM class initialization makes that lazy and thread-safe.
     */
    public static class InstanceHolder {
        public static final PayManager DEFAULT_PAY_MANAGER = new PayManager();
        public static PayManager getInstance() {
            return DEFAULT_PAY_MANAGER;
        }
    }

    public static PayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private PayManager() {

    }

    /**
     * 拉起支付
     *
     * @param payParam 支付参数
     * @param payCallback 支付回调
     */
    public static void pay(PayParam payParam, IPayCallback payCallback) {
        // A new logic object is created for every payment instead of one being reused.
        PayLogicImpl payLogicImpl = new PayLogicImpl();
        payLogicImpl.pay(payParam, payCallback);
    }

    /**
     * 拉起支付
     *
     * @param payReq 支付参数
     * @param callback 支付回调
     */
    public static void pay(CreateOrderResp.PayReq payReq, IPayCallback callback) {
        // Null request: only a warning is logged and the callback is not invoked, so the caller
        // gets neither success nor failure.
        if (payReq == null) {
            Logger.w(TAG, "PayReq is null");
            return;
        }
        PayParam payParam = new PayParam();
        payParam.setAmount(payReq.getAmount());
        payParam.setApplicationID(payReq.getApplicationID());
        payParam.setRequestId(payReq.getRequestId());
        payParam.setProductName(payReq.getProductName());
        payParam.setProductDesc(payReq.getProductDesc());
        payParam.setServiceCatalog(payReq.getServiceCatalog());
        payParam.setMerchantName(payReq.getMerchantName());
        payParam.setMerchantId(payReq.getMerchantId());
        payParam.setSdkChannel(payReq.getSdkChannel());
        payParam.setSign(payReq.getSign());
        payParam.setCountry(payReq.getCountry());
        payParam.setCurrency(payReq.getCurrency());
        payParam.setExtReserved(payReq.getExtReserved());
        payParam.setUrl(payReq.getUrl());
        payParam.setUrlVer(payReq.getUrlVer());
        // Copied only when non-empty, so an empty expire time leaves the field null. The
        // subclass-only fields such as accessToken, userId and validTime are never set on this
        // path.
        if (StringUtils.isNotEmpty(payReq.getExpireTime())) {
            payParam.setExpireTime(payReq.getExpireTime());
        }
        // Hands off to the PayParam overload, so both entry points share one pay path.
        pay(payParam, callback);
    }

}
