/*
 * Turns HTTP request callbacks into OM108 maintenance reports. The callbacks for one request share
 * the MonitorData custom-data map: onStart stores the start time, each failure callback sets
 * isError and an internal error code, and onFinish reads those entries to decide what to report. A
 * request that failed with an exception is reported with its code converted by AnalysisUtil. A
 * request that returned a cloud response marked unsuccessful is reported with the server's code
 * and message. Other outcomes report nothing, so onFinish relies on the failure callbacks having
 * run before it for the same request.
 */
package com.huawei.reader.common.analysis;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.intercept.HttpMonitor;
import com.huawei.hvi.ability.component.http.accessor.intercept.MonitorData;
import com.huawei.hvi.ability.component.http.transport.HttpContext;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.analysis.maintenance.MaintenanceAPI;
import com.huawei.reader.common.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.utils.base.HRTimeUtils;
import com.huawei.reader.utils.base.MapUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLProtocolException;

/**
 * 网络数据统计模块数据提供。
 */
public class HttpMonitorImpl implements HttpMonitor {

    public static final String TAG = "ReaderCommon_Analysis_AnalysisAPIHttpMonitorImpl";

    /**
     * request拦截器标识常量
     */
    public static final String REQUEST_INTERCEPTOR_IDENTIFIER = "REQUEST_INTERCEPTOR_IDENTIFIER_HWREAD";

    /**
     * 开始标识
     */
    public static final String START_TIME = "startTime";

    /**
     * 错误标识
     */
    public static final String IS_ERROR = "isError";

    /**
     * 错误码标识
     */
    public static final String ERROR_CODE = "errorCode";

    /**
     * traceId
     */
    public static final String TRACE_ID = "x-traceId";

    /**
     * Requests without an HttpContext, or whose event is not a BaseInnerEvent, are skipped by
     * onFinish, because the report needs the interface type and data source from BaseInnerEvent.
     */
    private boolean isMonitorIllegal(HttpContext context, InnerEvent event) {
        return null == context || !(event instanceof BaseInnerEvent);
    }

    @Override
    public void onAbort(MonitorData monitorData, AbortRuntimeException abortRuntimeException) {
        // Aborts only log. No error flag is set, so onFinish handles them like normal completions.
        Logger.d(TAG, "onAbort");
    }

    @Override
    public void onException(MonitorData monitorData, Exception exception) {
        Logger.d(TAG, "onException");
        // -2 maps to "E18" and "Other unknown exceptions" in AnalysisUtil.
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        customDataMap.put(ERROR_CODE, -2);
    }

    @Override
    public void onFinish(MonitorData monitorData) {
        Logger.d(TAG, "onFinish");
        HttpContext context = monitorData.getContext();
        InnerResponse rsp = monitorData.getRsp();
        if (isMonitorIllegal(context, monitorData.getEvent())) {
            Logger.w(TAG, "onFinish monitorData is illegal !");
            return;
        }

        BaseInnerEvent innerEvent = (BaseInnerEvent) monitorData.getEvent();
        Map<String, Object> customDataMap = monitorData.getCustomData();
        // The start time comes from onStart and the end time is taken now, so the span covers the
        // whole request.
        String startTime = MapUtils.getStringTypeFromMap(START_TIME, customDataMap);
        String endTime = HRTimeUtils.getLocalSystemCurrentTimeStr();
        // String.valueOf turns a missing trace id into the text "null".
        String traceId = String.valueOf(context.getAttributeValue(TRACE_ID));
        boolean isError = MapUtils.getBooleanTypeFromMap(IS_ERROR, customDataMap, false);
        if (isError) {
            // Reads the code stored by the failure callback that ran, or -2 if none was stored.
            // Example: a timeout stores 900004, which is reported as "E05" with "Network
            // connection timeout".
            int errorCode = MapUtils.getIntTypeFromMap(ERROR_CODE, customDataMap, -2);
            OM108Event om108Event = new OM108Event(AnalysisUtil.getHAModel(), innerEvent.getIfType(), startTime,
                AnalysisUtil.convertClientCode(String.valueOf(errorCode)));
            om108Event.setEndTs(endTime);
            om108Event.setXTraceId(traceId);
            om108Event.setDescription(AnalysisUtil.getDescription(errorCode));
            MaintenanceAPI.onReportOM108ServiceData(om108Event);
        } else {
            // Without a failure flag, only unsuccessful cloud responses are reported. Successful
            // responses and other response types produce no event.
            if (!rsp.isResponseSuccess() && rsp instanceof BaseCloudRESTfulResp) {
                // 1001 的数据来源不上报
                if (innerEvent.getDataFrom() == 1001) {
                    return;
                }
                OM108Event om108Event = new OM108Event(AnalysisUtil.getHAModel(), innerEvent.getIfType(), startTime,
                    AnalysisUtil.convertClientCode("0"));
                om108Event.setXTraceId(traceId);
                om108Event.setEndTs(endTime);
                om108Event.setErrorCode(rsp.getResponseResultCode());
                om108Event.setDescription(rsp.getResponseResultMsg());
                om108Event.setHttpCode("200");
                MaintenanceAPI.onReportOM108ServiceData(om108Event);
            }
        }

    }

