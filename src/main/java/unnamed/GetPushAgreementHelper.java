/*
 * Requests the push agreement with agreement id "201" and type 2 and reports the result to a
 * callback the caller supplies. getGreenPushAgreement builds the request event on first use,
 * attaches the access token when the account check passes, and starts the request. The request's
 * completion or error handler then passes through the dispatch and notify methods to the callback.
 * The callback is wrapped in a CancelableHolder, which is returned to the caller as the
 * Cancelable2 handle. Both notify paths read the callback from that holder and skip the call when
 * it yields null.
 */
package unnamed;

import com.huawei.reader.http.event.GetAgreementEvent;
import com.huawei.reader.http.response.GetAgreementResp;

/**
 * 获取推送协议帮助类
 */
public class GetPushAgreementHelper {
    private static final String TAG = "ReaderCommon_GetPushAgreementHelper";

    public GetAgreementEvent agreementEvent;

    public CancelableHolder<PushAgreementCallback> callbackHolder;

    public GetPushAgreementHelper(PushAgreementCallback callback) {
        callbackHolder = new CancelableHolder<>(callback);
    }

    /**
     * 获取绿色推送协议
     */
    public Cancelable2 getGreenPushAgreement() {

        // The event is kept and reused across calls, so its id and type are set only once. The
        // token is set again on every call that passes the account check, but a token from an
        // earlier call stays on the event if a later check fails.
        if (agreementEvent == null) {
            agreementEvent = new GetAgreementEvent();
            agreementEvent.setAgrId("201");
            agreementEvent.setAgrType(2);
        }
        if(LoginManager3.getInstance().checkAccountState()) {
            agreementEvent.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        }


        sync();

        return callbackHolder;
    }

    private void sync() {
        AppLog2.debug3(TAG, "startSync!");
        // Each sync builds a new request object with its own handlers, while the event it sends is
        // the shared field.
        createTask().getAgreement(agreementEvent);
    }

    private AgreementRequest createTask() {
        return new AgreementRequest(new RequestCallback<GetAgreementEvent, GetAgreementResp>() {

            @Override
            public void onComplete(GetAgreementEvent event, GetAgreementResp response) {
                AppLog2.info3(TAG, "startSync onComplete!");
                // 请求成功执行回调
                dispatchSuccess(response);
            }

            @Override
            public void onError(GetAgreementEvent event, String errorCode, String errorMsg) {
                AppLog2.error5(TAG, "startSync onError,"
                        + " ErrorCode: " + errorCode
                        + " ,ErrorMsg: " + errorMsg);
                dispatchFailure();
            }
        });
    }

    private void dispatchSuccess(GetAgreementResp response) {
        notifySuccess(response);
    }

    private void dispatchFailure() {
        notifyFailure();
    }

    /**
     * 通知处理成功
     */
    private void notifySuccess(GetAgreementResp response) {
        PushAgreementCallback pCallback = callbackHolder.getObject();
        if (pCallback != null) {
            pCallback.onGetPushAgreementSuccess(response);
        }
    }

    /**
     * 通知获取推送协议失败
     */
    private void notifyFailure() {
        PushAgreementCallback pCallback = callbackHolder.getObject();
        if (pCallback != null) {
            pCallback.onGetPushAgreementFail();
        }
    }

    public interface PushAgreementCallback {
        public void onGetPushAgreementSuccess(GetAgreementResp response);
        public void onGetPushAgreementFail();
    }
}
