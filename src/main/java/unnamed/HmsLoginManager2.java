/*
 * Runs a background HUAWEI ID sign-in for the pen SDK. onResult stores the request, then either
 * reports success at once or refreshes the session id and calls doLogin3, which checks the network
 * and, under lock, calls connect2 and then signIn2 only when the client was already connected. The
 * HuaweiApiClient and its connection callback are shared state guarded by lock, built lazily by
 * connect2 and cleared by release3. Results go out through PenLoginDispatcher, labelled with the
 * stored request's label.
 */
package unnamed;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;

public class HmsLoginManager2 implements ResultCallback10 {
    public HuaweiApiClient huaweiApiClient;

    public RequestData loginCallback;

    public final Object lock = new Object();

    public HmsConnectionCallback connectionCallback;

    @Override
    public void onResult(RequestData callback) {
        AppLog2.info3("PenSdk_HmsLogin", "login()");
        loginCallback = callback;

        // hasLoginRecord returns the account manager's logged-out flag, so this branch runs the
        // sign-in when it is true and otherwise reports success to the request's label without
        // contacting the service.
        if (hasLoginRecord()) {
            // 更新sessionid
            LoginLogHelper.getInstance().refreshSessionId();
            doLogin3();
        } else {
            AppLog2.info3("PenSdk_HmsLogin", "A login record exists.");
            PenLoginDispatcher.dispatchLoginRequest(PenLoginConstants.PenLoginResult.SUCCEED.getResultCode(),
                    PenLoginConstants.PenLoginResult.SUCCEED.getDesc(), callback.getLabel());
        }
    }

    /**
     * 调用API进行登录
     */
    private void doLogin3() {
        AppLog2.info3("PenSdk_HmsLogin", "doLogin()");
        // Without a network the attempt stops here and NET_ERROR goes out through notifyLogin, not
        // the dispatchLoginRequest used for the immediate success.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.info3("PenSdk_HmsLogin", "doLogin net error");
            PenLoginDispatcher.notifyLogin(PenLoginConstants.PenLoginResult.NET_ERROR.getResultCode(),
                    PenLoginConstants.PenLoginResult.NET_ERROR.getDesc(), getAccountName());
            return;
        }
        // The lock is held across connect and sign-in; getClient and createClient lock it again,
        // which Java monitors allow because they are reentrant.
        synchronized (lock) {
            if (connect2()) {
                signIn2();
            }
        }
    }

    /**
     * 获取当前的client
     *
     * @return client，可能为null
     */
    private HuaweiApiClient getClient() {
        synchronized (lock) {
            return huaweiApiClient;
        }
    }

    private HuaweiApiClient createClient() {
        synchronized (lock) {
            connectionCallback = new HmsConnectionCallback(this);
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(
                    HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid().createParams();

            huaweiApiClient = new HuaweiApiClient.Builder(HmsContextProvider.getInstance().getContext())
                    .addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API,
                    authParams)
                    .addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE)
                    .addScope(new Scope("https://www.huawei.com/auth/account/country"))
                    .addConnectionCallbacks(connectionCallback)
                    .addOnConnectionFailedListener(connectionCallback).build();
            huaweiApiClient.setSubAppInfo(new SubAppInfo("YOUR_SUB_APP_ID"));
            return huaweiApiClient;
        }
    }

    /**
     * 释放client连接
     */
    private void disconnectClient() {
        synchronized (lock) {
            if (huaweiApiClient != null) {
                huaweiApiClient.disconnect();
                huaweiApiClient = null;
            }
        }
    }

    /**
     * 是否需要走登录流程
     *
     * @return true：需要登录；false：已有登录记录
     */
    public boolean hasLoginRecord() {
        return PenAccountManager.getInstance().isLoggedOut();
    }


    /**
     * 取得帐号名称
     *
     * @return 帐号名称
     */
    public String getAccountName() {
        // Empty until onResult stores a request; used as the label on the failure notices and in
        // the sign-in callback.
        return loginCallback == null ? "" : loginCallback.getLabel();
    }

    /**
     * 建立连接，已连接时返回true
     */
    public boolean connect2() {
        AppLog2.info3("PenSdk_HmsLogin", "connect()");

        HuaweiApiClient client = getClient();
        // A new client is built when either the client or its callback is missing, so after
        // release3 clears the client the next call recreates both.
        if (client == null || connectionCallback == null) {
            client = createClient();
        }
        boolean isConnected = true;
        // Returns false after starting a connection, so doLogin3 skips signIn2 on this call; only
        // an already connected client signs in right away.
        if (!client.isConnected()) {
            isConnected = false;
            client.connect(null);
        }
        return isConnected;
    }

    public void signIn2() {
        AppLog2.info3("PenSdk_HmsLogin", "signIn()");

        HuaweiApiClient client = getClient();
        if (null == client || !client.isConnected()) {
            AppLog2.error5("PenSdk_HmsLogin", "null == client || !client.isConnected()");
            PenLoginDispatcher.notifyLogin(PenLoginConstants.PenLoginResult.CONNECT_ERROR.getResultCode(),
                PenLoginConstants.PenLoginResult.CONNECT_ERROR.getDesc(), getAccountName());
            return;
        }

        // The backend sign-in result goes to HmsSignInCallback2, carrying the account name read at
        // this moment.
        HuaweiIdAuthAPIManager.HuaweiIdAuthAPIService.signInBackend(client)
                .setResultCallback(new HmsSignInCallback2(getAccountName()));
    }

    /**
     * 释放资源
     */
    public void release3() {
        AppLog2.info3("PenSdk_HmsLogin", "release()");
        // Errors from disconnecting are only logged, so release3 does not throw.
        try {
            disconnectClient();
        } catch (Exception e) {
            AppLog2.error3("PenSdk_HmsLogin", "release err:", e);
        }
    }
}
