/*
 * Callback for account changes; ON_LOGOUT and ON_REFRESH hold the names of its two methods, which
 * LoginDispatchUtils posts by name on the ACCOUNT_CHANGE topic.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 * 登录状态变化监听接口，用于当accessToken发生变化时通知到相关组件
 *
 */
public interface IAccountChangeCallback extends IDispatchCallback {
    String ON_LOGOUT = "onLogout";
    String ON_REFRESH = "onRefresh";

    /**
     * 当退出成功后被回调
     */
    void onLogout();

    /**
     * 当AccessToken被刷新后的通知
     */
    void onRefresh();
}
