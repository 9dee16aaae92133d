package com.huawei.reader.launch.api.terms;

/**
 * TermsStatusCallBack
 */
public interface TermsStatusCallBack {

    /* 需要签署协议 */
    void onNeedSign();

    /* 已经签署协议 */
    void onSigned();

    /* 状态错误 */
    void onError();
}
