/*
 * Queries the user's wallet balance and opens the wallet screen through the shared
 * HuaweiApiClient, and checks whether the wallet app is installed. Both queries fetch the client
 * from HWApiClient on each call and do nothing unless it exists and is connected. Their results
 * arrive asynchronously in ResultCallback instances. The balance query keeps mMaxTryCount across
 * calls to limit automatic re-login attempts. The connection observer methods are empty, so no
 * query resumes when the client connects later.
 */
package com.huawei.hms.hwpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.HWLog;
import com.huawei.hms.HWApiClient;
import com.huawei.hms.HWApiConnectStatusObserver;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.hwid.HWApiID;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.HwWalletInfoResult;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class HWApiWallet implements HWApiConnectStatusObserver {
    /**
     * Counts balance failures with status 6006 since the last success; it is reset to 0 when a
     * query succeeds and caps the automatic logins at three.
     */
    int mMaxTryCount;
    private HuaweiApiClient mHuaweiApiClient;

    private static HWApiWallet mInstance;

    public static String FLAG_MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static String FLAG_QUERY_WALLET_ICON = "hcoin";
    public static String TAG = "HWApiWallet";

    private HWApiWallet() {

    }

    /**
     * Lazily creates the single instance while holding the lock on HWApiID.class.
     */
    public static HWApiWallet getInstance() {
        synchronized (HWApiID.class) {
            if (mInstance == null) {
                mInstance = new HWApiWallet();
            }
        }
        return mInstance;
    }

    /**
     * Asks for the balance field named by FLAG_QUERY_WALLET_ICON and reports it to
     * onCompleteListener as a float; when the client is missing or disconnected the listener is
     * not called at all.
     */
    public void getWalletInfo(final IHwApiWalletResultCallback onCompleteListener) {
        LOG.E(TAG, " getWalletInfo 1111 ");
        mHuaweiApiClient = HWApiClient.getInstance().getClient();
        if (mHuaweiApiClient == null || !mHuaweiApiClient.isConnected()) {
            LOG.E(TAG, " getWalletInfo 2222 ");
        } else {
            LOG.E(TAG, " getWalletInfo ");
            HwWalletInfoRequest infoRequest = new HwWalletInfoRequest();
            infoRequest.setMerchantId(FLAG_MERCHANT_ID);
            infoRequest.queryFlag = FLAG_QUERY_WALLET_ICON;
            PendingResult<HwWalletInfoResult> hwWalletInfoResultPendingResult = HuaweiPay.HuaweiPayApi.queryWalletInfo(mHuaweiApiClient, infoRequest);
            hwWalletInfoResultPendingResult.setResultCallback(new ResultCallback<HwWalletInfoResult>() {
                @Override
                public void onResult(HwWalletInfoResult hwWalletInfoResult) {
                    // Stays 0 on every failure path, so the listener receives 0 for a null result,
                    // an error status or unparsable JSON.
                    float coin = 0;
                    if (hwWalletInfoResult != null && hwWalletInfoResult.getStatus() != null && Status.SUCCESS.getStatusCode() == hwWalletInfoResult.getStatus().getStatusCode()) {
                        String wallInfo = hwWalletInfoResult.getResult();
                        mMaxTryCount = 0;
                        JSONObject json;
                        try {
                            json = new JSONObject(wallInfo);
                            // For example a result of {"hcoin": 12.5} yields 12.5f; a missing
                            // field or a non-numeric value throws JSONException and leaves coin at
                            // 0.
                            coin = (float) json.getDouble(FLAG_QUERY_WALLET_ICON);
                        } catch (JSONException e) {

                            HWLog.v(TAG, " ERROR" + e.toString());

                        }
                    } else {
                        HWLog.v(TAG, " hwWalletInfoResult error");
                        if (hwWalletInfoResult != null && hwWalletInfoResult.getStatus() != null) {
                            HWLog.v(TAG, " hwWalletInfoResult error " + hwWalletInfoResult.getStatus().getStatusMessage() + " code " + hwWalletInfoResult.getStatus().getStatusCode());
                            // 6006: retry with an automatic login, at most three times
                            if (6006 == hwWalletInfoResult.getStatus().getStatusCode() && mMaxTryCount < 3) {
                                // This query is not reissued here, so the listener still receives
                                // 0 for this attempt and a new query is needed after the login.
                                HWAccountManager.getInstance().loginAuto(true);
                                mMaxTryCount++;
                            }
                        } else {
                            HWLog.v(TAG, " hwWalletInfoResult is null");
                        }
                    }
                    // Reached on every path through the callback, after any login attempt above.
                    onCompleteListener.walletQueryResult(coin);
                    if (hwWalletInfoResult != null) {
                        HWLog.v(TAG, " " + hwWalletInfoResult.getResult() + "  " + hwWalletInfoResult.toString());
                    }
                }
            });
        }
    }

    /**
     * Opens the wallet's own screen rather than returning data; onCompleteListener is never
     * invoked, and the outcome reaches the activity's onActivityResult with request code 206.
     */
    public void getWalletInfoUI(final Activity activity, final IHwApiWalletResultCallback onCompleteListener) {
        LOG.E(TAG, " getWalletInfoUI ");
        mHuaweiApiClient = HWApiClient.getInstance().getClient();
        if (mHuaweiApiClient == null || !mHuaweiApiClient.isConnected()) {
            LOG.E(TAG, " getWalletInfo 2222 ");
        } else {
            LOG.E(TAG, " getWalletInfo 2222 ");
            HwWalletInfoRequest infoRequest = new HwWalletInfoRequest();
            infoRequest.setMerchantId(FLAG_MERCHANT_ID);
            infoRequest.queryFlag = FLAG_QUERY_WALLET_ICON;
            PendingResult<HuaweiPay.GetWalletUiIntentResult> hwWalletInfoResultPendingResult = HuaweiPay.HuaweiPayApi.getWalletUiIntent(mHuaweiApiClient, 0);
            hwWalletInfoResultPendingResult.setResultCallback(new ResultCallback<HuaweiPay.GetWalletUiIntentResult>() {
                @Override
                public void onResult(final HuaweiPay.GetWalletUiIntentResult getWalletUiIntentResult) {
                    if (getWalletUiIntentResult != null && getWalletUiIntentResult.getStatus() != null) {
                        // A status without a resolution carries nothing to launch, so the callback
                        // ends silently.
                        if (!getWalletUiIntentResult.getStatus().hasResolution()) {
                            return;
                        }
                        // The launch is posted to the main looper so the activity is started on
                        // the UI thread, whichever thread delivers this callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getWalletUiIntentResult.getStatus().startResolutionForResult(activity, 206);
                                } catch (IntentSender.SendIntentException e) {
                                    HWLog.w(TAG, "startResolutionForResult failed");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Connection events are ignored; both queries check the client's state themselves at call
     * time.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(int i) {

    }

    @Override
    public void onHandleActivityResult(int i, int i1, Intent intent) {

    }

    /**
     * 检查是否安装了华为钱包
     */
    public static boolean isHWWalletClientAvailable(Context ct) {
        PackageManager pm = ct.getPackageManager();
        // Scans every installed package, skipping null entries and empty names, and matches the
        // wallet package name case-insensitively; a null list or no match gives false.
        List<PackageInfo> list = pm.getInstalledPackages(0);
        if (list == null) {
            return false;
        }
        int L = list.size();
        for (int i = 0; i < L; i++) {
            PackageInfo perInfo = list.get(i);
            if (perInfo == null) {
                continue;
            }
            String pkg = perInfo.packageName;
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            if (pkg.equalsIgnoreCase("com.huawei.wallet")) {
                return true;
            }
        }
        return false;
    }
}
