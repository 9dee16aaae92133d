/*
 * Coordinates sign-in for the HMS_LOGIN and HWID_LOGIN types through one singleton whose
 * bookkeeping is guarded by lock. A login or auto-login call registers its callback and tag and
 * queues the request per type. It starts a backend only when no matching attempt is already live,
 * and the backend later reports back through onLoginCallback. That method drops stale HMS results
 * by request ID and clears the type's running entry, queues and tags. It then dispatches the
 * result either directly or after an optional interceptor. Dispatch posts each one-shot callback
 * to the main thread and publishes the result on a DispatchManager topic along with the collected
 * tags.
 */
package com.huawei.reader.common.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.common.account.constant.LoginType;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.impl.hmslogin.HmsLogin;
import com.huawei.reader.common.account.impl.hmslogin.SignInAgentActivity;
import com.huawei.reader.common.account.impl.hwidlogin.HwidLogin;
import com.huawei.reader.common.account.model.AccountInfo;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.account.model.WaitTaskInfo;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.life.TraversalManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * 登录管理类
 *
 */
public final class LoginManager {
    public static final String LOGIN_PARAM_HWID_REAL_NAME = "hwid_login_real_name";
    /**
     * Monitor for all request, queue, tag and callback bookkeeping. The synchronized blocks nest
     * (for example, updateAccountData calls autoLogin while holding it), which works because Java
     * monitors are reentrant.
     */
    public final Object lock = new Object();
    /**
     * 等待分发的登录结果
     */
    public List<WaitTaskInfo> waitTasks = new ArrayList<>();
    /**
     * Caller tags per type, collected while a login is in flight. They are copied into the
     * response and then cleared once the result arrives. The lists are plain ArrayLists and are
     * modified only while holding lock.
     */
    public Map<LoginType, List<String>> loginTags = new ConcurrentHashMap<>();
    /**
     * Callbacks per type are one-shot: each list is emptied after a result is dispatched, so a
     * caller must register again for the next login.
     */
    public Map<LoginType, CopyOnWriteArrayList<ILoginCallback>> callbacks = new ConcurrentHashMap<>();
    /**
     * Interactive requests waiting for a result. All of them are discarded when a result for their
     * type arrives, so every queued caller shares that single result instead of being re-run.
     */
    public Map<LoginType, Deque<LoginRequest>> pendingRequests = new ConcurrentHashMap<>();
    public Map<LoginType, Deque<LoginRequest>> autoLoginRequests = new ConcurrentHashMap<>();
    /**
     * Holds at most one interactive request per type. signIn sets it and onLoginCallback removes
     * it; silent sign-in never sets it.
     */
    public Map<LoginType, LoginRequest> runningRequests = new ConcurrentHashMap<>();
    /**
     * UUID of the latest sign-in attempt. Each signIn or silentSignIn overwrites it, so an HMS
     * result carrying an older ID is ignored.
     */
    public String loginReqId;
    /**
     * Created per attempt by getLoginHandler, and released and set to null once an HMS result has
     * been handled.
     */
    public HmsLogin hmsLogin;
    public HwidLogin hwidLogin;
    public IAccountInfo accountInfo;
    public IAccountInfo hwIdAccountInfo;
    public HwidBroadcastReceiver hwidBroadcastReceiver;
    /**
     * When set, results are parked in waitTasks and this interceptor is notified instead of
     * dispatching; delivery then happens only when dispatchWaitCallback is called.
     */
    public LoginCallbackInterceptor loginCallbackInterceptor;

    /**
     * Set once the HUAWEI ID sign-in page has been opened (SignInAgentActivity).
     */
    public boolean trunLoginPage;

    /**
     * 隐藏了一个构造函数
     */
    private LoginManager() {
        // hwidLogin and the broadcast receiver live as long as the singleton, while hmsLogin is
        // not created here but per attempt.
        hwidLogin = new HwidLogin();
        accountInfo = new AccountInfo();
        hwIdAccountInfo = new AccountInfo();
        hwidBroadcastReceiver = new HwidBroadcastReceiver();
        hwidBroadcastReceiver.init();
    }

