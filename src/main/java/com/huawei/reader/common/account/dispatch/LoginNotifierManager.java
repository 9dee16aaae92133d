/*
 * Singleton that registers and unregisters ILoginCallback instances on the DispatchManager login
 * topics. Registration maps ThreadMode to unnamed.DispatchMode by enum name, so MAIN, POST and
 * ASYNC each need a constant of the same name there. Overloads without a LoginType use the LOGIN
 * topic. The LoginType overloads send HWID_LOGIN to the HWID_LOGIN topic and anything else,
 * including null, to LOGIN. A callback must be unregistered through the overload matching the
 * topic it was registered on.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.account.constant.ThreadMode;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.dispatch.IDispatchControl;

/**
 * 登录结果观察者管理类
 */
public final class LoginNotifierManager {
    public static final String TAG = "ReaderCommon_Login_LoginNotifierManager";
    /**
     * Shared default control with an empty tag, so it accepts only posts tagged "loginDefaultTag".
     */
    public LoginDefaultControl loginDefaultControl = new LoginDefaultControl("");

    /**
     * Holder class: INSTANCE is created when Factory is first initialized.
     */
    public static class Factory {
        public static final LoginNotifierManager INSTANCE = new LoginNotifierManager();
    }

    private LoginNotifierManager() {
    }

    public static LoginNotifierManager getInstance() {
        return Factory.INSTANCE;
    }

    /**
     * 注册
     *
     * @param threadMode 线程模式
     * @param callback 回调函数
     */
    public void register(ThreadMode threadMode, ILoginCallback callback) {
        register(threadMode, callback, loginDefaultControl);
    }

    /**
     * 取消注册
     *
     * @param callback 回调接口
     */
    public void unregister(ILoginCallback callback) {
        if (null == callback) {
            return;
        }
        // Removes the callback from the LOGIN topic only; a callback registered on HWID_LOGIN
        // stays registered.
        DispatchManager.getInstance(DispatchManager.TopicType.LOGIN).unregister(callback);
    }

    /**
     * 注册
     *
     * @param threadMode 线程模式，即callback执行的线程
     * @param callback 回调函数
     * @param control 调度
     */
    public void register(ThreadMode threadMode, ILoginCallback callback, IDispatchControl control) {
        if (null == threadMode || null == callback) {
            Logger.e(TAG, "register: threadMode == null || callback == null");
            return;
        }

        // valueOf throws IllegalArgumentException if DispatchMode has no constant with the
        // ThreadMode's name.
        DispatchManager.getInstance(DispatchManager.TopicType.LOGIN).register(unnamed.DispatchMode.valueOf(threadMode.name()), callback, control);
    }

    /**
     * 账号取消注册
     *
     * @param loginType 登录类型
     * @param callback  回调函数
     */
    public void unregister(LoginType loginType, ILoginCallback callback) {
        if (null == callback) {
            return;
        }
        // A null loginType selects the LOGIN topic.
        DispatchManager.TopicType topicType = LoginType.HWID_LOGIN == loginType ? DispatchManager.TopicType.HWID_LOGIN
            : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).unregister(callback);
    }

    public void register(LoginType loginType, ThreadMode threadMode, ILoginCallback callback, IDispatchControl control) {
        if (null == threadMode || null == callback) {
            Logger.e(TAG, "register: threadMode == null || callback == null");
            return;
        }

        DispatchManager.TopicType topicType = LoginType.HWID_LOGIN == loginType ? DispatchManager.TopicType.HWID_LOGIN
            : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).register(unnamed.DispatchMode.valueOf(threadMode.name()), callback, control);
    }
}
