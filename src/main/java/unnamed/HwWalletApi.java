/*
 * Reads the user's wallet coin balance and opens the wallet's own screen through the HMS pay API,
 * using the shared HuaweiApiClient held by HwApiClientManager. getWalletInfo sends a wallet info
 * request with the merchant id and the "hcoin" query flag, then parses the returned JSON and
 * passes the balance to WalletCallback. On session-expiry codes it starts an automatic login and
 * counts retries in retryCount, which a success resets. getWalletInfoUI asks for a wallet UI
 * pending intent, and WalletUiResultCallback starts it and reports whether it did. The
 * connection-observer and activity-result hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.pay.GetWalletUiIntentResult;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

public class HwWalletApi implements HwApiConnectStatusObserver {
    public HuaweiApiClient client;
    public static HwWalletApi instance;
    public static String TAG = "HWApiWallet";
    public static String HCOIN_QUERY_FLAG = "hcoin";
    public static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public int retryCount;

    /**
     * Creates the single instance under the HwApiLoginManager class lock, so concurrent first
     * calls build only one.
     */
    public static HwWalletApi getInstance() {
        synchronized (HwApiLoginManager.class) {
            if (instance == null) {
                instance = new HwWalletApi();
            }
        }
        return instance;
    }

    /**
     * True when either package lookup finds the wallet app. A lookup that throws, as
     * PackageManager does for a missing package, counts as not found.
     */
    public static boolean isHWWalletClientAvailable(Context context) {
        PackageInfo packageInfo;
        ApplicationInfo applicationInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo("com.huawei.wallet", 0);
            applicationInfo = packageManager.getApplicationInfo("com.huawei.wallet", 0);
        } catch (Exception e) {
            packageInfo = null;
            applicationInfo = null;
        }
        return packageInfo != null || applicationInfo != null;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(int errorCode) {
    }

    /**
     * Returns without calling walletCallback when there is no client or it is not connected.
     * Otherwise the callback is invoked only once a successful result parses.
     */
    public void getWalletInfo(final WalletCallback walletCallback) {
        LOG.E(TAG, " getWalletInfo 1111 ");
        this.client = HwApiClientManager.getInstance().getClient();
        HuaweiApiClient huaweiApiClient = this.client;
        if (huaweiApiClient == null || !huaweiApiClient.isConnected()) {
            LOG.E(TAG, " getWalletInfo 2222 ");
            return;
        }
        LOG.E(TAG, " getWalletInfo ");
        HwWalletInfoRequest hwWalletInfoRequest = new HwWalletInfoRequest();
        hwWalletInfoRequest.setMerchantId(MERCHANT_ID);
        hwWalletInfoRequest.queryFlag = HCOIN_QUERY_FLAG;
        // The result arrives asynchronously in this callback, so getWalletInfo returns before any
        // balance is known.
        HuaweiPay.HuaweiPayApi.queryWalletInfo(this.client, hwWalletInfoRequest).setResultCallback(new ResultCallback<HwWalletInfoResult>() {
            @Override
            public void onResult(HwWalletInfoResult hwWalletInfoResult) {
                int statusCode;
                // A null result, a null status or a status code other than SUCCESS's code each
                // count as failure, and walletCallback is then not called.
                if (hwWalletInfoResult == null || hwWalletInfoResult.getStatus() == null || Status.SUCCESS.getStatusCode() != hwWalletInfoResult.getStatus().getStatusCode()) {
                    LogUtils.writeLog(TAG, " hwWalletInfoResult error");
                    if (hwWalletInfoResult == null || hwWalletInfoResult.getStatus() == null) {
                        LogUtils.writeLog(TAG, " hwWalletInfoResult is null");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(" hwWalletInfoResult error ");
                        sb.append(hwWalletInfoResult.getStatus().getStatusMessage());
                        sb.append(" code ");
                        statusCode = hwWalletInfoResult.getStatus().getStatusCode();
                        sb.append(statusCode);
                        LogUtils.writeLog(TAG, sb.toString());
                        // Session expired: log in again automatically, at most three times
                        if ((6005 == statusCode || 6006 == statusCode) && HwWalletApi.getRetryCount(HwWalletApi.this) < 3 && !BasicServiceManager.isBasicServiceOn()) {
                            HWAccountManager.getInstance().loginAuto(true);
                            // retryCount goes back to 0 only on a successful query, so after three
                            // expired-session failures with no success in between, no further
                            // automatic login is started.
                            HwWalletApi.setRetryCount(HwWalletApi.this, HwWalletApi.getRetryCount(HwWalletApi.this) + 1);
                        }
                    }
                } else {
                    String resultJson = null;
                    try {
                        resultJson = hwWalletInfoResult.getResult();
                        // The reset happens before parsing, so a successful status clears the
                        // count even if the JSON then fails. For a result of {"hcoin": 12.5} the
                        // balance passed on is 12.5f. A missing or non-numeric "hcoin" throws
                        // JSONException, and the callback is skipped.
                        HwWalletApi.setRetryCount(HwWalletApi.this, 0);
                        float balance = (float) new JSONObject(resultJson).getDouble(HwWalletApi.HCOIN_QUERY_FLAG);
                        walletCallback.walletQueryResult(balance);
                    } catch (JSONException e) {
                        LogUtils.writeLog(HwWalletApi.TAG, " ERROR" + e.toString());
                    }
                }
                // Logs the raw result for every non-null result, whether it succeeded or not.
                if (hwWalletInfoResult != null) {
                    LogUtils.writeLog(TAG, " " + hwWalletInfoResult.getResult() + "  " + hwWalletInfoResult.toString());
                }
            }
        });
    }

    /**
     * Returns silently, with no callback, when no connected client exists. Otherwise
     * WalletUiResultCallback handles the UI intent result.
     */
    public void getWalletInfoUI(Activity activity, final WalletCallback walletCallback) {
        LOG.E(TAG, " getWalletInfoUI ");
        this.client = HwApiClientManager.getInstance().getClient();
        HuaweiApiClient huaweiApiClient = this.client;
        if (huaweiApiClient == null || !huaweiApiClient.isConnected()) {
            LOG.E(TAG, " getWalletInfo 2222 ");
            return;
        }
        LOG.E(TAG, " getWalletInfo 2222 ");
        HwWalletInfoRequest hwWalletInfoRequest = new HwWalletInfoRequest();
        hwWalletInfoRequest.setMerchantId(MERCHANT_ID);
        hwWalletInfoRequest.queryFlag = HCOIN_QUERY_FLAG;
        HuaweiPay.HuaweiPayApi.getWalletUiIntent(this.client, 0).setResultCallback(new WalletUiResultCallback(activity, walletCallback));
    }

    @Override
    public void onHandleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Static accessors used from the anonymous result callback; setRetryCount returns the value it
     * stored.
     */
    public static int getRetryCount(HwWalletApi api) {
        return api.retryCount;
    }

    public static int setRetryCount(HwWalletApi api, int count) {
        api.retryCount = count;
        return count;
    }

    /**
     * Starts the wallet UI pending intent from the given activity, or from the app's current
     * activity when that is null, and tells walletCallback whether it started.
     */
    class WalletUiResultCallback implements ResultCallback<GetWalletUiIntentResult> {
        final Activity hostActivity;
        final WalletCallback walletCallback;

        WalletUiResultCallback(Activity activity, WalletCallback walletCallback) {
            this.hostActivity = activity;
            this.walletCallback = walletCallback;
        }

        @Override
        public void onResult(GetWalletUiIntentResult getWalletUiIntentResult) {
            Status status = getWalletUiIntentResult.getStatus();
            // A null status ends here without notifying walletCallback; the other paths end in
            // enteryWalletUI.
            if (status == null) {
                return;
            }
            int statusCode = status.getStatusCode();
            boolean started = false;
            if (statusCode == 0) {
                try {
                    PendingIntent pindingIntent = getWalletUiIntentResult.getPindingIntent();
                    if (pindingIntent != null) {
                        Activity activity = this.hostActivity;
                        if (activity == null) {
                            activity = APP.getCurrActivity();
                        }
                        if (activity != null) {
                            // Uses request code 0 with no fill-in intent or flags, so the activity
                            // receives the outcome in onActivityResult.
                            activity.startIntentSenderForResult(pindingIntent.getIntentSender(), 0, null, 0, 0, 0);
                            started = true;
                        }
                    } else {
                        LOG.E(HwWalletApi.TAG, " pindingIntent == null ");
                    }
                } catch (IntentSender.SendIntentException e) {
                    LOG.E(HwWalletApi.TAG, " ERROR " + e.toString());
                }
            } else {
                LOG.E(HwWalletApi.TAG, " startToWalletUi fail error code " + statusCode);
            }
            // started is false when the status code is nonzero, the pending intent is null, no
            // activity is available, or sending throws.
            this.walletCallback.enteryWalletUI(started);
        }
    }
}
