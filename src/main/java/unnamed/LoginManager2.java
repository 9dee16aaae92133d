/*
 * Coordinates silent login for one shared instance, guarding its state with lock. autoLogin4
 * validates the request, records its callback and source tag, queues it, then replaces the session
 * and labels the request with a fresh UUID before handing it to the session. onLoginCallback
 * accepts only a result whose ID matches the latest loginReqId; it copies the tags into the
 * result's scopes, releases the session, posts every recorded callback to the main thread and
 * clears callbacks, queue and tags. Calls made before one result arrives therefore all receive
 * that single result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.pen.api.bean.PenSdkAccount;
import com.huawei.reader.pen.impl.account.HwidBroadcastReceiver;
import com.huawei.reader.pen.impl.account.ILoginCallback;
import com.huawei.reader.pen.impl.system.SyncNetworkChangeReceiver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 登录管理类
 */
public class LoginManager2 {
    private static final String TAG = "PenSdk_LoginManager";

    private static final String COM_TAG = "loginDefaultTag";

    /**
     * 用于保证同步
     */
    public final Object lock = new Object();

    /**
     * 登录会话
     */
    public HmsLoginManager2 loginSession;

    /**
     *  登录消息广播
     */
    public HwidBroadcastReceiver hwidReceiver = new HwidBroadcastReceiver();

    /**
     * 网络变化广播
     */
    public SyncNetworkChangeReceiver syncNetworkReceiver = new SyncNetworkChangeReceiver();

    /**
     *  登录回调
     */
    public CopyOnWriteArrayList<ILoginCallback> loginCallbacks;

    /**
     * 请求队列
     */
    public Deque<RequestData> pendingRequests;

    /**
     * 登录标签
     */
    public List<String> loginTags;

    /**
     * 当前登录请求的ID
     */
    public String loginReqId;

    public LoginManager2() {
    }

    /**
     * 获取登录管理器实例
     *
     * @return 登录管理器
     */
    public static LoginManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 注册广播
     */
    public void unregisterReceivers() {
        // release4 is the counterpart that unregisters both receivers.
        hwidReceiver.registerAccountReceiver();
        syncNetworkReceiver.register();
    }

    /**
     * 更新账户信息
     *
     * @param requestData 请求信息
     * @param callback 登录回调
     */
    public void updateAccountData(RequestData requestData, ILoginCallback callback) {
        updateAccountDataImpl2(requestData, callback);
    }

    /**
     * 释放资源
     */
    public void release4() {
        AppLog2.i(TAG, "release()");
        if (loginSession != null) {
            loginSession.release3();
        }
        if (hwidReceiver != null) {
            hwidReceiver.unregisterAccountReceiver();
        }
        if (syncNetworkReceiver != null) {
            syncNetworkReceiver.unregister();
        }
    }

    /**
     * 登录接口
     *
     * @param requestData 请求信息
     * @param callback 登录回调
     */
    public void autoLogin4(RequestData requestData, ILoginCallback callback) {
        AppLog2.i(TAG, "autoLogin()");
        autoLoginImpl(requestData, callback);
    }

    /**
     * 登录回调
     *
     * @param result 登录结果
     * @param timZeStamp 登录请求ID
     */
    public void onLoginCallback(PenAccountRequest result, String timZeStamp) {
        synchronized (lock) {
            // Only the ID set by the latest silentSignIn2 matches; a result from a superseded
            // session just logs, and the recorded callbacks keep waiting for the current one.
            if (StringUtils4.isEqual(timZeStamp, loginReqId)) {
                // Tags are read before clearState empties them.
                List<String> tempTagList = getTempTags2(result);

                // Nulling the field keeps a later release4 from releasing this finished session a
                // second time.
                if (loginSession != null) {
                    loginSession.release3();
                    loginSession = null;

                }

                dispatchCallbacks(result, tempTagList);
                // Runs after dispatch so the next autoLogin4 starts with an empty queue and tag
                // list; loginReqId itself is kept.
                clearState();
            } else {
                AppLog2.w(TAG, "onLoginCallback: reqId, mLoginReqId is not Equal");
            }
        }
    }

    /**
     * 登录结果回调
     */
    public static class LoginCallbackTask implements Runnable {

        public final ILoginCallback callback;

        public final PenAccountRequest result;

        public LoginCallbackTask(ILoginCallback callback, PenAccountRequest result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // Any Exception from the callback is caught and logged here rather than propagating
            // out of run on the main thread.
            try {
                if (callback != null) {
                    callback.loginComplete(result);
                }
            }
            catch (Exception e) {
                AppLog2.e(TAG, "run: OnLoginCallback error");
            }
        }
    }

    /**
     * 结果分发
     *
     * @param result 登录结果
     * @param list 历史参数标签集合
     */
    private void dispatchCallbacks(@NonNull PenAccountRequest result, List<String> list) {
        AppLog2.i(TAG, "dispatch(), callback starts!");
        if (CollectionUtils.isNotEmpty(loginCallbacks)) {
            for (ILoginCallback call: loginCallbacks) {
                // Each callback gets its own main-thread task; the copy-on-write list is iterated
                // over a snapshot, and the clear afterwards makes each callback fire once per
                // result.
                ThreadPoolUtil.postToMain(new LoginCallbackTask(call, result));
            }
            loginCallbacks.clear();
        }
    }

    /**
     * 自动登录接口使用
     *
     * @param requestData 请求信息
     * @param callback 登录回调
     */
    private void autoLoginImpl(RequestData requestData, ILoginCallback callback) {
        synchronized (lock) {
            // On a null request nothing is queued and no session starts.
            if (!preLogin2(requestData, callback)) {
                AppLog2.w(TAG, "autoLoginImpl login is null");
                return;
            }
            addRequest(requestData);
            // Runs inside the same lock as the bookkeeping, so onLoginCallback cannot clear state
            // between queuing the request and starting the session.
            silentSignIn2(requestData);
        }
    }

