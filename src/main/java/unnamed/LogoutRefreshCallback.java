/*
 * Dispatch callback for account refresh and logout, each method paired with an action-name
 * constant that identifies it.
 */
package unnamed;

import com.huawei.reader.common.dispatch.IDispatchCallback;

public interface LogoutRefreshCallback extends IDispatchCallback {

    /**
     * 账号刷新
     */
    String ON_REFRESH_ACTION = "onRefresh";

    /**
     * 账号退出
     */
    String ON_LOGOUT_ACTION = "onLogout";

    /**
     * 账号刷新回调
     */
    void onRefresh();

    /**
     * 账号退出回调
     */
    void onLogout();
}
