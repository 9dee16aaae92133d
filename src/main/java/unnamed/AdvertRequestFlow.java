/*
 * Starts an asynchronous fetch of one operational advert for a pending bean and hands the outcome
 * to the given callback through DialogPendentCallback. Beans without an op tag are dropped.
 * Dialog-type requests are also dropped when the stored last request time is 24 hours old or less.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.advert.callback.IGetOpCallback;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 广告请求流程
 *
 */
public final class AdvertRequestFlow {
    /**
     * Op type codes; only OP_TYPE_DIALOG changes the flow here, by turning on the 24-hour gate.
     */
    public static final int OP_TYPE_BANNER = 3;
    public static final int OP_TYPE_DIALOG = 4;
    public static final int OP_TYPE_FLOATING = 5;

    /**
     * Uses the synced clock, not the device clock. 86400000 ms is 24 hours and the test is strict,
     * so a request made at t=0 passes only once the clock reads 86400001.
     */
    public static boolean isOver24HoursSince(long requestTimeInMilliseconds) {
        return TimeSyncUtils.getInstance().getCurrentTime() - requestTimeInMilliseconds > 86400000L;
    }

    public static void startFlow(@NonNull DialogPendentRequestBean pendentBean, @NonNull final IGetOpCallback advertCallback) {
        if (pendentBean.getOpTagEnum() == null) {
            Logger.w("ReaderCommon_AdvertRequestFlow", "pendentBean.getOpTagEnum() is null, return.");
            return;
        }

        // Last request time saved for this bean through DialogPendentSpHelper; only dialog-type
        // requests consult it.
        long requestOpTime = DialogPendentSpHelper.getRequestOpTimeFromSP(pendentBean);
        // 弹窗类广告距上次请求不足24小时则不再请求
        if (pendentBean.getOpType() == OP_TYPE_DIALOG) {
            if (!isOver24HoursSince(requestOpTime)) {
                Logger.w("ReaderCommon_AdvertRequestFlow", "get dialog advert not more than 24 hours from the last request, return.");
                return;
            }
        }

        GetOPColumnsEvent getOPColumnsEvent = new GetOPColumnsEvent();
        getOPColumnsEvent.setOpType(pendentBean.getOpType());
        getOPColumnsEvent.setContentType(pendentBean.getContentType());
        getOPColumnsEvent.setContentId(pendentBean.getContentId());
        // 只取1个广告
        getOPColumnsEvent.setCount(1);

        // The request runs asynchronously, so startFlow returns before any result; the wrapper
        // callback receives both the bean and advertCallback.
        GetOPColumnsRequest getOPColumnsRequest = new GetOPColumnsRequest(new DialogPendentCallback(pendentBean, advertCallback));
        getOPColumnsRequest.getOPColumnsAsync(getOPColumnsEvent);
    }
}
