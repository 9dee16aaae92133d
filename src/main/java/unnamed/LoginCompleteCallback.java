/*
 * Dispatch callback that receives the LoginResponse once login finishes, keyed by the
 * loginComplete event name.
 */
package unnamed;

import com.huawei.reader.common.dispatch.IDispatchCallback;

/**
 * 用户登录完成的回调
 */
public interface LoginCompleteCallback extends IDispatchCallback {
    String LOGIN_COMPLETE_EVENT = "loginComplete"; // 登录完成

    /**
     * 登录完成处理
     *
     * @param response 登录结果
     */
    void loginComplete(LoginResponse response);
}
