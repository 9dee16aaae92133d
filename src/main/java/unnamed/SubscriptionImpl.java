/*
 * Starts an in-app subscription purchase and reports the result to a callback. The constructor
 * registers a main-thread handler with PayMessenger, and start checks the inputs and launches
 * IapSubscribeActivity with the order info. The result comes back as message 60403 (success) or
 * 60404 (failure). Both outcomes, and a failed check, unregister the handler before notifying the
 * callback, so each instance reports at most one result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.reader.http.bean.InAppPurchaseData;
import com.huawei.reader.purchase.impl.subscribe.IapSubscribeActivity;

public class SubscriptionImpl {

    /**
     * Bound to the main looper, so callback methods run on the main thread whatever thread posts
     * the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 60403:
                    AppLog2.info3("Purchase_SubscriptionImpl", "MSG_IAP_SUBSCRIPTION_SUCCESS");
                    handleSuccess(CastUtils.cast(msg.obj, InAppPurchaseData.class));
                    break;
                case 60404:
                    int errorCode = msg.arg1;
                    // A failure reason that is not a String becomes empty text in the error
                    // message.
                    String reason = msg.obj instanceof String ? (String) msg.obj : "";
                    handleFailure(errorCode, "MSG_IAP_SUBSCRIPTION_FAILED , ErrorCode: " + errorCode + ",reason" + reason);
                    break;
                default:
                    break;
            }
        }
    };

    public PurchaseOrderInfo params;
    public SubscriptionCallback callback;

    public SubscriptionImpl(PurchaseOrderInfo params, SubscriptionCallback callback) {
        this.params = params;
        this.callback = callback;
        PayMessenger.getInstance().register(handler);
    }

    private void handleSuccess(InAppPurchaseData inAppPurchaseData) {
        PayMessenger.getInstance().unregister(handler);
        callback.onSubscriptionSuccess(inAppPurchaseData);
        // The paid event is reported only after the callback has been told of the success.
        PpsSrnReportUtils.reportEvent("paid");
    }

    private void handleFailure(int errorCode, String errorMsg) {
        PayMessenger.getInstance().unregister(handler);
        callback.onSubscriptionFailed(errorCode, errorMsg);
    }

    private boolean checkParams() {
        // With no callback there is no one to notify, so the handler is only unregistered.
        if (callback == null) {
            AppLog2.warn3("Purchase_SubscriptionImpl", "checkParams callback is null!");
            PayMessenger.getInstance().unregister(handler);
            return false;
        }

        if (params == null) {
            AppLog2.warn3("Purchase_SubscriptionImpl", "checkParams params is null!");
            // A missing order is reported through handleFailure, which also unregisters the
            // handler.
            handleFailure(60010102, "params is error!");
            return false;
        }

        return true;
    }

    private void startSubscribe() {
        AppLog2.debug3("Purchase_SubscriptionImpl", "startSubscribe!");
        Context context = AppContext2.getContext();
        if (context == null) {
            // Without a context the activity cannot be started, so the flow fails at once.
            handleFailure(60060401, "invalid_context");
            return;
        }

        Intent intent = new Intent(context, IapSubscribeActivity.class);
        intent.putExtra("intent_data_key_subscription_param", params);
        // Starting an activity from a non-Activity context requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    public void start() {
        if (!checkParams()) {
            return;
        }

        startSubscribe();
    }

}
