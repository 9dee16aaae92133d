/*
 * Routes login-result listeners to DispatchManager, one dispatcher per topic: LOGIN, or HWID_LOGIN
 * for that login type. The shared instance comes from InstanceHolder, and the two-argument
 * register always uses defaultNotifier on the LOGIN topic. The constructor is public, so other
 * instances can exist, but they all reach the same DispatchManager topics. A listener must be
 * unregistered with the same topic choice it was registered with.
 */
package unnamed;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 登录消息通知管理类
 *
 */
public final class LoginNotifierManager {
    /**
     * Built with an empty tag. It is used by every register call on this instance that passes no
     * notifier.
     */
    public TagDispatchControl defaultNotifier = new TagDispatchControl("");

    /**
     * 内部静态类
     */
    public static class InstanceHolder {
        /**
         * The JVM creates INSTANCE once, when InstanceHolder is first initialized, so concurrent
         * first calls get the same object.
         */
        public static final LoginNotifierManager INSTANCE = new LoginNotifierManager();

        public static LoginNotifierManager get() {
            return INSTANCE;
        }
    }

    /**
     * get instance.
     *
     * @return instance
     */
    public static LoginNotifierManager getInstance() {
        return InstanceHolder.get();
    }

    public LoginNotifierManager() {
    }

    /**
     * 注册要参与登录结果分发的对象
     *
     * @param mode     分发时所在的线程
     * @param listener 参与登录结果分发的对象
     */
    public void register(DispatchMode mode, LoginCompleteCallback listener) {
        // This overload always registers on the LOGIN topic.
        register(mode, listener, defaultNotifier);
    }

    /**
     * 登录结果分发对象反注册
     *
     * @param listener 登录结果分发对象
     */
    public void unregister(LoginCompleteCallback listener) {
        // A null listener is ignored silently.
        if (listener == null) {
            return;
        }
        // This removes the listener only from the LOGIN topic. Listeners registered under
        // HWID_LOGIN need the loginType overload.
        DispatchManager.getInstance(DispatchManager.TopicType.LOGIN).unregister(listener);
    }

    /**
     * 注册要参与登录结果分发的对象
     *
     * @param mode     分发时所在的线程
     * @param listener 参与登录结果分发的对象
     */
    public void register(DispatchMode mode, LoginCompleteCallback listener, IDispatchControl notifier) {
        // A null mode or listener is logged and dropped. A null notifier is passed through
        // unchecked.
        if (mode == null || listener == null) {
            Logger.e("ReaderCommon_Login_LoginNotifierManager", "register: threadMode == null || callback == null");
            return;
        }

        DispatchManager.getInstance(DispatchManager.TopicType.LOGIN).register(mode, listener, notifier);
    }

    /**
     * 登录结果分发对象反注册
     *
     * @param loginType 登录类型
     * @param listener  登录结果分发对象
     */
    public void unregister(LoginType2 loginType, LoginCompleteCallback listener) {
        if (listener == null) {
            return;
        }
        // Any type other than HWID_LOGIN, including null, maps to LOGIN.
        DispatchManager.TopicType topicType = LoginType2.HWID_LOGIN == loginType ? DispatchManager.TopicType.HWID_LOGIN
                : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).unregister(listener);
    }

    /**
     * 注册要参与登录结果分发的对象
     *
     * @param loginType 登录类型
     * @param mode      分发时所在的线程
     * @param listener  参与登录结果分发的对象
     */
    public void register(LoginType2 loginType, DispatchMode mode, LoginCompleteCallback listener, IDispatchControl notifier) {
        if (mode == null || listener == null) {
            Logger.e("ReaderCommon_Login_LoginNotifierManager", "register: threadMode == null || callback == null");
            return;
        }

        // Uses the same mapping as unregister, so a matching loginType removes what was added
        // here.
        DispatchManager.TopicType topicType = loginType == LoginType2.HWID_LOGIN ? DispatchManager.TopicType.HWID_LOGIN : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).register(mode, listener, notifier);
    }
}