    private ResultCallback10 newSession() {
        // Only one session is kept; the previous one is released before it is replaced.
        if (loginSession != null) {
            loginSession.release3();
        }
        loginSession = new HmsLoginManager2();

        return loginSession;
    }

    /**
     * 预登录-参数验证
     *
     * @param request 请求信息
     * @param callback 登录回调
     * @return 请求是否为空，true为空
     */
    private boolean checkNullParam2(RequestData request, ILoginCallback callback) {
        if (request == null) {
            if (callback != null) {
                String result = PenAccountRequest.PenLoginResult.FAILED.getResultCode();
                // On a null request the failure is reported synchronously on the caller's thread,
                // not posted to main. As in PenLoginDispatcher, the uid carries the result code
                // and the token the description.
                callback.loginComplete(new PenAccountRequest.Builder2().setUid(result)
                        .setToken("request param is error").build());
            }
            AppLog2.w(TAG, "checkNullParam(), request is null");
            return true;
        }
        return false;
    }

    /**
     * 预登录
     *
     * @param request 请求信息
     * @param callback 登录回调
     * @return 是否执行登录操作
     */
    private boolean preLogin2(RequestData request, ILoginCallback callback) {
        if (checkNullParam2(request, callback)) {
            AppLog2.w(TAG, "preLogin(), params error ");
            return false;
        }
        AppLog2.d(TAG, "preLogin() starts");

        addCallback(callback);
        addLoginTag(request.getSourceId());
        return true;
    }

    /**
     * 添加登录回调
     *
     * @param callback 登录回调
     */
    private void addCallback(ILoginCallback callback) {
        if (callback != null) {
            if (loginCallbacks == null) {
                loginCallbacks = new CopyOnWriteArrayList<ILoginCallback>();
            }
            // Duplicates are skipped, so a callback registered twice before a result is called
            // once.
            if (loginCallbacks.contains(callback)) {
                AppLog2.w(TAG, "addCallback: mListCallback.contains(loginCallback)");
                return;
            }
            loginCallbacks.add(callback);
        }
    }

    /**
     * 添加登录标签
     *
     * @param reqTag 请求标签
     */
    private void addLoginTag(String reqTag) {
        synchronized (lock) {
            // Blank source IDs share COM_TAG; sources "a", a blank one and "a" again leave the
            // list as [a, loginDefaultTag].
            if (StringUtils4.isBlank(reqTag)) {
                reqTag = COM_TAG;
            }
            if (loginTags == null) {
                loginTags = new ArrayList<String>();
            }
            if (!loginTags.contains(reqTag)) {
                loginTags.add(reqTag);
            }
            AppLog2.d(TAG, "addLoginTag");
        }
    }

    private void addRequest(RequestData data) {
        synchronized (lock) {
            if (pendingRequests == null) {
                pendingRequests = new ArrayDeque<RequestData>();
            }
            // Appended in arrival order and cleared all at once by clearState after a matching
            // result.
            pendingRequests.addLast(data);
        }
    }

    /**
     * 清除状态
     */
    private void clearState() {
        if (pendingRequests != null) {
            pendingRequests.clear();
        }
        if (CollectionUtils.isNotEmpty(loginTags)) {
            loginTags.clear();
        }
    }

    @Nullable
    private List<String> getTempTags2(@NonNull PenAccountRequest result) {
        List<String> loginTagList = loginTags;
        List<String> tempTagList = null;
        if (CollectionUtils.isNotEmpty(loginTagList)) {
            // A copy, because clearState empties loginTags right after dispatch and the scopes set
            // on result must outlive that; with no tags the result's scopes are left alone and
            // null is returned.
            tempTagList = new ArrayList<String>(loginTagList);
            result.setScopes(tempTagList);
            AppLog2.i(TAG, "getTempTags(), loginTagList: " + tempTagList);
        }

        return tempTagList;
    }

    private void updateAccountDataImpl2(RequestData requestData, ILoginCallback callback) {
        AppLog2.i(TAG, "updateAccountDataImpl()");
        synchronized (lock) {
            if (requestData == null) {
                AppLog2.e(TAG, "updateAccountDataImpl: request is null");
                return;
            }
            // An empty account is handed to the account manager before autoLogin4 runs; a null
            // request returns before either happens.
            PenSdkAccount account = new PenSdkAccount();
            PenAccountManager.getInstance().setAccount(account);
            // autoLogin4 synchronizes on lock again; Java monitors are reentrant, so this nested
            // acquisition does not block.
            autoLogin4(requestData, callback);
        }
    }

    /**
     * 静默登录
     *
     * @param requestData 请求信息
     */
    private void silentSignIn2(RequestData requestData) {
        AppLog2.i(TAG, "silentSignIn()");
        if (requestData == null) {
            AppLog2.w(TAG, "silentSignIn: request is null");
            return;
        }
        ResultCallback10 resultCallback = newSession();
        // A fresh ID per sign-in, stored before onResult so that a result for this request can
        // match loginReqId.
        loginReqId = UUID.randomUUID().toString();
        requestData.setLabel(loginReqId);

        resultCallback.onResult(requestData);
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once, on first
         * access.
         */
        public static final LoginManager2 INSTANCE = new LoginManager2();

        /**
         * 获取登录管理器实例
         *
         * @return 登录管理器
         */
        public static LoginManager2 getInstance() {
            return INSTANCE;
        }
    }
}
