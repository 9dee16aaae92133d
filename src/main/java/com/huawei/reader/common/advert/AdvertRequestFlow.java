/*
 * Starts one async server request for an operation advert described by a DialogPendentRequestBean,
 * either a dialog or a pendent icon. startFlow reads the last request time through AdvertSpHelper.
 * For dialogs only, it skips the request when the last one was made within 24 hours. Otherwise it
 * sends a GetOPColumnsReq whose GetOpCallBack later filters the result and calls the listener.
 */
package com.huawei.reader.common.advert;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.advert.callback.GetOpCallBack;
import com.huawei.reader.common.advert.callback.IGetOpCallback;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.request.GetOPColumnsReq;
import com.huawei.reader.utils.base.TimeSyncUtils;

/**
 * 广告请求流程
 */
public final class AdvertRequestFlow {

    public static final String TAG = "ReaderCommon_AdvertDialogFlow";

    public static final int OP_TYPE_PENDENT = 5;

    public static final int CONTENT_TYPE = 3;

    public static final int OP_TYPE_DIALOG = 4;

    /**
     * 判断大于一天
     *
     * @param time 时间（毫秒）
     * @return 判断结果
     */
    public static boolean moreOneDay(long time) {
        // True when more than 86,400,000 ms have passed since time. A stored value of 0, the SP
        // default when no request was ever made, therefore counts as more than a day ago.
        return TimeSyncUtils.getInstance().getCurrentTime() - time > 24 * 60 * 60 * 1000L;
    }

    /**
     * 请求广告流程
     *
     * @param pendentBean           DialogPendentRequestBean的弹窗或者右上角icon的实体类
     * @param getOpCallbackListener 获取广告回调
     */
    public static void startFlow(@NonNull DialogPendentRequestBean pendentBean,
                                 @NonNull IGetOpCallback getOpCallbackListener) {
        // Must come first because AdvertSpHelper builds its key from getOpTagEnum().getOpTag().
        if (pendentBean.getOpTagEnum() == null) {
            Logger.w(TAG, "pendentBean.getOpTagEnum() is null, return.");
            return;
        }

        // 判断当前时间不是24小时内，那么就请求服务器
        long requestTime = AdvertSpHelper.getRequestOpTimeFromSP(pendentBean);
        // Only opType 4 is throttled here; any other type, such as 5, is requested every time.
        if (pendentBean.getOpType() == OP_TYPE_DIALOG && !moreOneDay(requestTime)) {
            Logger.w(TAG, "get dialog advert not more than 24 hours from the last request, return.");
            return;
        }

        GetOPColumnsEvent getOPColumnsEvent = new GetOPColumnsEvent();
        // 固定字段，不会变化
        getOPColumnsEvent.setOpType(pendentBean.getOpType());
        getOPColumnsEvent.setContentType(pendentBean.getContentType());
        getOPColumnsEvent.setContentId(pendentBean.getContentId());
        getOPColumnsEvent.setCount(1);
        GetOPColumnsReq getOPColumnsReq = new GetOPColumnsReq(new GetOpCallBack(pendentBean, getOpCallbackListener));
        getOPColumnsReq.getOPColumnsAsync(getOPColumnsEvent);
    }
}
