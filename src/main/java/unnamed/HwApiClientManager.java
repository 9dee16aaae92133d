/*
 * Keeps one shared HuaweiApiClient, set up with the pay, SNS and ID-auth APIs and their scopes,
 * and passes its connection events on to registered observers. connectClient starts a connection
 * only when the client is idle and the network type is not -1, and it prefers the current activity
 * over hostActivity. A failure may be handed to HuaweiApiAvailability's resolution flow with
 * request code 12288. The host must then pass activity results to onHandleActivityResult, which
 * reconnects on success and otherwise notifies observers and disconnects. disconnectClient also
 * clears every observer, so observers must register again after it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.hwid.HuaweiIdAuthAPIManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.utils.HMSBIInitializer;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

public class HwApiClientManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    /**
     * Fallback activity for connectClient, used only when APP.getCurrActivity() returns null.
     */
    public static Activity hostActivity;
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    public static HwApiClientManager instance;
    public HuaweiApiClient client;
    public ArrayList<HwApiConnectStatusObserver> observers;
    public String tag = "HWApiClient";
    /**
     * When false, onConnectionFailed skips the resolution dialog and reports the error to
     * observers directly. onConnected sets it back to true, so turning it off lasts only until the
     * next successful connection.
     */
    public boolean resolveErrorEnabled = true;

    /**
     * Creation is guarded by the class-level lock, the same lock the observer list methods use, so
     * concurrent first calls still build a single client.
     */
    public static HwApiClientManager getInstance() {
        synchronized (HwApiClientManager.class) {
            if (instance == null) {
                instance = new HwApiClientManager();
            }
        }
        return instance;
    }

    public HwApiClientManager() {
        if (null == client) {
            // 初始化HuaweiApiClient
            HuaweiIdAuthParams helper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setUid().createParams();
            client = new HuaweiApiClient.Builder(APP.getAppContext()).addApi(HuaweiPay.PAY_API).addApi(HuaweiSns.API)
                    .addApi(HuaweiIdAuthAPIManager.HUAWEI_OAUTH_API, helper)
                    .addScope(HuaweiSns.SCOPE_SNS_READ)
                    .addScope(HuaweiIdAuthAPIManager.HUAWEIID_BASE_SCOPE)
                    .addScope(new Scope("https://www.huawei.com/auth/account/country"))
                    .addScope(new Scope("https://www.huawei.com/auth/account/age.range"))
                    .addScope(new Scope("https://www.huawei.com/auth/account/base.profile"))
                    .addScope(new Scope("https://www.huawei.com/auth/account/mobile.flag"))
                    .addScope(HuaweiPay.SCOPE_IAP_QUERY_WALLETINFO).addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this).build();
        }
        try {
            // A failure in BI initialisation is logged and swallowed, so construction still
            // completes and the observer list is still created.
            HMSBIInitializer.getInstance(IreaderApplication.getInstance()).initBI();
        } catch (Throwable t) {
            LOG.E(tag, "HWApiClient: " + t.getMessage());
        }
        if (null == observers) {
            observers = new ArrayList<HwApiConnectStatusObserver>();
        }
    }

    public HuaweiApiClient getClient() {
        return client;
    }

    /**
     * 添加观察者模式，监听client的状态变化
     */
    public void addHwApiConnectStatusObserver(HwApiConnectStatusObserver observer) {
        // A null observer is ignored, and an observer already in the list is not added twice, so
        // each observer is notified once per event.
        synchronized (HwApiClientManager.class) {
            if (null == observer) {
                return;
            }
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

    }

    /**
     * 不再监听client状态变化
     */
    public void removeHwApiConnectStatusObserver(HwApiConnectStatusObserver observer) {
        synchronized (HwApiClientManager.class) {
            if (null != observers && observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    public void connectClient() {
        LogUtils.v(tag, "connct " + resolveErrorEnabled);
        // Connects only when the client exists, is neither connected nor connecting, and
        // Device.getNetType() is not -1. Otherwise the else branch logs each of these conditions.
        if (null != client && !client.isConnected() && !client.isConnecting() && -1 != Device.getNetType()) {
            Activity activity = APP.getCurrActivity();
            if (null == activity) {
                activity = hostActivity;
            }
            if (null != activity) {
                client.connect(activity);
            } else {
                // The connection is still attempted without any activity to attach it to.
                client.connect(null);
                LogUtils.v(tag, "connct  activity is null ");
            }
        } else {
            LogUtils.v(tag, "connct  " + (null != client) + " " + (!client.isConnected()) + " " + (!client.isConnecting()) + " " + (-1 != Device.getNetType()));
        }
    }

    public void disconnectClient() {
        synchronized (HwApiClientManager.class) {
            // Every observer is dropped, including after a suspension or a failed resolution, so
            // callers must register again before the next connection.
            observers.clear();
        }
        if (null != client && client.isConnected()) {
            client.disconnect();
        }
    }

    /**
     * Sets resolveErrorEnabled, which decides whether the next connection failure opens the
     * resolution UI.
     */
    public void isResolveError(boolean error) {
        resolveErrorEnabled = error;
    }

    @Override
    public void onConnected() {
        LogUtils.v(tag, "onConnected ");
        resolveErrorEnabled = true;
        int i = 0;
        // Observers are notified in the order they registered.
        while (observers != null && i < observers.size()) {
            observers.get(i).onConnected();
            i++;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtils.v(tag, "onConnectionSuspended  " + cause);
        int i = 0;
        while (observers != null && i < observers.size()) {
            observers.get(i).onConnectionSuspended(cause);
            i++;
        }
        // Observers hear about the suspension first. Causes 1 and 3 lead to a reconnect, and any
        // other cause disconnects, which also clears the observers.
        if (cause == 1 || cause == 3) {
            connectClient();
        } else if (cause == 2) {
            disconnectClient();
        } else {
            disconnectClient();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult errorInfo) {
        if (errorInfo != null) {
            LogUtils.v(tag, "onConnectionFailed  " + errorInfo.getErrorCode());
            // For this error code, if the network type is not -1 and com.huawei.hwid reports a
            // version code of at least 20701300, the client reconnects in the foreground and the
            // method returns without resolving the error or notifying observers.
            if (errorInfo.getErrorCode() == 907135700) {
                LogUtils.v(tag, "onConnectionFailed net type " + DeviceInfor.getNetType(IreaderApplication.getInstance()));
                if (DeviceInfor.getNetType(IreaderApplication.getInstance()) != -1) {
                    int versionCode = ApkUtils.getAppVersionCode(IreaderApplication.getInstance(), "com.huawei.hwid");
                    LogUtils.v(tag, "onConnectionFailedversionCode " + versionCode);
                    if (versionCode >= 20701300) {
                        LogUtils.v(tag, "Client.connectForeground() ");
                        client.connectForeground();// 前台重连
                        return;
                    }
                }
            }
            Activity activity = APP.getCurrActivity();
            // Resolution runs only when it is enabled, the code is user-resolvable and a current
            // activity exists, and its result comes back through onHandleActivityResult with
            // request code 12288. In every other case observers receive the raw error code.
            if(resolveErrorEnabled && HuaweiApiAvailability.getInstance().isUserResolvableError(errorInfo.getErrorCode()) && null != activity) {
                HuaweiApiAvailability.getInstance().resolveError(activity, errorInfo.getErrorCode(), 12288);
            }else {
                LogUtils.v(tag, "onConnectionFailed  activity is null ");
                int i = 0;
                while (observers != null && i < observers.size()) {
                    observers.get(i).onConnectionFailed(errorInfo.getErrorCode());
                    i++;
                }
            }
        }
    }

    public void onHandleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        int i = 0;
        // Results for any other request code go to the observers unchanged. Results for 12288 are
        // handled here and are not forwarded.
        if (requestCode != 12288) {
            while (observers != null && i < observers.size()) {
                observers.get(i).onHandleActivityResult(requestCode, resultCode, data);
                i++;
            }
            return;
        }
        // A resolution that was cancelled or failed reports -1 to observers, then disconnects and
        // clears them.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.v(tag, "resultCode " + resultCode + " requestCode  " + requestCode);
            while (observers != null && i < observers.size()) {
                observers.get(i).onConnectionFailed(-1);
                i++;
            }
            disconnectClient();
            return;
        }
        int error = 0;
        try {
            // If data is null, this call throws. The throwable is logged and error stays 0, so the
            // code goes on to reconnect.
            error = data.getIntExtra(EXTRA_RESULT, 0);
        } catch (Throwable e) {
            LOG.e(e);
        }
        // A non-zero result extra shows a toast, passes that code to observers and disconnects. A
        // zero result retries the connection.
        if (error != 0) {
            APP.showToast(R.string.hms_toast);
            while (observers != null && i < observers.size()) {
                observers.get(i).onConnectionFailed(error);
                i++;
            }
            disconnectClient();
            return;
        } else {
            connectClient();
        }
    }
}
