/*
 * Runs one HMS in-app subscription purchase inside a transparent activity and reports the outcome
 * through PayMessenger. onCreate reads a PurchaseOrderInfo from the intent. The lazily built
 * IapClient then checks the environment, creates a purchase intent from that order and launches
 * the returned resolution under request code 4011. onActivityResult routes that code to
 * onSubscribeResult, which verifies the purchase data, reports it through UpdateOrderStatusHelper
 * and then sends a success message. Every failure path sends a message with category 60404 and a
 * reason code, and the activity finishes after each outcome, so the caller learns the result only
 * through PayMessenger.
 */
package com.huawei.reader.purchase.impl.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.json.JSONException;

import unnamed.GsonUtils;
import unnamed.PayMessenger;
import unnamed.PurchaseOrderInfo;
import unnamed.UpdateOrderStatusHelper;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.StringUtils4;

public class IapSubscribeActivity extends Activity {
    private static final String TAG = "Purchase_IapSubscribeActivity";

    /**
     * Passed to startResolutionForResult; onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int REQUEST_CODE_SUBSCRIBE = 4011;

    /**
     * Set only by parseIntent, and onCreate stops before any IAP call while it is null, so
     * createPurchaseIntentReq reads it without a check.
     */
    public PurchaseOrderInfo subscriptionParam;

    /**
     * Starts null and is filled by getIapClient on first use, so read the client through that
     * method rather than this field.
     */
    public IapClient iapClient;

    /**
     * Handles the IAP page result, and the intent is parsed only when resultCode is -1, which is
     * Activity.RESULT_OK. Return code 0 leads to verification and reporting. That path returns
     * before finish, because notifySubscribeSuccess finishes later, once reporting calls back.
     * Every other branch sends one failure message and falls through to finish.
     */
    private void onSubscribeResult(int i, Intent intent) {
        if (i == -1) {
            PurchaseResultInfo parsePurchaseResultInfoFromIntent = getIapClient().parsePurchaseResultInfoFromIntent(intent);
            if (parsePurchaseResultInfoFromIntent != null) {
                int returnCode = parsePurchaseResultInfoFromIntent.getReturnCode();
                String errMsg = parsePurchaseResultInfoFromIntent.getErrMsg();
                if (returnCode == 0) {
                    // Blank, unparsable or non-renewing purchase data is reported with the
                    // catch-all code 60060404 rather than a code of its own.
                    InAppPurchaseData purchaseData = verifyPurchaseResult(parsePurchaseResultInfoFromIntent.getInAppPurchaseData());
                    if (purchaseData != null) {
                        reportSubscriptionStatus(purchaseData);
                        return;
                    } else {
                        sendFailMessage(60060404, "Subscribe success but verifyPurchaseResult is error!");
                    }
                } else if (returnCode == 60000) {
                    AppLog2.e(TAG, "onSubscribeResult cancel, resultMsg: " + errMsg + " ,returnCode: " + returnCode);
                    sendFailMessage(60060406, errMsg);
                } else if (returnCode == 60004) {
                    AppLog2.e(TAG, "onSubscribeResult Too often, resultMsg: " + errMsg + " ,returnCode: " + returnCode);
                    sendFailMessage(60060407, errMsg);
                } else if (returnCode != 60051) {
                    AppLog2.e(TAG, "onSubscribeResult fail returnCode: " + returnCode + " , resultMsg: " + errMsg);
                    sendFailMessage(60060404, errMsg);
                } else {
                    AppLog2.e(TAG, "onSubscribeResult you have owned this product, resultMsg: " + errMsg + " ,returnCode: " + returnCode);
                    sendFailMessage(60060405, errMsg);
                }
            } else {
                AppLog2.e(TAG, "onSubscribeResult purchaseResultInfo is null!");
                sendFailMessage(60060404, "purchaseResultInfo is null");
            }
        } else {
            AppLog2.e(TAG, "onSubscribeResult resultCode not ok!");
            sendFailMessage(60060404, "resultCode not ok");
        }
        finish();
    }

