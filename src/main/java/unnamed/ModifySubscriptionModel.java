/*
 * Runs one subscription modification. The static entry point builds a model holding the operation
 * type, subscription id and purchase token, attaches the caller's ModifyCallback, then calls
 * modify. modify rejects blank input at once; otherwise it fills a ModifySubscriptionEvent and
 * sends it through ModifySubscriptionRequest. That request's RequestCallback relays completion or
 * error to ModifyCallback, and a null ModifyCallback leaves every outcome unreported.
 */
package unnamed;

import com.huawei.reader.http.event.ModifySubscriptionEvent;
import com.huawei.reader.http.response.ModifySubscriptionResp;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * ModifySubscriptionModel.
 *
 */
public class ModifySubscriptionModel {
    public int operType;

    public String subscriptionId;

    public String purchaseToken;

    /**
     * May be null; both dispatch methods check it before use.
     */
    public ModifyCallback callback;

    /**
     * ModifySubscriptionModel.
     *
     * @param operType       operType.
     * @param subscriptionId subscriptionId.
     * @param purchaseToken  purchaseToken.
     */
    public ModifySubscriptionModel(int operType, String subscriptionId, String purchaseToken) {
        // Values are stored as given; they are checked for blanks only when modify runs.
        this.operType = operType;
        this.subscriptionId = subscriptionId;
        this.purchaseToken = purchaseToken;
    }

    private void setCallback(ModifyCallback callback) {
        this.callback = callback;
    }

    private void dispatchSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void dispatchFailed(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailed(errorCode, errorMsg);
        }
    }

    private void modify() {
        // If either value is blank, the call fails at once with code "60010102" as a string, and
        // no event is built or sent.
        if (StringUtils.isBlank(subscriptionId) || StringUtils.isBlank(purchaseToken)) {
            Logger.w("Purchase_ModifySubscriptionModel", "toModify subscriptionId or purchaseToken is blank!");
            dispatchFailed(String.valueOf(60010102),
                    "subscriptionId or purchaseToken is blank");
            return;
        }

        ModifySubscriptionEvent event = new ModifySubscriptionEvent();
        event.setOperType(operType);
        event.setPurchaseToken(purchaseToken);
        event.setSubscriptionId(subscriptionId);

        ModifySubscriptionRequest modifySubscriptionRequest =
                new ModifySubscriptionRequest(new RequestCallback<ModifySubscriptionEvent, ModifySubscriptionResp>() {
                    @Override
                    public void onComplete(ModifySubscriptionEvent request,
                                           ModifySubscriptionResp modifySubscriptionResp) {
                        Logger.i("Purchase_ModifySubscriptionModel", "toModify onComplete!");
                        // The response object is not read; any completion is reported as success.
                        dispatchSuccess();
                    }


                    @Override
                    public void onError(ModifySubscriptionEvent request, String errorCode, String errorMessage) {
                        Logger.e("Purchase_ModifySubscriptionModel",
                                "toModify onError ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMessage);
                        // The error code and message from the request are passed on unchanged.
                        dispatchFailed(errorCode, errorMessage);
                    }
                });
        modifySubscriptionRequest.modifySubscription(event);
    }

    /**
     *  modifySubscription.
     * @param operType  operation type
     * @param subscriptionId subscription id
     * @param purchaseToken  purchase token
     * @param callback  call back
     */
    public static void modifySubscription(int operType, String subscriptionId, String purchaseToken,
                                          ModifyCallback callback) {
        ModifySubscriptionModel model = new ModifySubscriptionModel(operType, subscriptionId, purchaseToken);
        // The callback must be set before modify, because the blank-input failure is dispatched
        // synchronously inside modify.
        model.setCallback(callback);
        model.modify();
    }

    /**
     * inner call back function.
     */
    public interface ModifyCallback {
        /**
         * onSuccess.
         */
        void onSuccess();

        /**
         * onFailed.
         *
         * @param errorCode this is errorCode.
         * @param errorMsg  this is errorMessage.
         */
        void onFailed(String errorCode, String errorMsg);
    }
}
