/*
 * Share results travel over an event bus. sendShareResult, and the cancel and failure helpers
 * built on it, post an EventMessage that carries SHARE_RESULT_ACTION and the ShareResponse as an
 * extra. register subscribes a listener to that action, and dealEventMessage is the entry point
 * for a received message: it filters by action and hands matches to dealShareResult.
 * dealShareResult reports the outcome through the OM104 and V026 event utilities and then calls
 * the matching ShareResultCallback method. The registry that register returns is what unregister
 * takes.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ShareEventBusUtils {

    /**
     * Extra key that carries the ShareResponse; the sender and the receiver both use this
     * constant.
     */
    public static final String SHARE_RESULT_EXTRA_KEY = "shareResult";

    public static final String SHARE_RESULT_JS_CALLBACK_ACTION = "share_result_js_call_back";

    public static final String SHARE_RESULT_ACTION = "huawei.reader.action.share.result";

    public static void dealShareResult(EventMessage eventMessage, ShareResultCallback shareCallback) {
        ShareResponse shareResponse =
                CastUtils.cast(eventMessage.getSerializableExtra(SHARE_RESULT_EXTRA_KEY), ShareResponse.class);
        // If the cast gives null, handling stops with an error log and no callback.
        if (shareResponse == null) {
            AppLog2.e("ReaderCommon_ShareEventBusUtils", "dealShareResult shareResult is null");
            return;
        }
        ShareResult2 shareResultCode = shareResponse.getShareResultCode();
        ShareInfo shareInfo = shareResponse.getShareMessage();

        AppLog2.i("ReaderCommon_ShareEventBusUtils", "dealShareResult shareResultCode:" + shareResultCode);
        // Both the share info and the result code are needed for reporting, so either being null
        // stops handling before any report or callback.
        if (shareInfo == null || shareResultCode == null) {
            AppLog2.e("ReaderCommon_ShareEventBusUtils", "dealShareResult shareMessage or shareResultCode is null");
            return;
        }
        // Each known outcome follows the same order: log, OM104 report with the matching
        // ShareErrorCode, V026 report, then the callback. The reports are sent even when
        // shareCallback is null.
        switch (shareResultCode) {
            case SHARE_SUCCESS:
                AppLog2.i("ReaderCommon_ShareEventBusUtils", "dealShareResult share success");
                OM104ShareEventUtils.onReportOM104(shareInfo, ShareErrorCode.SHARE_SUCCESS.getErrorCode(),
                    shareResponse.getOm104ShareSDKResult());
                V026EventUtils.reportShare(shareInfo, ShareResult.SHARE_SUCCESS);
                if (shareCallback != null) {
                    shareCallback.onSuccess();
                }

                // Only success is also reported to the service, after the callback returns.
                ShareUtils.reportShareSuccessToService(shareInfo);
                break;
            case SHARE_CANCEL:
                AppLog2.w("ReaderCommon_ShareEventBusUtils", "dealShareResult share cancel");
                OM104ShareEventUtils.onReportOM104(shareInfo, ShareErrorCode.SHARE_CANCEL.getErrorCode(),
                    shareResponse.getOm104ShareSDKResult());
                V026EventUtils.reportShare(shareInfo, ShareResult.SHARE_CANCEL);
                if (shareCallback != null) {
                    shareCallback.onCancel();
                }
                break;
            case SHARE_FAILED:
                // Error code and message are read only on failure; sendShareFailed is the sender
                // that sets them.
                String errorCode = shareResponse.getErrorCode();
                String errorMsg = shareResponse.getErrorMsg();
                AppLog2.e("ReaderCommon_ShareEventBusUtils",
                    "dealShareResult share onError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
                OM104ShareEventUtils.onReportOM104(shareInfo, ShareErrorCode.SHARE_FAILED.getErrorCode(),
                    shareResponse.getOm104ShareSDKResult());
                V026EventUtils.reportShare(shareInfo, ShareResult.SHARE_FAILED);
                if (shareCallback != null) {
                    shareCallback.onFailed(errorCode, errorMsg);
                }
                break;
            // Any other result code is logged and otherwise ignored.
            default:
                AppLog2.w("ReaderCommon_ShareEventBusUtils",
                    "dealShareResult other shareResultCode:" + shareResultCode);
                break;
        }
    }

    public static void sendShareResult(@NonNull ShareResponse shareResponse) {
        // This action string is the one register subscribes to and dealEventMessage checks, so all
        // three stay matched through the constant.
        EventMessage eventMessage = new EventMessage().setAction(SHARE_RESULT_ACTION)
            .putExtra(SHARE_RESULT_EXTRA_KEY, shareResponse);
        DefaultHolder.getInstance().getPublisher().post(eventMessage);
    }

    public static void dealEventMessage(EventMessage eventMessage, ShareResultCallback shareCallback) {
        AppLog2.i("ReaderCommon_ShareEventBusUtils", "dealEventMessage");
        if (eventMessage == null) {
            AppLog2.e("ReaderCommon_ShareEventBusUtils", "dealEventMessage eventMessage is null");
            return;
        }

        String action = eventMessage.getAction();
        if (StringUtils4.isEmpty(action)) {
            AppLog2.e("ReaderCommon_ShareEventBusUtils", "dealEventMessage action is empty");
            return;
        }

        // Messages with any other action are ignored without a log.
        if (StringUtils4.isEqual(SHARE_RESULT_ACTION, action)) {
            dealShareResult(eventMessage, shareCallback);
        }
    }

    /**
     * Subscribes the listener to the share result action only, and returns the registry for a
     * later unregister.
     */
    public static ActionRegistry register(EventListener6 eventListener) {
        ActionRegistry actionRegistry = DefaultHolder.getInstance().getSubscriber(eventListener);
        actionRegistry.addAction(SHARE_RESULT_ACTION);
        actionRegistry.register();
        return actionRegistry;
    }

    public static void unregister(ActionRegistry actionRegistry) {
        // Accepts null, so callers can unregister without checking whether register ran.
        if (actionRegistry == null) {
            return;
        }

        actionRegistry.unregister();
    }

    public static void sendShareCancel(ShareInfo shareInfo, String jsCallback) {
        // Posts a cancel response carrying the jsCallback string; no error code or message is set.
        ShareResponse shareResponse = new ShareResponse(shareInfo, ShareResult2.SHARE_CANCEL, jsCallback);
        ShareEventBusUtils.sendShareResult(shareResponse);
    }

    public static void sendShareFailed(ShareInfo shareInfo, String errorCode, String errorMsg, String jsCallback) {
        ShareResponse shareResponse = new ShareResponse(shareInfo, ShareResult2.SHARE_FAILED, jsCallback);
        shareResponse.setErrorCode(errorCode);
        shareResponse.setErrorMsg(errorMsg);
        ShareEventBusUtils.sendShareResult(shareResponse);
    }
}
