package com.huawei.reader.common.payment.api.callback;

/**
 * 支付回调接口
 *
 */
public interface IPayCallback {
    /**
     * Cancellation codes a failure handler can compare errCode against.
     */
    int ERROR_CODE_CANCEL = 30000;
    int ERROR_CODE_CANCEL_PERMISSION=8003;
    /**
     * 充值失败
     *
     * @param errCode    错误码
     * @param payRef     支付错误原因
     **/
    void onPayFailed(int errCode,String payRef);
    /**
     * 充值成功回调接口
     *
     **/
    void onPaySuccess();
}
