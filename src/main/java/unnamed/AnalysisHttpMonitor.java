/*
 * Reports failed, slow or rejected HTTP requests as OM108 maintenance events. onStart writes a
 * start time into the event's custom-data map. Each exception callback marks the same map with
 * isError and an error code. onFinish reads the map back and decides whether to report anything.
 * The map is the only state passed between callbacks, so onFinish needs onStart and any error
 * callback to have run earlier on the same EventInfo. The class holds no mutable fields of its
 * own.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLProtocolException;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * API監視実装
 */
public class AnalysisHttpMonitor implements RequestListener2 {
    private static final String TAG = "ReaderCommon_Analysis_AnalysisAPIHttpMonitorImpl";

    /**
     * 请求拦截器标识
     */
    public static final String INTERCEPTOR_ID = "REQUEST_INTERCEPTOR_IDENTIFIER_HWREAD";

    /**
     * 检查数据是否不合法
     *
     * @param pHttpContext http上下文
     * @param bhe          事件
     * @return 是否不合法
     */
    private boolean shouldSkip(HttpContext pHttpContext, InnerEvent bhe) {

        // True when there is no context or the event is not a BaseInnerEvent, so the cast to
        // BaseInnerEvent in onFinish cannot fail once this returns false.
        if (null == pHttpContext || !(bhe instanceof BaseInnerEvent)) {
            return true;
        }

        return false;
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param abortRuntimeException 異常
     */
    @Override
    public void onAbort(EventInfo eventInfo, AbortRuntimeException abortRuntimeException) {
        // Unlike the other failure callbacks this leaves customData untouched, so an aborted
        // request never reaches the isError branch of onFinish.
        Logger.d(TAG, "onAbort");
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param e 異常
     */
    @Override
    public void onException(EventInfo eventInfo, Exception e) {
        Logger.d(TAG, "onException");
        // The isError and errorCode keys written here are read by onFinish, which then reports
        // this code without looking at the response.
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", -2);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     */
    @Override
    public void onFinish(EventInfo eventInfo) {
        Logger.d(TAG, "onFinish");

        HttpContext httpContext = eventInfo.getContext();
        HttpResponse3 rsp = eventInfo.getRsp();

        // 数据不合法时不上报（context为空或event不是BaseInnerEvent）
        if (shouldSkip(httpContext, eventInfo.getEvent())) {
            Logger.w(TAG, "onFinish monitorData is illegal !");
            return;
        }

        // 取得event
        BaseInnerEvent baseInnerEvent = (BaseInnerEvent) eventInfo.getEvent();

        // 接口リクエスト開始日付
        Map<String, Object> customData = eventInfo.getCustomData();
        // startTime comes only from onStart; it is passed on as text and is parsed to a number
        // only for the slow-request check.
        String startTime = MapUtils.getStringTypeFromMap("startTime", customData);
        String endTime = TimeUtils5.getLocalSystemCurrentTimeStr();

        // XtraceId
        Object obj = httpContext.getAttributeValue("x-traceId");
        // String.valueOf turns a missing attribute into the text "null" rather than a null
        // reference.
        String xTraceId = String.valueOf(obj);

        // A flag from any error callback takes priority over the response. For example, after
        // onTimeOut stored 900004, the event carries the converted form of "900004" and its
        // description, and rsp is never read.
        boolean isError = MapUtils.getBooleanTypeFromMap("isError", customData, false);
        if (isError) {
            // The -2 default applies when the flag is set but no code was stored.
            int errorCode = MapUtils.getIntTypeFromMap("errorCode", customData, -2);
            OM108Event om108Event = new OM108Event(AnalysisUtil.getHAModel(), baseInnerEvent.getIfType(), startTime,
                    AnalysisUtil.convertClientCode(String.valueOf(errorCode)));
            om108Event.setEndTs(endTime);
            om108Event.setXTraceId(xTraceId);
            om108Event.setDescription(AnalysisUtil.getDescription(errorCode));
            MaintenanceAPI.onReportOM108ServiceData(om108Event);
            return;
        }

        // Successful responses are reported only when they took too long.
        if (rsp.isResponseSuccess()) {
            // 异常信息（リクエスト時間が10seconds 以上）
            long l_stime = FloatUtils.parseLong(startTime, 0L);
            long l_etime = FloatUtils.parseLong(endTime, 0L);
            // Both times must parse to positive values. With start 1000 and end 12001 the gap is
            // 11001, which is over 10000, so a delay event is sent. A gap of exactly 10000 is not
            // reported.
            if (l_stime > 0 && l_etime > 0 && (l_etime - l_stime) > 10000) {
                OM108Event om108Event = new OM108Event(AnalysisUtil.getHAModel(), baseInnerEvent.getIfType(), startTime,
                        AnalysisUtil.convertClientCode("0"));
                om108Event.setXTraceId(xTraceId);
                om108Event.setEndTs(endTime);
                om108Event.setDescription("request delay to long");
                om108Event.setHttpCode("200");
                MaintenanceAPI.onReportOM108ServiceData(om108Event);
            }
        } else {
            /*
             * 判定APIのエラーがアプリケーションエラーなら返送
             */
            if (rsp instanceof BaseCloudRESTfulResp && baseInnerEvent.getDataFrom() != 1001) {
                // Failed responses are reported only when rsp is a BaseCloudRESTfulResp and the
                // data source is not 1001. The server's result code and message become the event's
                // error code and description, and the HTTP code is set to "200".
                OM108Event om108Event = new OM108Event(AnalysisUtil.getHAModel(), baseInnerEvent.getIfType(), startTime,
                        AnalysisUtil.convertClientCode("0"));
                om108Event.setXTraceId(xTraceId);
                om108Event.setEndTs(endTime);
                om108Event.setErrorCode(rsp.getResponseResultCode());
                om108Event.setDescription(rsp.getResponseResultMsg());
                om108Event.setHttpCode("200");
                MaintenanceAPI.onReportOM108ServiceData(om108Event);
            }
        }
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param ioException 異常
     */
    @Override
    public void onIOException(EventInfo eventInfo, IOException ioException) {
        Logger.d(TAG, "onIOException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        // IOException and SSLProtocolException both store 900000, so onFinish reports them
        // identically.
        customData.put("errorCode", 900000);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     */
    @Override
    public void onNullRsp(EventInfo eventInfo) {
        Logger.d(TAG, "onNullRsp");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", -2);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param parameterException 異常
     */
    @Override
    public void onParameterException(EventInfo eventInfo, ParameterException parameterException) {
        Logger.d(TAG, "onParameterException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", 900012);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param ex 異常
     */
    @Override
    public void onSSLProtocolException(EventInfo eventInfo, SSLProtocolException ex) {
        Logger.d(TAG, "onSSLProtocolException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", 900000);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param parameterException 異常
     */
    @Override
    public void onSessionExpiredException(EventInfo eventInfo, SessionExpiredException parameterException) {
        Logger.d(TAG, "onSessionExpiredException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", 900008);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param parameterException 異常
     */
    @Override
    public void onSpecParameterException(EventInfo eventInfo, ParameterException parameterException) {
        Logger.d(TAG, "onSpecParameterException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        // Unlike onParameterException, which stores a fixed 900012, this stores the exception's
        // own code.
        customData.put("errorCode", parameterException.getCode());
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     */
    @Override
    public void onStart(EventInfo eventInfo) {
        Logger.d(TAG, "onStart");

        // set request date
        Map<String, Object> customData = eventInfo.getCustomData();
        // This is the only write of startTime; every report in onFinish uses it, as does the delay
        // check.
        customData.put("startTime", TimeUtils5.getLocalSystemCurrentTimeStr());
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param throwable 異常
     */
    @Override
    public void onThrowable(EventInfo eventInfo, Throwable throwable) {
        Logger.d(TAG, "onThrowable");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        // onException, onNullRsp and onThrowable all store -2, which matches the default used in
        // onFinish.
        customData.put("errorCode", -2);
    }

    /**
     * APIコールバック イベント処理
     *
     * @param eventInfo イベント情報
     * @param socketTimeoutException 異常
     */
    @Override
    public void onTimeOut(EventInfo eventInfo, SocketTimeoutException socketTimeoutException) {
        Logger.d(TAG, "onTimeOut");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put("isError", true);
        customData.put("errorCode", 900004);
    }
}
