/*
 * Singleton that works through the shared HuaweiApiClient to fetch the push token and to set
 * whether notification pushes are on. getToken and enableReceiveNotifyMsg register this object as
 * a connection observer. They then either start a connection or, if already connected, act at
 * once. While a connection is in progress they do nothing and rely on onConnected, which runs both
 * the token fetch and the switch update. The token is reported only when the privacy check passes,
 * it is non-empty and PushManager2 says an update is needed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;

public class HwPushManager implements HwApiConnectStatusObserver {
    public HuaweiApiClient client;
    public static final String TAG = "HWApiPush";

    public static HwPushManager instance;

    /**
     * Created on the first call, under the class lock.
     */
    public static HwPushManager getInstance() {
        synchronized (HwPushManager.class) {
            if (instance == null) {
                instance = new HwPushManager();
            }
        }
        return instance;
    }

    public void getToken() {
        client = HwApiClientManager.getInstance().getClient();
        // Registered before any connect request, so the later onConnected callback can reach this
        // object.
        HwApiClientManager.getInstance().addHwApiConnectStatusObserver(this);
        // Three cases: an idle client starts a connect with resolve-error off, a connected client
        // fetches now, and a connecting client waits for onConnected.
        if (!client.isConnected() && !client.isConnecting()) {
            HwApiClientManager.getInstance().isResolveError(false);
            HwApiClientManager.getInstance().connectClient();
        } else if (!client.isConnecting()) {
            doGetTokenAsyn();
        }
    }

    @Override
    public void onHandleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onConnected() {
        // Runs both actions, so a connect started by either getToken or enableReceiveNotifyMsg
        // leads to a token fetch and a switch update.
        doGetTokenAsyn();
        updateNotifyPushSwitch();
    }

    @Override
    public void onConnectionSuspended(int errorCode) {

    }

    @Override
    public void onConnectionFailed(int errorCode) {

    }

    /**
     * 在子线程中获取 token 并上报
     */
    public void doGetTokenAsyn() {
        new Thread() {
            @Override
            public void run() {
                // Only ApiException is caught, and a failed fetch is logged.
                try {
                    Context context = APP.getAppContext();
                    // The app id comes from the client/app_id entry of the app config and is
                    // passed with the HCM scope to getToken.
                    String mAppId = AppConfig.fromContext(context).getString("client/app_id");
                    final String token = HmsInstanceId.getInstance(context).getToken(mAppId, "HCM");
                    // Logs only whether the token is empty, never its value.
                    LOG.E("hwpush", "token 2 " + (TextUtils.isEmpty(token) ? "empty" : "received"));

                    // When unShowPrivacyDialog returns false the thread stops after fetching and
                    // nothing is reported; the same check is repeated in the condition below.
                    if (!PrivacyDialogHelper.unShowPrivacyDialog()){
                        return;
                    }

                    if (!TextUtils.isEmpty(token) && PrivacyDialogHelper.unShowPrivacyDialog() && PushManager2.getInstance().needUpdateToken(token)) {
                        // When the account has no user name, falls back to the stored UserName
                        // preference decrypted by AppSecurityUtils. If neither gives a name,
                        // nothing is sent.
                        String userName = Account.getInstance().getUserName();
                        if (TextUtils.isEmpty(userName)) {
                            String name = SPHelper.getInstance().getString("UserName", "");
                            if (!TextUtils.isEmpty(name)) {
                                userName = AppSecurityUtils.getDecryptUserId(name);
                            }
                        }
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userName)) {
                            PushManager2.getInstance().pushRequest2S("", token, 5, userName);
                        }
                    }
                } catch (ApiException e) {
                    // Only ApiException is caught, so any other exception ends this background
                    // thread uncaught.
                    LOG.e(e);
                }
            }
        }.start();
    }


    /**
     * 使能通知栏消息推送
     */
    public void enableReceiveNotifyMsg() {
        // Same connect flow as getToken, except that it does not call isResolveError(false) before
        // connecting.
        client = HwApiClientManager.getInstance().getClient();
        HwApiClientManager.getInstance().addHwApiConnectStatusObserver(this);
        if (!client.isConnected() && !client.isConnecting()) {
            HwApiClientManager.getInstance().connectClient();
        } else if (!client.isConnecting()) {
            updateNotifyPushSwitch();
        }
    }


    /**
     * 更新功能开关
     */
    private void updateNotifyPushSwitch() {
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Push stays on only when the notification bar status preference is true (default
                // true) and healthy mode is off.
                boolean enable = SPHelperTemp.getInstance().getBoolean("notification_bar_open_status", true) && !DBUtils.isHealthyMode();
                LOG.E("push", " doEnableReceiveNotifyMsg " + enable);
                try {
                    //更新调用前先判空，否则可能出现Context为null的异常
                    Context context = APP.getAppContext();
                    if (context == null) {
                        return;
                    }
                    // A null context or a null HmsMessaging ends the task without changing the
                    // push switch.
                    HmsMessaging hmsMessaging = HmsMessaging.getInstance(context);
                    if (hmsMessaging == null) {
                        return;
                    }
                    if (enable) {
                        hmsMessaging.turnOnPush();
                    } else {
                        hmsMessaging.turnOffPush();
                    }
                } catch (Exception e) {
                    // Any exception from turnOnPush or turnOffPush is logged and dropped, and the
                    // switch is not retried.
                    LOG.e(e);
                }
            }
        });
    }
}