    // Only an auto-renewing subscription (renew status 1) is accepted.
    private InAppPurchaseData verifyPurchaseResult(String str) {
        if (StringUtils4.isBlank(str)) {
            AppLog2.w(TAG, "verifyPurchaseResult dataString is blank!");
            return null;
        }
        try {
            // The string is parsed twice. The HMS entity constructor reads the renew status and
            // throws JSONException on malformed JSON. Gson then maps the same string onto the
            // app's own InAppPurchaseData bean, which is what the rest of the flow reports.
            if (new com.huawei.hms.iap.entity.InAppPurchaseData(str).getRenewStatus() == 1) {
                return GsonUtils.fromJson(str, InAppPurchaseData.class);
            }
            AppLog2.e(TAG, "verifyPurchaseResult data is not subvalid!");
            return null;
        } catch (JSONException e2) {
            AppLog2.e(TAG, "verifyPurchaseResult JSONException", e2);
            return null;
        }
    }

    /**
     * Asynchronous: startSubscribe returns at once, and the activity stays open until a listener
     * or onActivityResult finishes it.
     */
    private void startSubscribe() {
        getIapClient().createPurchaseIntent(createPurchaseIntentReq())
                .addOnSuccessListener(result -> onPurchaseIntentSuccess(result))
                .addOnFailureListener(exc -> onPurchaseIntentFailure(exc));
    }

