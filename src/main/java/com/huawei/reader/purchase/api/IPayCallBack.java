package com.huawei.reader.purchase.api;

/**
 * IPayCallBack
 *
 */
public interface IPayCallBack {
    /**
     * onComplete
     */
    void onComplete();

    /**
     * onError
     * @param resultCode result code
     * @param errorMsg error msg
     */
    void onError(int resultCode, String errorMsg);
}
