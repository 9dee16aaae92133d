/*
 * Runs one HuaweiPay transaction inside an untitled, fully transparent activity and reports the
 * outcome through PayMessenger. onCreate reads the pay parameter from the intent, builds a
 * HuaweiApiClient with the pay API and connects. onConnected then calls startPay, which calls the
 * subclass's requestPay, and PayResultCallback starts the pay UI with request code 4001. Its
 * result comes back to onActivityResult and handlePayResult. A resolvable connection failure
 * instead goes through resolveError with request code 1000 and handleResolveErrorResult. Success
 * is sent as 1002 with the PayResultInfo; every other outcome here is sent as 1003 with a code and
 * text, and nearly every path ends in finish().
 */
package com.huawei.reader.common.payment.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;

import unnamed.BaseData;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PayMessenger;

/**
 * 华为支付基础类
 *
 */
public abstract class HwPayBaseActivity<T extends BaseData> extends Activity implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "ReaderCommon_Payment_HwPayBaseActivity";
    /**
     * Key read from the resolve-error result intent. When the extra is missing, getIntExtra
     * returns 0, which takes the retry path.
     */
    public static final String RESULT_EXTRA = "intent.extra.RESULT";
    /**
     * Built in onCreate only after the pay parameter is read, so it stays null if the activity
     * finished early. onDestroy and onConnectionSuspended both check for that.
     */
    public HuaweiApiClient huaweiApiClient;
    /**
     * Set once by readPayParam in onCreate and passed unchanged to requestPay.
     */
    public T payParam;

    /**
     * 将意图中携带的数据转换为支付参数
     */
    public abstract T toPayParam(Object data);

    /**
     * Must return the pending pay result for the given connected client. The base class attaches
     * the callback itself, so implementations should not consume the result.
     */
    public abstract PendingResult<PayResult> requestPay(HuaweiApiClient huaweiApiClient, T param);

    /**
     * 华为支付回调
     */
    public static class PayResultCallback implements ResultCallback<PayResult> {
        /**
         * A weak reference, so a pay result that arrives late does not keep a destroyed activity
         * in memory; onResult checks for null first.
         */
        public final WeakReference<Activity> activityRef;

        public PayResultCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // com.huawei.hms.support.api.client.ResultCallback
        public void onResult(PayResult payResult) {
            // A missing or finishing activity ends handling silently, with no message sent. Only a
            // live activity reports an error or goes on to the pay screen.
            Activity activity = this.activityRef.get();
            if (activity == null) {
                Logger.w(HwPayBaseActivity.TAG, "Activity is null, stop pay");
            } else if (activity.isFinishing()) {
                Logger.w(HwPayBaseActivity.TAG, "Activity is finishing, stop pay");
            } else if (payResult == null || payResult.getStatus() == null) {
                Logger.w(HwPayBaseActivity.TAG, "pay failed, no pay result or status");
                PayMessenger.getInstance().sendMessage(1003, -1, "no pay result or status");
                activity.finish();
            } else {
                Status status = payResult.getStatus();
                // A status code other than 0 is reported as "code|statusMessage", for example
                // "907|some text", and no pay UI is shown.
                if (status.getStatusCode() != 0) {
                    Logger.w(HwPayBaseActivity.TAG, "pay failed, status code is " + status.getStatusCode());
                    PayMessenger.getInstance().sendMessage(1003, -1, status.getStatusCode() + "|" + status.getStatusMessage());
                    activity.finish();
                    return;
                }
                try {
                    Logger.i(HwPayBaseActivity.TAG, "start resolution for result");
                    // Opens the pay screen for result. Its answer comes back to onActivityResult
                    // with request code 4001, which is handled by handlePayResult.
                    status.startResolutionForResult(activity, 4001);
                } catch (IntentSender.SendIntentException e) {
                    Logger.e(HwPayBaseActivity.TAG, "start resolution for result failed. msg: ", e);
                    PayMessenger.getInstance().sendMessage(1003, -1, e.getMessage());
                    activity.finish();
                }
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        Logger.i(TAG, "onCreate");
        super.onCreate(bundle);
        // Runs before any content is set, because requestWindowFeature has to be called before the
        // window's content is created.
        init();
        if (!readPayParam()) {
            PayMessenger.getInstance().sendMessage(1003, -1, "invalid param. ");
            finish();
            return;
        }
        // The listener and callbacks are this activity, so connection events come back to
        // onConnected, onConnectionSuspended and onConnectionFailed.
        this.huaweiApiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiPay.PAY_API).addOnConnectionFailedListener(this).addConnectionCallbacks(this).build();
        Logger.i(TAG, "start connecting HuaweiApiClient");
        this.huaweiApiClient.connect(this);
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        // The new intent is stored for getIntent(), but readPayParam runs only in onCreate, so its
        // pay parameter is not read again.
        super.onNewIntent(intent);
        Logger.i(TAG, "onNewIntent");
        if (intent != null) {
            setIntent(new SafeIntent(intent));
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        // Releases the client on every exit path, including when the activity finishes from a
        // callback.
        HuaweiApiClient huaweiApiClient = this.huaweiApiClient;
        if (huaweiApiClient != null) {
            huaweiApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.i(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // 4001 is the code used by PayResultCallback, and 1000 is the code passed to resolveError
        // in onConnectionFailed. Any other request code is ignored.
        if (requestCode == 4001) {
            handlePayResult(resultCode, intent);
        } else if (requestCode == 1000) {
            handleResolveErrorResult(resultCode, intent);
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        Logger.i(TAG, "onBackPressed");
        super.onBackPressed();
        // Reports code 30000, the same code handlePayResult uses when the pay result says the user
        // cancelled.
        PayMessenger.getInstance().sendMessage(1003, 30000, "error: user canceled");
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.ConnectionCallbacks
    public void onConnected() {
        Logger.i(TAG, "HuaweiApiClient connected.");
        startPay();
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        Logger.i(TAG, "HuaweiApiClient connection suspended.");
        // Reconnects the same client. A successful reconnect reaches onConnected, which starts
        // payment again.
        HuaweiApiClient huaweiApiClient = this.huaweiApiClient;
        if (huaweiApiClient != null) {
            huaweiApiClient.connect(this);
        }
    }

    @Override // com.huawei.hms.api.HuaweiApiClient.OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();
        Logger.e(TAG, "onConnectionFailed onError, ErrorCode: " + errorCode + ", ErrorMsg: HuaweiApiClient connect failed");
        // Resolvable errors start the HMS resolution screen, whose result arrives as request code
        // 1000. The activity stays open until handleResolveErrorResult decides the outcome.
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(errorCode)) {
            HuaweiApiAvailability.getInstance().resolveError(this, errorCode, 1000);
            return;
        }
        PayMessenger.getInstance().sendMessage(1003, -1, "connect failed, connection result: " + errorCode);
        finish();
    }

    // 无标题、透明窗口
    private void init() {
        requestWindowFeature(1);
        Window window = getWindow();
        if (window != null) {
            // The layout alpha of 0.0 below makes the window itself invisible while the pay flow
            // runs.
            window.addFlags(67108992);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 0.0f;
            window.setAttributes(attributes);
        }
    }

    private boolean readPayParam() {
        // Returns false when there is no intent or when toPayParam yields null. onCreate treats
        // both as an invalid parameter.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        this.payParam = toPayParam(new SafeIntent(intent).getSerializableExtra("intent_data_key_pay_param"));
        return this.payParam != null;
    }

    private void startPay() {
        HuaweiApiClient huaweiApiClient = this.huaweiApiClient;
        // With a connected client, this sends the request and attaches the callback. A client that
        // exists but is not connected ends the flow with a failure message.
        if (huaweiApiClient == null || huaweiApiClient.isConnected()) {
            Logger.i(TAG, "pay after client connect!");
            requestPay(this.huaweiApiClient, this.payParam).setResultCallback(new PayResultCallback(this));
            return;
        }
        Logger.e(TAG, "pay failed, because of HuaweiApiClient not connected.");
        PayMessenger.getInstance().sendMessage(1003, -1, "pay failed, client not connected.");
        finish();
    }

    private void connectOrPay() {
        HuaweiApiClient huaweiApiClient = this.huaweiApiClient;
        // A client that is neither connecting nor connected is reconnected and reaches startPay
        // later through onConnected. In the other cases it goes straight to startPay.
        if (huaweiApiClient == null || huaweiApiClient.isConnecting() || this.huaweiApiClient.isConnected()) {
            startPay();
        } else {
            this.huaweiApiClient.connect(this);
        }
    }

    private void handlePayResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. Any other result code, such as 0 when the pay screen is
        // closed, falls through to the generic failure at the end.
        if (resultCode == -1) {
            PayResultInfo payResultInfoFromIntent = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(intent);
            if (payResultInfoFromIntent == null) {
                Logger.i(TAG, "pay failed. pay result info is null.");
                PayMessenger.getInstance().sendMessage(1003, -1, "pay result info is null");
                finish();
                return;
            }
            int returnCode = payResultInfoFromIntent.getReturnCode();
            String errMsg = payResultInfoFromIntent.getErrMsg();
            // Code 0 sends the PayResultInfo object itself with 1002. Failure codes send text that
            // joins the code and the server message, for example 30005 with "x" gives "net error:
            // 30005|x".
            if (returnCode == 0) {
                Logger.i(TAG, "pay success.");
                PayMessenger.getInstance().sendMessage(1002, 0, payResultInfoFromIntent);
            } else if (returnCode == 30000) {
                Logger.i(TAG, "pay failed, user cancel pay or cancel login. " + errMsg);
                PayMessenger.getInstance().sendMessage(1003, 30000, "user cancel: 30000|" + errMsg);
            } else if (returnCode != 30002) {
                if (returnCode != 30005) {
                    Logger.e(TAG, "pay failed. other reason: " + returnCode + "|" + errMsg);
                    PayMessenger.getInstance().sendMessage(1003, returnCode, "other reason: " + returnCode + "|" + errMsg);
                } else {
                    Logger.e(TAG, "pay failed, net error. " + errMsg);
                    PayMessenger.getInstance().sendMessage(1003, 30005, "net error: 30005|" + errMsg);
                }
            } else {
                Logger.e(TAG, "pay failed, time out. " + errMsg);
                PayMessenger.getInstance().sendMessage(1003, 30002, "time out: 30002|" + errMsg);
            }
            Logger.d(TAG, "request end in onPayResult, finish this");
            // Each RESULT_OK path, whether success or failure, ends here after exactly one
            // message.
            finish();
            return;
        }
        PayMessenger.getInstance().sendMessage(1003, -1, "not RESULT_OK , other failed");
        Logger.e(TAG, "reuqest end in onPayResult, not RESULT_OK , other failed ,finish this");
        finish();
    }

    private void handleResolveErrorResult(int resultCode, Intent intent) {
        // Only RESULT_OK reads the extra. Any other result code is reported together with that
        // code, for example "invoke hms failed.0", and the activity finishes.
        if (resultCode == -1) {
            int intExtra = intent.getIntExtra(RESULT_EXTRA, 0);
            // Values 0 and 8 retry through connectOrPay. Values 13, 19 and 21 and any other value
            // report 1003 with code -1 and the value in the text, then finish.
            if (intExtra == 0) {
                Logger.i(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, connect result is success, try connect again.");
                connectOrPay();
            } else if (intExtra == 8) {
                Logger.e(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, inner error, can try to connect again");
                connectOrPay();
            } else if (intExtra == 13) {
                Logger.i(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, user cancel to resolve it.");
                PayMessenger.getInstance().sendMessage(1003, -1, "REQUEST_CODE_HMS_RESOLVE_ERROR, user cancel to resolve it. ");
                Logger.d(TAG, "request end in onHMSResolveErrorResult, ConnectionResult cancel, finish this");
                finish();
            } else if (intExtra == 19 || intExtra == 21) {
                Logger.e(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, service error, can try to connect again");
                PayMessenger.getInstance().sendMessage(1003, -1, "SERVICE_UNSUPPORTED + SERVICE_MISSING_PERMISSION , unknown error. " + intExtra);
                Logger.d(TAG, "request end in onHMSResolveErrorResult, service error, finish this");
                finish();
            } else {
                Logger.e(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, unknown error." + intExtra);
                PayMessenger.getInstance().sendMessage(1003, -1, "REQUEST_CODE_HMS_RESOLVE_ERROR, unknown error. " + intExtra);
                Logger.d(TAG, "request end in onHMSResolveErrorResult, default finish this");
                finish();
            }
        } else {
            Logger.e(TAG, "REQUEST_CODE_HMS_RESOLVE_ERROR, invoke hms failed." + resultCode);
            PayMessenger.getInstance().sendMessage(1003, -1, "REQUEST_CODE_HMS_RESOLVE_ERROR, invoke hms failed." + resultCode);
            Logger.d(TAG, "request end in onHMSResolveErrorResult, invoke hms failed , finish this");
            finish();
        }
    }
}
