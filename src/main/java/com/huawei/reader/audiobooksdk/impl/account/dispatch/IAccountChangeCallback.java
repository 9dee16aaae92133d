package com.huawei.reader.audiobooksdk.impl.account.dispatch;

import com.huawei.reader.audiobooksdk.impl.dispatch.IDispatchCallback;

/**
 * Told when the HUAWEI ID account of the SDK logs out or changes (name, picture); registered
 * through AudioBookSdk.register.
 */
public interface IAccountChangeCallback extends IDispatchCallback {
    String ON_LOGOUT = "onLogout";

    String ON_REFRESH = "onRefresh";

    void onLogout();

    void onRefresh();
}
