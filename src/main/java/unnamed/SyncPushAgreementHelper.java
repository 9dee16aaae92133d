/*
 * Sends a user agreement to the server and reports success or failure to a SyncPushCallback,
 * retrying failed sends. syncAgreement fills in the agreement's type, id, version and synced UTC
 * time, then startSync sends a SignAgreementEvent. An error calls startSync again through
 * retrySync. The shared retryCount limits attempts to two and fails at once when there is no
 * network. The callback sits in a CancelableHolder that is returned to the caller and cancelled
 * through closeRequest. Each notification reads the callback from the holder anew.
 */
package unnamed;

import com.huawei.reader.http.event.SignAgreementEvent;
import com.huawei.reader.http.response.SignAgreementResp;

/**
 *
 * 同步pushAgreementHelper
 */
public class SyncPushAgreementHelper {

    private static final String TAG = "ReaderCommon_SyncPushAgreementHelper";

    public UserAgreement userAgreement;

    public SignAgreementEvent agreementEvent;

    /**
     * Counts attempts for this helper's whole life; it is never reset, so a second syncAgreement
     * call on the same helper gets fewer tries.
     */
    public int retryCount = 0;

    public CancelableHolder<SyncPushCallback> callbackHolder;

    public SyncPushAgreementHelper(UserAgreement userAgreement,SyncPushCallback callback){
        this.userAgreement = userAgreement;
        callbackHolder = new CancelableHolder<>(callback);
    }
    /**
     * 同步PushAgreement信息
     */
    private void startSync() {
        AppLog2.d(TAG, "startSync!");
        // The pre-increment runs even without a network. Example: the first call makes the count 1
        // and sends; an error makes it 2 and sends again; a second error makes it 3, which is over
        // 2, so the failure is reported. At most two requests go out.
        if (++retryCount <= 2 && NetworkChangeMonitor.isNetworkConn()) {
            // The event is built once and reused by every retry.
            if (agreementEvent == null) {
                agreementEvent = new SignAgreementEvent();
                agreementEvent.setUserAgreement(userAgreement);
            }
            //向服务器同步协议信息
            SignAgreementRequest request = new SignAgreementRequest(new InnerEventListener<SignAgreementEvent, SignAgreementResp>() {
                @Override
                public void onComplete(SignAgreementEvent event, SignAgreementResp result) {
                    AppLog2.i(TAG, "startSync onComplete!");
                    onSyncSucceeded();
                }

                @Override
                public void onError(SignAgreementEvent event, String errorCode, String errorMsg) {
                    AppLog2.e(TAG, "startSync onError, ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
                    retrySync();
                }
            });
            request.signAgreement(agreementEvent);
        } else {
            AppLog2.w(TAG, "startSync, count > max or not network!");
            notifySyncFail();
        }
    }

    /**
     *
     * 重试同步
     */
    private void retrySync() {
        startSync();
    }

    /**
     *
     * 同步接口失败通知业务
     */
    private void notifySyncFail() {
        SyncPushCallback syncPushCallback = getCallbackHolder().getObject();
        if (syncPushCallback != null) {
            syncPushCallback.onSyncPushFail();
        }
    }

    /**
     *
     * 同步接口成功回调
     */
    private void onSyncSucceeded() {
       notifySyncSuccess();
    }

    /**
     *
     * 同步接口成功通知业务
     */
    private void notifySyncSuccess() {
        SyncPushCallback syncPushCallback = getCallbackHolder().getObject();
        if (syncPushCallback != null) {
            syncPushCallback.onSyncPushSuccess();
        }
    }
    /**
     * Cancels the holder so that later results can be dropped; a request already in flight is not
     * stopped here.
     */
    public void closeRequest() {
        if (callbackHolder != null) {
            callbackHolder.cancel();
        }
    }
    /**
     * 向服务器同步用户协议信息
     */
    public Cancelable syncAgreement() {
        // A null agreement fails synchronously, and the holder is still returned.
        if(userAgreement == null){
            AppLog2.w(TAG, "syncAgreement userAgreement is null!");
            notifySyncFail();
        }else {
            //先初始化信息
            userAgreement.setAgrType(2);
            userAgreement.setAgrId("201");
            userAgreement.setAgrVersion("1.0.0");
            // The update time uses the synced UTC clock rather than the device clock.
            userAgreement.setUpdateTime(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
            startSync();
        }
        // Returned in both branches, possibly after a callback has already run.
        return  callbackHolder;
    }

    private CancelableHolder<SyncPushCallback> getCallbackHolder(){
        return callbackHolder;
    }
    public interface SyncPushCallback {
        void onSyncPushSuccess();

        void onSyncPushFail();
    }
}