    public static LoginManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 登录
     *
     * @param request 登录请求
     */
    public void login(LoginRequest request) {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "login()");
        login(request, null);
    }

    /**
     * 登录
     *
     * @param request  登录请求
     * @param callback 登录回调
     */
    public void login(LoginRequest request, ILoginCallback callback) {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "login()");
        loginImpl(request, callback);
    }

    /**
     * 自动登录
     *
     * @param request 登录请求，当期主要是获取登录方式
     */
    public void autoLogin(LoginRequest request) {
        autoLogin(request, null);
    }

    /**
     * 自动登录接口
     *
     * @param loginRequest  请求
     * @param callback 回调
     */
    public void autoLogin(LoginRequest loginRequest, ILoginCallback callback) {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "autoLogin()");
        autoLoginImpl(loginRequest, callback);
    }

    /**
     * 更新账号信息，用于多账号切换场景
     * @param request 请求
     */
    public void updateAccountData(LoginRequest request) {
        updateAccountData(request, null);
    }

    /**
     * 更新账号信息，用于多账号切换场景
     * @param request 请求
     * @param callback 回调
     */
    public void updateAccountData(LoginRequest request, ILoginCallback callback) {
        updateAccountDataImpl2(request, callback);
    }

    private void loginImpl(LoginRequest request, ILoginCallback callback) {
        synchronized (lock) {
            if (!preLogin(request, callback)) {
                Logger.e(LoginConfig.LOG_TAG + "LoginManager", "loginImpl preLogin failed");
                return;
            }
            LoginType loginType = request.getLoginType();
            request.setAutoLogin(false);
            // The request is queued before the running check. A caller that is made to wait
            // therefore keeps its callback and tag registered and receives the running attempt's
            // result.
            enqueueRequest(loginType, pendingRequests, request);
            LoginRequest running = runningRequests.get(loginType);
            if (running != null) {
                Activity runningLoginActivity = running.getActivity();

                Activity hwidLoginActivity = TraversalManager.getInstance().getActivityByType(SignInAgentActivity.class);
                boolean reqIdActivityExist = false;
                // The existing attempt counts as live only if the SignInAgentActivity page exists
                // and is not finishing, and the running request's activity is either null or not
                // destroyed.
                if (hwidLoginActivity != null && !hwidLoginActivity.isFinishing()
                        && (runningLoginActivity == null || !runningLoginActivity.isDestroyed())) {
                    reqIdActivityExist = true;
                }
                // Example: request A from activity X is running with the sign-in page open. A new
                // request from X, or one with no activity, returns here and waits for A. A request
                // from another activity Y, or any request after the page has closed, starts a
                // fresh signIn; that changes loginReqId, so A's late HMS result is dropped.
                if (isSameActivity(runningLoginActivity, request.getActivity()) && reqIdActivityExist) {
                    Logger.w(LoginConfig.LOG_TAG + "LoginManager", "loginImpl has login request is running");
                    return;
                }
            }
            signIn(request);
        }
    }

    private void autoLoginImpl(LoginRequest request, ILoginCallback callback) {
        synchronized (lock) {
            if (!preLogin(request, callback)) {
                Logger.w(LoginConfig.LOG_TAG + "LoginManager", "autoLoginImpl login is null");
                return;
            }
            LoginType loginType = request.getLoginType();
            // Marks the request as silent; clearLoginQueues later empties this queue together with
            // the interactive one.
            request.setAutoLogin(true);
            enqueueRequest(loginType, autoLoginRequests, request);
            // An interactive attempt that is running or waiting takes precedence. The auto-login
            // request stays queued, and its callback receives that attempt's result.
            if (runningRequests.get(loginType) != null) {
                Logger.w(LoginConfig.LOG_TAG + "LoginManager", "autoLoginImpl has login request is running");
                return;
            }
            if (CollectionUtils.isNotEmpty(pendingRequests.get(loginType))) {
                Logger.w(LoginConfig.LOG_TAG + "LoginManager", "autoLoginImpl has login request waiting for execution");
                return;
            }
            silentSignIn(request);
        }
    }

    private void updateAccountDataImpl2(LoginRequest request, ILoginCallback iLoginCallback) {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "updateAccountDataImpl() called with ]");
        synchronized (lock) {
            if (request == null) {
                Logger.e(LoginConfig.LOG_TAG + "LoginManager", "updateAccountDataImpl: request is null");
                return;
            }
            LoginType loginType = request.getLoginType();
            // For HMS, the main account is reset to an empty AccountInfo and then refreshed
            // through a normal auto-login, which re-enters lock. For HWID, the sub-account is
            // reset and the shared hwidLogin refreshes it.
            if (LoginType.HMS_LOGIN == loginType) {
                setAccountInfo(new AccountInfo());
                autoLogin(request, iLoginCallback);
            } else if (LoginType.HWID_LOGIN == loginType) {
                setHwIdAccountInfo(new AccountInfo());
                getLoginHandler(loginType).updateAccountData(request);
            } else {
                Logger.w(LoginConfig.LOG_TAG + "LoginManager", "updateAccountDataImpl login type error");
            }
        }
    }

    /**
     * Registers the callback and tag before any queuing, so a request that only waits still gets
     * notified when the running attempt ends. Returns false only for a null request or a null
     * login type.
     */
    private boolean preLogin(LoginRequest loginRequest, ILoginCallback callback) {
        if (checkParams(loginRequest, callback)) {
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "preLogin: params error ");
            return false;
        }
        LoginType loginType = loginRequest.getLoginType();
        addCallback(loginType, callback);
        addLoginTag(loginType, loginRequest.getTag());
        return true;
    }

    /**
     * Returns true when the request is invalid, meaning it is null or has no login type. In that
     * case the callback, if given, receives a FAILED response immediately on the calling thread.
     */
    private boolean checkParams(LoginRequest loginRequest, ILoginCallback callback) {
        boolean isLoginRequestError = loginRequest == null || loginRequest.getLoginType() == null;
        if (isLoginRequestError) {
            if (callback != null) {
                callback.loginComplete(new LoginResponse.Builder()
                        .setResultCode(LoginResponse.LoginResultCode.FAILED.getResultCode())
                        .setResultDesc("request param is error")
                        .build());
            }
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "loginImpl: loginImpl error request is null");
            return true;
        }
        return false;
    }

    public void setTrunLoginPage(boolean trunLoginPage) {
        this.trunLoginPage = trunLoginPage;
    }

    /**
     * 检查华为帐号登录有效状态
     */
    public boolean checkAccountState() {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "checkAccountState()");
        // Reads only the cached main-account status and makes no call to a login backend.
        return getAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
    }

    /**
     * 子帐号登录后的信息
     *
     * @return 登录信息
     */
    public IAccountInfo getHwIdAccountInfo() {
        return hwIdAccountInfo;
    }

    /**
     * 设置子帐号登录后的信息
     *
     * @param accountInfo 帐号信息
     */
    public void setHwIdAccountInfo(IAccountInfo accountInfo) {
        this.hwIdAccountInfo = accountInfo;
    }

    /**
     * 检查子帐号登录有效状态
     */
    public boolean checkHwIdAccountState() {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "checkAccountState()");
        // For HWID, getLoginHandler returns the long-lived hwidLogin, so this check leaves the HMS
        // handler untouched.
        ILogin loginHandler = getLoginHandler(LoginType.HWID_LOGIN);
        if (loginHandler != null) {
            return loginHandler.checkAccountState();
        }
        return false;
    }

    /**
     * 在登录Activity里面获取结果
     *
     * @param activity    activity
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent
     */
    public void onLoginActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        synchronized (lock) {
            // Only the HMS handler consumes activity results; if no HMS handler exists, the result
            // is dropped.
            if (hmsLogin != null) {
                hmsLogin.onLoginActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 获取下登录是否是自己点的
     *
     * @param loginType 登录类型
     * @return 临时登录TAG
     */
    public List<String> getLoginTag(LoginType loginType) {
        synchronized (lock) {
            // Returns the live list, not a copy. attachLoginTags copies it because
            // clearLoginQueues empties it right afterwards.
            return loginTags.get(loginType);
        }
    }

    /**
     * 登录回调，并将结果交还给调用者
     *
     * @param loginType     登录类型
     * @param loginResponse 登录回调
     * @param reqId         The specified id
     */
    public void onLoginCallback(LoginType loginType, LoginResponse loginResponse, String reqId) {
        synchronized (lock) {
            // An HMS result is accepted only if its reqId matches the latest attempt. For example,
            // if attempt 1 is replaced by attempt 2, attempt 1's late callback carries an old ID
            // and returns here without touching any queue. HWID results skip this check.
            if (LoginType.HMS_LOGIN == loginType && !StringUtils.isEqual(reqId, loginReqId)) {
                Logger.w(LoginConfig.LOG_TAG + "LoginManager", "onLoginCallback: reqId, loginReqId is not Equal");
                return;
            }

            // Tags are copied before the queues and tag lists are cleared below.
            List<String> tempLoginTags = attachLoginTags(loginType, loginResponse);
            runningRequests.remove(loginType);
            Deque<LoginRequest> pendingRequestQueue = pendingRequests.get(loginType);

            // Each HMS handler serves one attempt; the next attempt creates a new one in
            // getLoginHandler.
            if (LoginType.HMS_LOGIN == loginType && hmsLogin != null) {
                hmsLogin.release();
                hmsLogin = null;
            }
            // Dispatch is triggered before the queues are cleared, but it reads only the tag copy
            // and the callback lists, which are not cleared there. When an interceptor defers
            // dispatch, any callback registered for this type before dispatch runs also receives
            // this result.
            addWaitTask(loginType, loginResponse, tempLoginTags);
            clearLoginQueues(loginType, pendingRequestQueue);
        }
    }

    /**
     * 登录回调拦截器，用于处理登录回调时的业务逻辑。
     */
    public interface LoginCallbackInterceptor {
        /**
         * Called while holding lock, right after a result has been parked in waitTasks.
         */
        void intercept();
    }
    /**
     * 在主线程回调登录结果
     */
    public static class LoginCallbackTask implements Runnable {
        public final ILoginCallback callback;
        public final LoginResponse response;

        public LoginCallbackTask(ILoginCallback callback, LoginResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            // An exception thrown by the callback is logged and not rethrown, so it does not
            // escape the main-thread task.
            try {
                if (callback != null) {
                    callback.loginComplete(response);
                }
            } catch (Exception e) {
                Logger.e(LoginConfig.LOG_TAG + "LoginManager", "run: OnLoginCallback error");
            }
        }
    }

    /**
     * 获取IAccountInfo
     *
     * @return 账号信息
     */
    public IAccountInfo getAccountInfo() {
        // The fallback object is new on every call and is not stored, so values set on it are
        // lost.
        return accountInfo == null ? new AccountInfo() : accountInfo;
    }

    public void setAccountInfo(IAccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * 释放登录相关资源
     */
    public void release() {
        // Releases both handlers and the receiver, resets both account objects and drops all
        // callbacks. Queued requests, running entries, tags, waitTasks and loginReqId are left as
        // they are.
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "release()");
        if (hmsLogin != null) {
            hmsLogin.release();
        }

        if (hwidLogin != null) {
            hwidLogin.release();
        }

        accountInfo = new AccountInfo();
        hwIdAccountInfo = new AccountInfo();
        if (hwidBroadcastReceiver != null) {
            hwidBroadcastReceiver.release();
        }
        callbacks.clear();
    }

    /**
     * 设置登录结果拦截器
     *
     * @param loginCallbackIntercept The incoming login callback interceptor
     */
    public void setLoginCallbackIntercept(LoginCallbackInterceptor loginCallbackIntercept) {
        this.loginCallbackInterceptor = loginCallbackIntercept;
    }

    /**
     * 取消登录回调
     *
     * @param loginCallback 登录回调
     */
    public void cancelLogin(ILoginCallback loginCallback) {
        // Only unregisters the callback; the login attempt, its queue entries and its tags carry
        // on.
        synchronized (lock) {
            removeCallback(loginCallback);
        }
    }

    public void getRealNameInfo(LoginType loginType, Context context, IGetRealNameCallback realNameCallback) {
        synchronized (lock) {
            // For HMS_LOGIN this reuses the current HmsLogin, and builds a new one only when none exists.
            ILogin loginHandler = (LoginType.HMS_LOGIN == loginType && hmsLogin != null)
                    ? hmsLogin : getLoginHandler(loginType);
            if (loginHandler != null) {
                loginHandler.getRealNameInfo(context, realNameCallback);
            }
        }
    }

    public void getRealNameVerifyIntent(LoginType loginType, Context context, int requestCode, IGetRealNameCallback realNameCallback) {
        synchronized (lock) {
            // If no HMS handler exists, the one created here stays in hmsLogin, and a later signIn
            // releases it through getLoginHandler.
            ILogin loginHandler = (LoginType.HMS_LOGIN == loginType && hmsLogin != null)
                    ? hmsLogin : getLoginHandler(loginType);
            if (loginHandler != null) {
                loginHandler.getRealNameVerifyIntent(context, requestCode, realNameCallback);
            }
        }
    }

    /**
     * 添加回调
     *
     * @param loginType     登录类型
     * @param loginCallback 登录回调
     */
    private void addCallback(LoginType loginType, ILoginCallback loginCallback) {
        // A null callback is accepted and simply not registered, which is the case for
        // login(request). Duplicates by equals are skipped, so each callback is notified once per
        // result.
        if (loginType == null || loginCallback == null) {
            return;
        }
        CopyOnWriteArrayList<ILoginCallback> element = callbacks.get(loginType);
        if (element == null) {
            element = new CopyOnWriteArrayList<>();
            callbacks.put(loginType, element);
        }

        if (element.contains(loginCallback)) {
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "addCallback: callbacks.contains(loginCallback)");
            return;
        }
        element.add(loginCallback);
    }

    /**
     * 返回登录回调信息
     *
     * @param loginResponse 登录响应
     * @param loginTagList  登录回调Tag
     * @param loginType     登录类型
     */
    private void dispatchCallbacks(LoginType loginType, @NonNull LoginResponse loginResponse,
                                   List<String> loginTagList) {
        Logger.i(LoginConfig.LOG_TAG + "LoginManager", "dispatchWaitCallback(), callback starts!");
        List<ILoginCallback> element = callbacks.get(loginType);
        // Each callback runs on the main thread in its own task, and the list is then emptied,
        // which makes registration one-shot. Clearing right after posting is fine because each
        // task already holds its callback reference.
        if (CollectionUtils.isNotEmpty(element)) {
            for (ILoginCallback callback : element) {
                ThreadPoolUtil.postToMain(new LoginCallbackTask(callback, loginResponse));
            }
            element.clear();
        }

        // 前端通知
        CallbackInfo callbackInfo = new CallbackInfo.Builder().addMsg(loginResponse).addMsgClazz(LoginResponse.class)
                .setMethodName("loginComplete").build();
        // HWID results go to the HWID_LOGIN topic and every other type goes to LOGIN. The tag list
        // passed along is null when no tags were recorded.
        DispatchManager.TopicType topicType = LoginType.HWID_LOGIN == loginType
                ? DispatchManager.TopicType.HWID_LOGIN : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).post(callbackInfo, loginTagList);
    }

    /**
     * 分发等待回调的登录结果
     */
    public void dispatchWaitCallback() {
        // Delivers every parked result in arrival order, skipping null entries, then empties the
        // list.
        for (WaitTaskInfo current : waitTasks) {
            if (current != null) {
                dispatchCallbacks(current.getType(), current.getResponse(), current.getTempLoginTags());
            }
        }
        waitTasks.clear();
    }

    private ILogin getLoginHandler(LoginType loginType) {
        // For HMS, this always releases any existing handler and returns a fresh one, so calling
        // it ends the attempt held by the old handler. Every other type shares the single
        // hwidLogin.
        if (LoginType.HMS_LOGIN == loginType) {
            if (hmsLogin != null) {
                hmsLogin.release();
            }
            hmsLogin = new HmsLogin();
            return hmsLogin;
        } else {
            return hwidLogin;
        }
    }

    /**
     * 登录，带参回调
     *
     * @param loginRequest 登录请求
     */
    private void signIn(LoginRequest loginRequest) {
        if (loginRequest == null) {
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "signIn: loginRequest is null");
            return;
        }
        ILogin login = getLoginHandler(loginRequest.getLoginType());
        // Each attempt gets a new ID, and for HMS only the latest ID is accepted by
        // onLoginCallback.
        this.loginReqId = UUID.randomUUID().toString();
        loginRequest.setLoginReqId(loginReqId);
        // Recorded as running so that later login and autoLogin calls for this type can wait for
        // its result.
        runningRequests.put(loginRequest.getLoginType(), loginRequest);
        login.login(loginRequest);
    }

    /**
     * 静默登录
     *
     * @param loginRequest 请求
     */
    private void silentSignIn(LoginRequest loginRequest) {
        if (loginRequest == null) {
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "silentSignIn: loginRequest is null");
            return;
        }
        ILogin login = getLoginHandler(loginRequest.getLoginType());
        // Not recorded in runningRequests, so later login calls do not wait for a silent attempt;
        // a new signIn replaces its reqId.
        this.loginReqId = UUID.randomUUID().toString();
        loginRequest.setLoginReqId(loginReqId);
        login.autoLogin(loginRequest);
    }

    /**
     * 回收登录队列
     *
     * @param loginType           登录类型
     * @param pendingRequestQueue 当前队列
     */
    private void clearLoginQueues(LoginType loginType, Deque<LoginRequest> pendingRequestQueue) {
        // Empties the pending, auto-login and tag lists but keeps their containers in the maps for
        // reuse. Callback lists are emptied separately in dispatchCallbacks.
        if (CollectionUtils.isNotEmpty(pendingRequestQueue)) {
            pendingRequestQueue.clear();
        }
        Deque<LoginRequest> autoLoginQueue = autoLoginRequests.get(loginType);
        if (autoLoginQueue != null) {
            autoLoginQueue.clear();
        }
        List<String> tags = loginTags.get(loginType);
        if (CollectionUtils.isNotEmpty(tags)) {
            tags.clear();
        }
    }

    /**
     * 将等待的任务管理起来
     *
     * @param loginType     登录类型
     * @param loginResponse 登录返回
     * @param tempLoginTags 登录TAG列表
     */
    private void addWaitTask(LoginType loginType, @NonNull LoginResponse loginResponse, List<String> tempLoginTags) {
        waitTasks.add(new WaitTaskInfo(loginType, loginResponse, tempLoginTags));
        if (loginCallbackInterceptor != null) {
            loginCallbackInterceptor.intercept();
        } else {
            dispatchWaitCallback();
        }
    }

    /**
     * 附加登录的标签
     *
     * @param loginType     登录类型
     * @param loginResponse 登录返回
     * @return 返回tag
     */
    @Nullable
    private List<String> attachLoginTags(LoginType loginType, @NonNull LoginResponse loginResponse) {
        List<String> tempLoginTags = null;
        List<String> loginTagList = getLoginTag(loginType);

        // With no tags, the response keeps whatever tag it already had and null is returned; this
        // happens, for example, when a result arrives for a type with no request registered
        // through preLogin.
        if (CollectionUtils.isNotEmpty(loginTagList)) {
            tempLoginTags = new ArrayList<>(loginTagList);
            loginResponse.setTag(tempLoginTags);
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "loginTagList: " + tempLoginTags);
        } else {
            Logger.w(LoginConfig.LOG_TAG + "LoginManager", "loginTagList is null");
        }
        return tempLoginTags;
    }

    /**
     * 移除回调接口
     *
     * @param loginCallback The specified callback
     */
    private void removeCallback(ILoginCallback loginCallback) {
        if (loginCallback == null) {
            Logger.e(LoginConfig.LOG_TAG + "LoginManager", "removeFromMap: null == callback");
            return;
        }

        // Scans every login type, removing the callback and any null entries, and drops a type's
        // map entry once its list is empty. Inside the loop, callbacks names the per-type list and
        // shadows the field. The ConcurrentHashMap values iterator supports remove during
        // iteration.
        Iterator<CopyOnWriteArrayList<ILoginCallback>> iterator = callbacks.values().iterator();
        while (iterator.hasNext()) {
            List<ILoginCallback> callbacks = iterator.next();
            if (CollectionUtils.isNotEmpty(callbacks)) {
                List<ILoginCallback> temp = new ArrayList<>();
                for (ILoginCallback listener : callbacks) {
                    if (Objects.equals(listener, loginCallback) || listener == null) {
                        temp.add(listener);
                    }
                }
                callbacks.removeAll(temp);
            }
            if (callbacks == null || callbacks.size() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * 绑定Tag
     *
     * @param loginType 登录类型
     * @param tag       Tag
     */
    private void addLoginTag(LoginType loginType, String tag) {
        synchronized (lock) {
            // Blank tags become LOGIN_DEFAULT_TAG, so every accepted request leaves at least one
            // tag. For example, requests tagged "" and "shelf" give [loginDefaultTag, shelf], and
            // repeated tags are not added twice.
            if (StringUtils.isBlank(tag)) {
                tag = LoginConfig.LOGIN_DEFAULT_TAG;
            }
            List<String> typeTags = loginTags.get(loginType);
            if (typeTags == null) {
                typeTags = new ArrayList<>();
                loginTags.put(loginType, typeTags);
            }
            if (!typeTags.contains(tag)) {
                typeTags.add(tag);
            }
            Logger.d(LoginConfig.LOG_TAG + "LoginManager", "addLoginTag tags\uff1a" + typeTags);
        }
    }

    /**
     * 将请求加入对应登录类型的任务队列
     *
     * @param loginType    登录类型
     * @param requestQueue 队列
     * @param loginRequest 登录请求
     */
    private void enqueueRequest(LoginType loginType, Map<LoginType, Deque<LoginRequest>> requestQueue,
                                LoginRequest loginRequest) {
        synchronized (lock) {
            Deque<LoginRequest> queue = requestQueue.get(loginType);
            if (queue == null) {
                queue = new ArrayDeque<>();
                requestQueue.put(loginType, queue);
            }
            // Queues are FIFO per type through addLast; this class only checks and empties them
            // and never polls them.
            queue.addLast(loginRequest);
        }
    }

    private boolean isSameActivity(Activity activity1, Activity activity2) {
        // If either side is null, the two count as the same, so a request without an activity
        // never forces a new sign-in while the page is open. Otherwise reference identity, not
        // equals, decides.
        if (activity1 == null || activity2 == null) {
            return true;
        }
        return activity1 == activity2;
    }

    /**
     * 单例持有类
     */
    public static class InstanceHolder {
        /**
         * Built on the first getInstance call, and the constructor registers the broadcast
         * receiver at that moment.
         */
        public static final LoginManager INSTANCE = new LoginManager();

        public static LoginManager getInstance() {
            return INSTANCE;
        }
    }
}
