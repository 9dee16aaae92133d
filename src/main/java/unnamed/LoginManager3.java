/*
 * Coordinates account login: callers submit interactive or silent login requests per login type,
 * the manager queues them, starts a sign-in through a provider made by createLogin, and later fans
 * the result out to registered callbacks and a DispatchManager topic. Per-type maps of requests,
 * tags and callbacks are guarded by lock. Each started sign-in gets a fresh loginReqId, so
 * onLoginCallback can drop HMS_LOGIN results from earlier attempts. Results flow onLoginCallback →
 * addWaitCallback → dispatchWaitCallback (at once, or later when an interceptor is set) →
 * dispatchLoginComplete. After that the type's queues and tags are emptied. The shared instance
 * comes from getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAdvancedManager;
import com.huawei.reader.common.account.HwidBroadcastReceiver;
import com.huawei.reader.common.account.ILoginService;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;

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

import org.json.JSONException;
import org.json.JSONObject;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.account.constant.LoginStatus;

public final class LoginManager3 {
    /**
     * Monitor for the request queues, tags, running requests and the result path. The public entry
     * points take it, and the private helpers re-enter it, which Java's reentrant monitors allow.
     */
    public final Object lock = new Object();

    /**
     * Set by createLogin for HMS_LOGIN so that activity results can be forwarded to it and it can
     * be released once a result arrives or a new sign-in starts.
     */
    public HmsLoginManager hmsLoginHandler;

    // 记录用户状态是否已初始化
    public boolean initUserStatus;

    // 存放每个loginType的tag
    public Map<LoginType2, List<String>> loginTags = new ConcurrentHashMap<>();

    // 存放每个LoginType的回调
    public Map<LoginType2, CopyOnWriteArrayList<LoginCompleteCallback>> loginCallbacks
            = new ConcurrentHashMap<>();

    // 用于记录暂存的回调
    public List<TypeResponseHolder> waitingCallbacks = new ArrayList<>();

    // 存放登录请求 相同的loginType只有第一次执行，其余的排队等待
    public Map<LoginType2, Deque<LoginRequest>> waitingRequests = new ConcurrentHashMap<>();

    // 存放正在执行的请求，用于超时功能
    public RequestTimeoutMap runningRequests = new RequestTimeoutMap();

    // 存放每个loginType的autoLogin请求
    public Map<LoginType2, Deque<LoginRequest>> autoLoginRequests = new ConcurrentHashMap<>();

    /**
     * Only stored and read through its setter and getter here.
     */
    public boolean trunLoginPage = false;

    // 最新的loginReqId,当app收到多条loginCallBack时，对比此字段，判断属于哪条命令
    public String loginReqId;

    /**
     * Replaced with a fresh UserAccount by release, so a logged-out state is an empty account
     * rather than null.
     */
    public UserInfo3 accountInfo = new UserAccount();

    // 判断是否为新用户
    public boolean newUser;

    /**
     * Read by checkHwIdAccountState for status and login time; getHwIdAccountInfo substitutes an
     * empty account when it is null.
     */
    public UserInfo3 hwIdAccountInfo;

    public HwidBroadcastReceiver broadcastReceiver = new HwidBroadcastReceiver();

    /**
     * When set, results are held in waitingCallbacks until dispatchWaitCallback is called.
     */
    public LoginInterceptor loginInterceptor;

    /**
     * Holder class: the instance is created when the holder class is first initialized, and class
     * initialization makes that creation happen once across threads.
     */
    public static class InstanceHolder {
        public static final LoginManager3 instance = new LoginManager3();

        public static LoginManager3 get() {
            return instance;
        }
    }

    public LoginManager3() {
    }

    public static LoginManager3 getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns true when the input is unusable, meaning the request or its login type is null. A
     * non-null callback is then told FAILED with "request param is error", so the caller is not
     * left waiting.
     */
    private boolean checkNullParam3(LoginRequest request, LoginCompleteCallback loginCallback) {
        if (request != null && request.getLoginType() != null) {
            return false;
        }
        if (loginCallback != null) {
            loginCallback.loginComplete(new LoginResponse.Builder2()
                    .setResultCode(LoginResponse.ResultCode.FAILED.getResultCode())
                    .setResultDesc("request param is error").build());
        }
        AppLog2.warn3("ReaderCommon_Login_LoginManager", "checkNullParam(), loginImpl error request is null");
        return true;
    }

    /**
     * Goes through getAccountInfo, so if accountInfo is null the status lands on a throwaway
     * UserAccount and is not kept.
     */
    private void setLoginFailedStatus() {
        getInstance().getAccountInfo().setLoginStatus(LoginStatus.LOGIN_FAILED);
    }


    /**
     * Records who asked for a login of this type. A blank tag becomes "loginDefaultTag", and a
     * repeated tag is stored once, so two requests with tag "shelf" leave a single "shelf" entry.
     */
    private void addLoginTag(LoginType2 loginType, String tag) {
        synchronized (lock) {
            String tempTag = tag;
            if (StringUtils4.isBlank(tempTag)) {
                tempTag = "loginDefaultTag";
            }
            List<String> tags = loginTags.get(loginType);
            if (tags == null) {
                tags = new ArrayList<String>();
                loginTags.put(loginType, tags);
            }
            if (!tags.contains(tempTag)) {
                tags.add(tempTag);
            }
            AppLog2.info3("ReaderCommon_Login_LoginManager", "addLoginTag tags：" + tempTag);
        }
    }

    /**
     * Shared first step of login, autoLogin and updateAccountData. It validates the request, then
     * registers the callback and tag under the request's type. It returns false, with the account
     * marked LOGIN_FAILED, when validation fails.
     */
    private boolean preLogin3(LoginRequest request, LoginCompleteCallback loginCallback) {
        if (checkNullParam3(request, loginCallback)) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "preLogin(), params error ");
            setLoginFailedStatus();
            return false;
        }
        AppLog2.debug3("ReaderCommon_Login_LoginManager", "preLogin() starts");
        // loginType一定有值，在checkNullParam校验过
        LoginType2 loginType = request.getLoginType();
        addCallback(loginType, loginCallback);
        addLoginTag(loginType, request.getTag());
        return true;
    }

    private void notifyBasicServiceFailed() {
        LoginDispatchUtils
                .loginNotify(LoginResponse.ResultCode.FAILED.getResultCode(), "basicServiceMode login failed return", true,
                        loginReqId);
    }

    /**
     * Silent login: the request is always queued in autoLoginRequests, but the silent sign-in
     * starts only if no request of this type is recorded as running and none is waiting for an
     * interactive login. Otherwise it rides on the outcome of that one. In basic service mode, a
     * FAILED result is broadcast instead.
     */
    private void autoLoginImpl(LoginRequest request, LoginCompleteCallback loginCallback) {
        synchronized (lock) {
            if (!preLogin3(request, loginCallback)) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "autoLoginImpl login is null");
                return;
            }
            if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "autoLogin basicServiceMode return");
                notifyBasicServiceFailed();
                return;
            }
            LoginType2 loginType = request.getLoginType();
            // 设置为自动登录
            request.setAutoLogin(true);
            // 将请求存入静默等待队列
            addRequest(loginType, autoLoginRequests, request);
            //查询是否有相同请求正在执行
            LoginRequest preRequest = runningRequests.get(loginType);
            // Unlike loginImpl, any running entry blocks here, whether or not lastTimeOut reports
            // it as timed out.
            if (preRequest != null) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "autoLoginImpl has login request is running");
                return;
            }
            // 查询是否有相同请求正在排队，若是，不执行登录操作
            Deque<LoginRequest> waitingloginReqs = waitingRequests.get(loginType);
            if (CollectionUtils.isNotEmpty(waitingloginReqs)) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "autoLoginImpl has login request waiting for execution");
                return;
            }
            silentSignIn(request);
        }
    }

    public void autoLogin(LoginRequest request) {
        autoLogin(request, null);
    }

    public void autoLogin(LoginRequest request, LoginCompleteCallback loginCallback) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "autoLogin()");
        autoLoginImpl(request, loginCallback);
    }

    public void login(LoginRequest request) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "login()");
        login(request, null);
    }

    /**
     * Expired when a login time is recorded and the elapsed time reaches the configured period.
     * For example, with a period of 3600000 ms and loginTime 1000, at 3601000 the gap is 3600000,
     * so the login is expired. A loginTime of 0 or less never expires.
     */
    private boolean isHwIdLoginExpired() {
        long curTime = System.currentTimeMillis();
        long loginTime = LoginManager3.getInstance().getHwIdAccountInfo().getLoginTime();
        if (loginTime > 0 && curTime - loginTime >= ConfigManager.getInstance().getCheckSTPeriod()) {
            return true;
        }
        return false;
    }

    /**
     * 检测登录状态：账号登录状态和有效期
     *
     * @return true：表示登录未失效，false：表示登录已失效。
     */
    public boolean checkHwIdAccountState() {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "checkAccountState");
        // Requires both LOGIN_SUCCEED and an unexpired login time; a missing hwIdAccountInfo reads
        // as an empty account.
        return getInstance().getHwIdAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED && !isHwIdLoginExpired();
    }

    /**
     * 检测登录状态
     *
     * @return true：表示登录未失效，false：表示登录已失效。
     */
    public boolean checkAccountState() {
        AppLog2.debug3("ReaderCommon_Login_LoginManager", "checkAccountState()");
        return getAccountInfo().getLoginStatus() == LoginStatus.LOGIN_SUCCEED;
    }

    /**
     * Non-interactive sign-in through the provider's autoLogin. Unlike signIn, a null request or
     * an unsupported type marks the account LOGIN_FAILED.
     */
    private void silentSignIn(LoginRequest loginRequest) {
        if (loginRequest == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "silentSignIn: loginRequest is null");
            setLoginFailedStatus();
            return;
        }
        LoginType2 type = loginRequest.getLoginType();
        LoginProvider provider = createLogin(type);
        if (provider == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "silentSignIn: error loginType.");
            setLoginFailedStatus();
            return;
        }
        // The new id overwrites the latest one, so an HMS_LOGIN callback carrying an older id is
        // ignored by onLoginCallback.
        loginReqId = UUID.randomUUID().toString();
        loginRequest.setLoginReqId(loginReqId);
        provider.autoLogin(loginRequest);
    }

    /**
     * Appends to the type's queue in the given map, creating an ArrayDeque on first use, so
     * requests run in submission order.
     */
    private void addRequest(LoginType2 loginType, Map<LoginType2, Deque<LoginRequest>> requestQueueMap, LoginRequest request) {
        synchronized (lock) {
            Deque<LoginRequest> loginReqs = requestQueueMap.get(loginType);
            if (loginReqs == null) {
                loginReqs = new ArrayDeque<>();
                requestQueueMap.put(loginType, loginReqs);
            }
            loginReqs.addLast(request);
        }
    }

    /**
     * Takes the first request that may run now: with fromBackGround every request qualifies,
     * otherwise only one whose activity is the current top activity. Returns null for an empty
     * queue.
     */
    private LoginRequest pollRequest(LoginType2 loginType, Deque<LoginRequest> requestQueue, boolean fromBackGround) {
        synchronized (lock) {
            if (CollectionUtils.isEmpty(requestQueue)) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "getRequest loginRequests is empty");
                return null;
            }
            //To do:登录请求队列如何优化
            LoginRequest returnRequest = null;
            Iterator<LoginRequest> iterator = requestQueue.iterator();
            while (iterator.hasNext()) {
                LoginRequest loginRequest = iterator.next();
                // Every inspected entry is removed, matched or not. For example, with [A for
                // activity X, B for the top activity], A is dropped and B is returned. If nothing
                // matches, the queue ends up empty and null is returned.
                iterator.remove();
                if (fromBackGround || Objects
                        .equals(loginRequest.getActivity(), TraversalManager3.getInstance().getTopActivity())) {
                    returnRequest = loginRequest;
                    break;
                }
            }
            // 如果request不为空，将本次取出的request存入runningRequests队列，并开始超时计时
            if (returnRequest != null) {
                runningRequests.put(loginType, returnRequest);
            }
            return returnRequest;
        }
    }

    /**
     * Interactive sign-in through the provider's login. Failures here only log and do not change
     * the account status.
     */
    private void signIn(LoginRequest loginRequest) {
        if (loginRequest == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "signIn: loginRequest is null");
            return;
        }
        LoginType2 type = loginRequest.getLoginType();
        LoginProvider provider = createLogin(type);
        if (provider == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "signIn: error loginType.");
            return;
        }
        loginReqId = UUID.randomUUID().toString();
        loginRequest.setLoginReqId(loginReqId);
        provider.login(loginRequest);
    }

    /**
     * Interactive login: the request is queued in waitingRequests, then signed in right away
     * unless a request of the same type is running and not timed out. In basic service mode it
     * opens the terms welcome screen, when that service is available, and broadcasts FAILED
     * instead.
     */
    private void loginImpl(LoginRequest request, LoginCompleteCallback loginCallback) {
        synchronized (lock) {
            if (!preLogin3(request, loginCallback)) {
                AppLog2.error5("ReaderCommon_Login_LoginManager", "loginImpl preLogin failed");
                return;
            }
            if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "login basicServiceMode return");
                ILoginService appService = ComponentManager.getService(ILoginService.class);
                if (appService != null) {
                    appService.launchTermsWelcomeActivity();
                }
                notifyBasicServiceFailed();
                return;
            }
            LoginType2 loginType = request.getLoginType();
            AppLog2.info3("ReaderCommon_Login_LoginManager", "loginType is " + loginType);
            request.setAutoLogin(false);
            // 将请求存入等待队列
            addRequest(loginType, waitingRequests, request);
            //查询是否有相同请求正在执行且未超时，若有则不发起新请求
            LoginRequest preRequest = runningRequests.get(loginType);
            if (preRequest != null && !runningRequests.lastTimeOut(loginType)) {
                AppLog2.info3("ReaderCommon_Login_LoginManager", "preRequest has login, request timeOut and return");
                return;
            }
            signIn(request);
        }
    }

    public void login(LoginRequest request, LoginCompleteCallback loginCallback) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "login with callback");
        loginImpl(request, loginCallback);
    }

    /**
     * Forces a silent re-login of the HMS account so the account data is refreshed.
     */
    private void updateAccountDataImpl3(LoginRequest request, LoginCompleteCallback loginCallback) {
        synchronized (lock) {
            if (!preLogin3(request, loginCallback)) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "updateAccountDataImpl(), preLogin failed");
                return;
            }
            LoginType2 loginType = request.getLoginType();
            AppLog2.info3("ReaderCommon_Login_LoginManager", "updateAccountDataImpl(), loginType is " + loginType);
            if (LoginType2.HMS_LOGIN == loginType) {
                // The account is flagged for update and the stored user type is reset to -1.
                // getUserType then reports -1 while logged out until a new type is written.
                getInstance().getAccountInfo().setNeedUpdateAccount(true);
                SpUtils.put("user_sp", "hms_user_type", -1);
                // autoLogin repeats preLogin3. The callback and the tag are not duplicated because
                // addCallback and addLoginTag skip entries already present.
                autoLogin(request, loginCallback);
            } else {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "updateAccountDataImpl, login type error");
            }
        }
    }

    public void updateAccountData(LoginRequest request) {
        updateAccountData(request, null);
    }

    public void updateAccountData(LoginRequest request, LoginCompleteCallback loginCallback) {
        updateAccountDataImpl3(request, loginCallback);
    }

    /**
     * Reports to verifyCallback whether the signed-in account has a phone number: 1 if the account
     * service's "mobileFlag" is "1", 0 for any other value, and -1 for a null context or a failed
     * query. If verifyCallback is null, nothing happens.
     */
    public void getHwAccountInfo(Context context, final FinishCallback verifyCallback) {
        if (verifyCallback == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "IGetRealNameCallback is null");
            return;
        }
        if (context == null) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "getAccountInfo context is null");
            verifyCallback.onFinish(ResultHolder2.build(-1));
            return;
        }
        // Asks for the account's phone flag and base profile scopes, passed as their string forms.
        List<String> scopeList = new ArrayList<String>();
        Scope scopePhone = new Scope("https://www.huawei.com/auth/account/mobile.flag");
        scopeList.add(scopePhone.toString());
        Scope scopeBaseProfile = new Scope("https://www.huawei.com/auth/account/base.profile");
        scopeList.add(scopeBaseProfile.toString());
        HuaweiIdAdvancedManager.getService(context).getAccountInfo(scopeList).addOnSuccessListener(result -> {
            AppLog2.debug3("ReaderCommon_Login_LoginManager", "getAccountInfo success");
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (StringUtils4.isEqual("1", jsonObj.optString("mobileFlag", ""))) {
                    verifyCallback.onFinish(ResultHolder2.build(1));
                } else {
                    verifyCallback.onFinish(ResultHolder2.build(0));
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; verifyCallback is not invoked in
                // this case.
                AppLog2.error5("ReaderCommon_Login_LoginManager", "getAccountInfo json exception");
            }
        }).addOnFailureListener(e -> {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "getAccountInfo failed");
            verifyCallback.onFinish(ResultHolder2.build(-1));
        });
    }

    /**
     * Handles a provider result for a login type. For HMS_LOGIN, only the id of the latest sign-in
     * is accepted. The running entry is removed, and a failed silent login is retried as an
     * interactive sign-in of a waiting request if one fits. Otherwise the HMS handler is released,
     * the result is queued for dispatch, and the type's queues and tags are cleared.
     */
    public void onLoginCallback(LoginType2 type, LoginResponse response, String loginReqId2) {
        synchronized (lock) {
            if (LoginType2.HMS_LOGIN == type && !StringUtils4.isEqual(loginReqId2, loginReqId)) {
                AppLog2.warn3("ReaderCommon_Login_LoginManager", "onLoginCallback: reqId, loginReqId is not Equal");
                return;
            }
            // Copies the tags before clearLoginState clears the live list, so the response and the
            // dispatch keep the requesting tags.
            List<String> tempLoginTagList = getTempLoginTags(type, response);
            LoginRequest loginRequest = runningRequests.get(type);
            runningRequests.remove(type);
            boolean loginFailed =
                    !StringUtils4.isEqual(LoginResponse.ResultCode.SUCCEED.getResultCode(), response.getResultCode());
            AppLog2.info3("ReaderCommon_Login_LoginManager", "onLoginCallback(), loginFailed is " + loginFailed);
            Deque<LoginRequest> waitingLoginRequests = waitingRequests.get(type);
            // Only a failed silent login is retried. The next waiting request must belong to the
            // top activity; pollRequest marks it as running. Returning here skips dispatch, so
            // callbacks and tags stay registered for that retry's result.
            if (loginFailed && loginRequest != null && loginRequest.isAutoLogin()) {
                LoginRequest nextReq = pollRequest(type, waitingLoginRequests, false);
                if (nextReq != null) {
                    signIn(nextReq);
                    return;
                }
            }
            // 解绑华为账号client
            if (type == LoginType2.HMS_LOGIN) {
                if (hmsLoginHandler != null) {
                    hmsLoginHandler.release();
                    hmsLoginHandler = null;
                }
            }
            // Queued before the state is cleared. With no interceptor this dispatches at once,
            // while still holding lock.
            addWaitCallback(type, response, tempLoginTagList);
            //清空需要等待关闭的activity请求队列
            clearLoginState(type, waitingLoginRequests);
        }
    }

    /**
     * Empties both request queues and the tag list for the type. Callbacks are not touched here;
     * dispatchLoginComplete or removeCallbackFromMap handle them.
     */
    private void clearLoginState(LoginType2 loginType, Deque<LoginRequest> waitingRequestQueue) {
        if (CollectionUtils.isNotEmpty(waitingRequestQueue)) {
            waitingRequestQueue.clear();
        }
        Deque<LoginRequest> autoLoginRequestQueue = autoLoginRequests.get(loginType);
        if (autoLoginRequestQueue != null) {
            autoLoginRequestQueue.clear();
        }
        List<String> tags = loginTags.get(loginType);
        if (CollectionUtils.isNotEmpty(tags)) {
            tags.clear();
        }
    }


    /**
     * Unregisters the callback from every login type, so it will not receive a pending result.
     */
    public void cancelLogin(LoginCompleteCallback loginCallback) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "cancelLogin()");
        synchronized (lock) {
            removeCallbackFromMap(loginCallback);
        }
    }

    public void setTrunLoginPage(boolean trunLoginPage) {
        this.trunLoginPage = trunLoginPage;
    }

    public boolean isTrunLoginPage() {
        return trunLoginPage;
    }

    /**
     * A null accountInfo yields a new empty UserAccount each call; changes made to that object are
     * not stored.
     */
    public UserInfo3 getAccountInfo() {
        return accountInfo == null ? new UserAccount() : accountInfo;
    }

    public void setAccountInfo(UserInfo3 accountInfo) {
        this.accountInfo = accountInfo;
        // Clearing the account in basic service mode also clears the common request config. The
        // parent control content type is reset on every call.
        if (accountInfo == null && ServiceModeHelper.getInstance().isBasicServiceMode()) {
            LoginDispatchUtils.clearCommonRequestConfig();
        }
        ParentControlHelper.getInstance().resetContentType();
    }

    public void setHwIdAccountInfo(UserInfo3 accountInfo) {
        hwIdAccountInfo = accountInfo;
    }

    public UserInfo3 getHwIdAccountInfo() {
        return hwIdAccountInfo == null ? new UserAccount() : hwIdAccountInfo;
    }

    // 获取账号登录时的账号类型
    public int getUserType() {
        // Logged in: the live account's user type. Otherwise: the persisted "hms_user_type", or -1
        // if never stored.
        boolean isLogin = checkAccountState();
        int userType;
        if (isLogin) {
            userType = getInstance().getAccountInfo().getUserType();
        } else {
            userType = SpUtils.getInt("user_sp", "hms_user_type", -1);
        }
        return userType;
    }

    public interface LoginInterceptor {
        void intercept();
    }

    public void setLoginCallbackIntercept(LoginInterceptor loginInterceptor) {
        this.loginInterceptor = loginInterceptor;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Recording the new-user flag also marks the user status as initialized.
     */
    public void setIsNewUser(boolean isNewUser) {
        setInitUserStatus(true);
        newUser = isNewUser;
    }

    public void setInitUserStatus(boolean initUserStatus) {
        this.initUserStatus = initUserStatus;
    }

    public boolean isInitUserStatus() {
        return this.initUserStatus;
    }

    public void init() {
        broadcastReceiver.init();
    }

    /**
     * Releases the HMS handler without nulling it, resets the account to empty, stops the
     * broadcast receiver and drops all callbacks. Request queues, tags and running requests are
     * left for clear.
     */
    public void release() {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "release()");
        if (hmsLoginHandler != null) {
            hmsLoginHandler.release();
        }
        accountInfo = new UserAccount();
        if (broadcastReceiver != null) {
            broadcastReceiver.release();
        }
        loginCallbacks.clear();
    }

    /**
     * Forwards the login activity's result to the current HMS handler, if any; with no handler the
     * result is discarded.
     */
    public void onLoginActivityResult(Activity loginActivity, int requestCode, int resultCode, Intent data) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "onLoginActivityResult()");
        synchronized (lock) {
            if (hmsLoginHandler != null) {
                // 华为账号登录
                hmsLoginHandler.onLoginActivityResult(loginActivity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Empties all pending and running requests. Only the running map is cleared under lock.
     */
    public void clear() {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "clear() starts!");
        waitingRequests.clear();
        autoLoginRequests.clear();
        synchronized (lock) {
            runningRequests.clear();
        }
    }

    /**
     * Only HMS_LOGIN has a provider; any other type returns null and the caller aborts. The
     * previous handler is released first, so one HMS handler is live at a time.
     */
    private LoginProvider createLogin(LoginType2 loginType) {
        LoginProvider login;
        if (LoginType2.HMS_LOGIN == loginType) {
            // 释放上一次的登录实例后重新创建
            if (hmsLoginHandler != null) {
                hmsLoginHandler.release();
            }
            login = new HmsLoginManager();
            hmsLoginHandler = (HmsLoginManager) login;
        } else {
            AppLog2.error5("ReaderCommon_Login_LoginManager", "getLogin fails, error loginType.");
            return null;
        }
        return login;
    }

    /**
     * Registers a one-shot result callback for the type. Nulls and a callback already present are
     * ignored, so a callback is notified at most once per dispatch.
     */
    private void addCallback(LoginType2 loginType, LoginCompleteCallback loginCallback) {
        if (loginType == null || loginCallback == null) {
            return;
        }
        CopyOnWriteArrayList<LoginCompleteCallback> callbacks = loginCallbacks.get(loginType);
        if (callbacks == null) {
            callbacks = new CopyOnWriteArrayList<>();
            loginCallbacks.put(loginType, callbacks);
        }
        if (callbacks.contains(loginCallback)) {
            AppLog2.warn3("ReaderCommon_Login_LoginManager", "addCallback: callbacks.contains(loginCallback)");
            return;
        }
        callbacks.add(loginCallback);
    }

    /**
     * Holds the result in waitingCallbacks. With an interceptor set, delivery waits until
     * something calls dispatchWaitCallback; otherwise it happens immediately.
     */
    private void addWaitCallback(LoginType2 loginType, @NonNull LoginResponse response, List<String> tempLoginTagList) {
        waitingCallbacks.add(new TypeResponseHolder(loginType, response, tempLoginTagList));

        // 设置了拦截器时由拦截器决定何时分发，否则立即分发
        if (loginInterceptor != null) {
            loginInterceptor.intercept();
        } else {
            dispatchWaitCallback();
        }
    }


    /**
     * Removes the callback, and any null entries, from every type's list, then drops map entries
     * left empty. A null callback is only logged.
     */
    private void removeCallbackFromMap(LoginCompleteCallback loginCallback) {
        if (loginCallback == null) {
            AppLog2.error5("ReaderCommon_Login_LoginManager", "removeFromMap: null == callback");
            return;
        }
        AppLog2.info3("ReaderCommon_Login_LoginManager", "removeFromMap()");
        Iterator<CopyOnWriteArrayList<LoginCompleteCallback>> iter = loginCallbacks.values().iterator();
        while (iter.hasNext()) {
            List<LoginCompleteCallback> list = iter.next();
            if (CollectionUtils.isNotEmpty(list)) {
                List<LoginCompleteCallback> removeList = new ArrayList<LoginCompleteCallback>();
                for (LoginCompleteCallback aList : list) {
                    if (Objects.equals(aList, loginCallback) || aList == null) {
                        removeList.add(aList);
                    }
                }
                list.removeAll(removeList);
            }
            if (list == null || list.size() == 0) {
                iter.remove();
            }
        }
    }

    public void removeLoginCallback(LoginCompleteCallback loginCallback) {
        removeCallbackFromMap(loginCallback);
    }

    /**
     * Returns null when no tags were registered for the type; otherwise the response carries and
     * returns a copy of them.
     */
    @Nullable
    private List<String> getTempLoginTags(LoginType2 loginType, @NonNull LoginResponse response) {
        List<String> tempLoginTagList = null;
        List<String> templateTagList = getLoginTags(loginType);
        if (CollectionUtils.isNotEmpty(templateTagList)) {
            tempLoginTagList = new ArrayList<>(templateTagList);
            response.setTag(tempLoginTagList);
            AppLog2.info3("ReaderCommon_Login_LoginManager", "getTempTags(), loginTagList: " + tempLoginTagList);
        }
        return tempLoginTagList;
    }

    private List<String> getLoginTags(LoginType2 loginType) {
        synchronized (lock) {
            return loginTags.get(loginType);
        }
    }

    /**
     * Registers a standing listener for HMS_LOGIN results without starting a login; it is still
     * removed after the next dispatch.
     */
    public void addLoginCallback(LoginCompleteCallback loginCallback) {
        addCallback(LoginType2.HMS_LOGIN, loginCallback);
    }

    /**
     * Posts each registered callback to the main thread with the response, then clears the list,
     * so callbacks must be registered again for the next login. The result is also published as a
     * "loginComplete" message on the HWID_LOGIN topic for HWID_LOGIN and on LOGIN otherwise,
     * together with the copied tag list.
     */
    private void dispatchLoginComplete(LoginType2 type, @NonNull LoginResponse response, List<String> tempLoginTagList) {
        AppLog2.info3("ReaderCommon_Login_LoginManager", "dispatchWaitCallback(), dispatch starts!");
        List<LoginCompleteCallback> callbacks = loginCallbacks.get(type);
        if (CollectionUtils.isNotEmpty(callbacks)) {
            for (LoginCompleteCallback loginCompleteCallback : callbacks) {
                ThreadPoolUtil.postToMain(new LoginCallbackRunnable(loginCompleteCallback, response));
            }
            callbacks.clear();
        }
        CallbackInfo info = new CallbackInfo.Builder().addMsg(response).addMsgClazz(LoginResponse.class)
                .setMethodName("loginComplete").build();
        DispatchManager.TopicType topicType =
                LoginType2.HWID_LOGIN == type ? DispatchManager.TopicType.HWID_LOGIN : DispatchManager.TopicType.LOGIN;
        DispatchManager.getInstance(topicType).post(info, tempLoginTagList);
    }

    /**
     * Delivers every held result in arrival order, skipping null holders, then empties the holding
     * list. Interceptors call this when they are ready.
     */
    public void dispatchWaitCallback() {
        for (TypeResponseHolder typeResponseHolder : waitingCallbacks) {
            if (typeResponseHolder != null) {
                dispatchLoginComplete(typeResponseHolder.getType(), typeResponseHolder.getResponse(),
                        typeResponseHolder.getTempLoginTags());
            }
        }
        waitingCallbacks.clear();
    }

    /**
     * Runs one callback on the main thread. Exceptions are caught and logged, so one failing
     * callback does not stop the others or escape to the main thread.
     */
    public static class LoginCallbackRunnable implements Runnable {
        public final LoginCompleteCallback callback;

        public final LoginResponse response;

        public LoginCallbackRunnable(LoginCompleteCallback callback, LoginResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            try {
                if (callback != null) {
                    callback.loginComplete(response);
                }
            } catch (RuntimeException e) {
                AppLog2.error5("ReaderCommon_Login_LoginManager", "RuntimeException: OnLoginCallback error");
            } catch (Exception e) {
                AppLog2.error5("ReaderCommon_Login_LoginManager", "Exception: OnLoginCallback error");
            }
        }
    }
}
