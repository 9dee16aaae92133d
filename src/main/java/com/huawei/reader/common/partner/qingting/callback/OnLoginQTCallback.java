/*
 * Single-method callback that reports whether a login attempt ended logged in.
 */
package com.huawei.reader.common.partner.qingting.callback;

/**
 * 登录蜻蜓Fm回调接口
 *
 */
public interface OnLoginQTCallback {
    void onLogin(boolean isLogin);
}
