/*
 * Generic callback for a program URL lookup that delivers either a typed result or a failure with
 * a method code and QT SDK exception.
 */
package com.huawei.reader.common.partner.qingting.callback;

import fm.qingting.qtsdk.QTException;

/**
 * 获取蜻蜓Fm播放地址回调接口
 *
 */
public interface GetQTProgramUrlCallback<T> {
    void getProgramUrl(T result);

    void onError(int qtMethod, QTException e);
}