    /**
     * Launching the resolution hands control to the IAP page, and its result comes back in
     * onActivityResult under REQUEST_CODE_SUBSCRIBE. A status without a resolution, or a
     * SendIntentException, ends the flow with the catch-all failure code.
     */
    private void startResolution(final Status status) {
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(this, REQUEST_CODE_SUBSCRIBE);
                return;
            } catch (IntentSender.SendIntentException e2) {
                AppLog2.e(TAG, "startResolutionForResult exception", e2);
                sendFailMessage(60060404, "tartResolutionForResult SendIntentException");
                finish();
                return;
            }
        }
        AppLog2.e(TAG, "startResolutionForResult intent is null");
        sendFailMessage(60060404, "tartResolutionForResult intent is null");
        finish();
    }

    /**
     * Maps a failed purchase-intent call to a reason code. Status 60051 gives 60060405, and a
     * "duplicate request" status message or status 60004 gives 60060407. Anything else, including
     * exceptions that are not IapApiException, gives 60060404. These match the codes
     * onSubscribeResult sends for the same return codes after the page has run.
     */
    private void onPurchaseIntentFailure(Exception exc) {
        if (exc instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) exc;
            AppLog2.e(TAG, "startSubsribe onFail ErrorCode:" + iapApiException.getStatusCode(), iapApiException);
            if (60051 == iapApiException.getStatusCode()) {
                AppLog2.w(TAG, "startSubsribe already own this product");
                sendFailMessage(60060405, "has Subscribed");
            } else if ((iapApiException.getStatus() != null && StringUtils4.isEqual("duplicate request", iapApiException.getStatus().getStatusMessage())) || 60004 == iapApiException.getStatusCode()) {
                AppLog2.w(TAG, "startSubsribe onFail too often");
                sendFailMessage(60060407, "subscribe too often");
            } else {
                sendFailMessage(60060404, "startSubsribe fail");
            }
        } else {
            AppLog2.e(TAG, "startSubsribe fail", exc);
            sendFailMessage(60060404, "startSubsribe fail");
        }
        finish();
    }

    /**
     * A failed environment check is reported as IAP being unsupported, with code 60060402, not as
     * a purchase failure.
     */
    private void onEnvNotReady(Exception exc) {
        AppLog2.e(TAG, "isEnvReady, fail", exc);
        notifyNotSupport();
    }

    private void notifyNotSupport() {
        PayMessenger.getInstance().sendMessage(60404, 60060402, "not support iap!");
        AppLog2.w(TAG, "not support iap!");
        finish();
    }

    /**
     * Built on first call, and the same client then serves the environment check, the purchase
     * intent and the parsing of the result. Which factory overload is used depends on
     * AppSignatureChecker.isPhonePadVersion.
     */
    private IapClient getIapClient() {
        if (this.iapClient == null) {
            this.iapClient = AppSignatureChecker.isPhonePadVersion() ? Iap.getIapClient(this) : Iap.getIapClient(this, "YOUR_APP_ID");
        }
        return this.iapClient;
    }

    /**
     * Copies price type, product id, developer payload and reserved info from subscriptionParam,
     * so it must only run after parseIntent has succeeded.
     */
    private PurchaseIntentReq createPurchaseIntentReq() {
        PurchaseIntentReq purchaseIntentReq = new PurchaseIntentReq();
        purchaseIntentReq.setPriceType(this.subscriptionParam.getPriceType());
        purchaseIntentReq.setProductId(this.subscriptionParam.getProductId());
        purchaseIntentReq.setDeveloperPayload(this.subscriptionParam.getDeveloperPayload());
        purchaseIntentReq.setReservedInfor(this.subscriptionParam.getReservedInfor());
        return purchaseIntentReq;
    }

    /**
     * Success is announced whether reporting succeeds or fails. A reporting failure is only
     * logged, so the purchase result still reaches the caller.
     */
    private void reportSubscriptionStatus(InAppPurchaseData inAppPurchaseData) {
        UpdateOrderStatusHelper.reportSubscriptionStatus(inAppPurchaseData, new UpdateOrderStatusHelper.OrderStatusCallback() {
            @Override
            public void onFailure(String str) {
                AppLog2.e(TAG, "resultAfterReportData onFailure ErrorCode: " + str);
                notifySubscribeSuccess(inAppPurchaseData);
            }

            @Override
            public void onSuccess() {
                notifySubscribeSuccess(inAppPurchaseData);
            }
        });
    }

    // Title-less, fully transparent window; the visible UI comes from IAP.
    private void initWindow() {
        // requestWindowFeature has to run before any content is added to the window, which is why
        // onCreate calls initWindow right after super.onCreate.
        requestWindowFeature(1);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(67108992);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 0.0f;
            window.setAttributes(attributes);
        }
    }

    /**
     * Returns true only when a non-null PurchaseOrderInfo is read from the
     * "intent_data_key_subscription_param" extra through SafeIntent. onCreate treats false as
     * missing parameters.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        this.subscriptionParam = CastUtils.cast(new SafeIntent(intent).getSerializableExtra("intent_data_key_subscription_param"), PurchaseOrderInfo.class);
        if (this.subscriptionParam != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        AppLog2.i(TAG, "onActivityResult, requestCode:" + i + ", resultCode:" + i2);
        super.onActivityResult(i, i2, intent);
        // Results under other request codes are only logged and passed to super.
        if (i == REQUEST_CODE_SUBSCRIBE) {
            onSubscribeResult(i2, intent);
        }
    }

    @Override
    public void onBackPressed() {
        AppLog2.i(TAG, "onBackPressed!");
        // super.onBackPressed finishes the activity. The caller is then told the flow was
        // abandoned, with the same code that an IAP-side cancellation sends.
        super.onBackPressed();
        sendFailMessage(60060406, "error: user canceled");
    }

    @Override
    public void onCreate(Bundle bundle) {
        AppLog2.i(TAG, "onCreate");
        super.onCreate(bundle);
        initWindow();
        // Nothing reaches the IAP client unless the parameters were read, so every later step can
        // rely on subscriptionParam being set.
        if (!parseIntent()) {
            PayMessenger.getInstance().sendMessage(60404, 60010102, "params is null!");
            AppLog2.w(TAG, "onCreate params is null!");
            finish();
            return;
        }
        getIapClient().isEnvReady()
                .addOnSuccessListener(result -> onEnvReady(result))
                .addOnFailureListener(exc -> onEnvNotReady(exc));
    }

    private void onEnvReady(IsEnvReadyResult isEnvReadyResult) {
        AppLog2.d(TAG, "isEnvReady, success");
        startSubscribe();
    }

    private void onPurchaseIntentSuccess(PurchaseIntentResult purchaseIntentResult) {
        // A result without a status has nothing to resolve into the purchase page, so it ends with
        // the catch-all failure.
        if (purchaseIntentResult != null && purchaseIntentResult.getStatus() != null) {
            AppLog2.i(TAG, "startSubsribe success");
            startResolution(purchaseIntentResult.getStatus());
            return;
        }
        AppLog2.w(TAG, "startSubsribe success, result or status is null!");
        sendFailMessage(60060404, "result or status is null");
        finish();
    }

    /**
     * Success uses category 60403 and carries the parsed purchase bean itself rather than a text
     * message.
     */
    private void notifySubscribeSuccess(InAppPurchaseData inAppPurchaseData) {
        PayMessenger.getInstance().sendMessage(60403, 60060403, inAppPurchaseData);
        finish();
    }

    /**
     * All failures share category 60404, and the first argument carries the specific reason.
     */
    private void sendFailMessage(int i, String str) {
        PayMessenger.getInstance().sendMessage(60404, i, str);
    }
}