    @Override
    public void onIOException(MonitorData monitorData, IOException ioException) {
        Logger.d(TAG, "onIOException");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // IO failures share code 900000 with SSL protocol errors and are reported as "E02" with
        // "Network socket exception".
        customDataMap.put(ERROR_CODE, 900000);
    }

    @Override
    public void onNullRsp(MonitorData monitorData) {
        Logger.d(TAG, "onNullRsp");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        customDataMap.put(ERROR_CODE, -2);
    }

    @Override
    public void onParameterException(MonitorData monitorData, ParameterException parameterException) {
        Logger.d(TAG, "onParameterException");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // 900012 has no entry in CLIENT_CODES or DESCRIPTIONS, so onFinish reports null for both
        // the return code and the description.
        customDataMap.put(ERROR_CODE, 900012);
    }

    @Override
    public void onSSLProtocolException(MonitorData monitorData, SSLProtocolException sSLProtocolException) {
        Logger.d(TAG, "onSSLProtocolException");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        customDataMap.put(ERROR_CODE, 900000);
    }

    @Override
    public void onSessionExpiredException(MonitorData monitorData, SessionExpiredException sessionExpiredException) {
        Logger.d(TAG, "onSessionExpiredException");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // 900008 has no mapping either, so its return code and description also come out null.
        customDataMap.put(ERROR_CODE, 900008);
    }

    @Override
    public void onSpecParameterException(MonitorData monitorData, ParameterException parameterException) {
        Logger.d(TAG, "onSpecParameterException");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // Stores the exception's own code. The report gets a return code and description only if
        // AnalysisUtil has an entry for that code.
        customDataMap.put(ERROR_CODE, parameterException.getCode());
    }

    @Override
    public void onStart(MonitorData monitorData) {
        Logger.d(TAG, "onStart");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        // Stored as text from HRTimeUtils.getCurrentTimeStr, while onFinish takes its end time
        // from getLocalSystemCurrentTimeStr.
        customDataMap.put(START_TIME, HRTimeUtils.getCurrentTimeStr());
    }

    @Override
    public void onThrowable(MonitorData monitorData, Throwable throwable) {
        Logger.d(TAG, "onThrowable");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // Uses the same -2 as onException and onNullRsp.
        customDataMap.put(ERROR_CODE, -2);
    }

    @Override
    public void onTimeOut(MonitorData monitorData, SocketTimeoutException socketTimeoutException) {
        Logger.d(TAG, "onTimeOut");
        Map<String, Object> customDataMap = monitorData.getCustomData();
        customDataMap.put(IS_ERROR, Boolean.TRUE);
        // 900004 maps to "E05" and "Network connection timeout".
        customDataMap.put(ERROR_CODE, 900004);
    }
}
