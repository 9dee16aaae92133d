package com.huawei.reader.common.payment.api;

import com.huawei.reader.common.payment.api.bean.PayParam;
import com.huawei.reader.common.payment.api.callback.IPayCallback;

/**
 * 支付接口
 *
 */
public interface IPayLogic {
    /**
     * 支付接口
     *
     * @param payParam 支付参数
     * @param iPayCallback 支付回调
     */
    void pay(PayParam payParam, IPayCallback iPayCallback);
}
