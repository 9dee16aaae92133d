/*
 * Records timing and failure data for each HTTP request and reports failed requests as OM108
 * analysis events. The request framework calls these listener methods with one EventInfo per
 * request, and that event's custom data map is the shared state. onStart stores the start time,
 * each failure callback sets the error flag and stores a numeric error code, and onFinish reads
 * both back. onFinish then reports either the stored code or, when a cloud response arrived with a
 * failing result code, that code; a successful request produces no report. Failure callbacks all
 * write to the same key, so a later one on the same request overwrites an earlier code.
 */
package com.huawei.reader.pen.impl.http.analysis;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.exception.SessionExpiredException;
import com.huawei.reader.pen.impl.analysis.maintenance.om108.OM108Event;
import com.huawei.reader.pen.impl.http.base.BaseEvent;
import com.huawei.reader.pen.impl.http.base.resp.BaseCloudRESTfulResp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLProtocolException;

import unnamed.AppLog2;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import unnamed.EventInfo;
import unnamed.HttpContext;
import unnamed.HttpResponse3;
import unnamed.MapTypeUtils;
import unnamed.PenAnalysisReporter;
import unnamed.PenSdkAnalysisUtil;
import unnamed.RequestListener2;
import unnamed.TimeUtils6;

public class HttpMonitorImpl implements RequestListener2 {

    public static final String REQUEST_INTERCEPTOR_IDENTIFIER = "REQUEST_INTERCEPTOR_IDENTIFIER_PENSDK";

    /**
     * Custom-data key for the start time text that onStart writes and onFinish reads.
     */
    public static final String START_TIME = "startTime";

    /**
     * Custom-data key for the failure flag; onFinish reads it with a default of false, so a
     * missing flag means no failure.
     */
    public static final String IS_ERROR = "isError";

    /**
     * Attribute name read from the HttpContext for the trace id; it is the same text as the JSON
     * name of BaseEvent.xTraceId.
     */
    public static final String TRACE_ID = "x-traceId";

    /**
     * Custom-data key for the numeric error code that failure callbacks set; onFinish uses -2 when
     * it is missing.
     */
    public static final String ERROR_CODE = "errorCode";

    public static final String TAG = "PenSdk_AnalysisAPIHttpMonitorImpl";

    /**
     * True when there is no context or the event is not a BaseEvent (a null event also fails
     * instanceof), because onFinish needs both the trace id and the interface type.
     */
    private boolean isMonitorIllegal(HttpContext context, InnerEvent event) {
        return context == null || !(event instanceof BaseEvent);
    }

    @Override
    public void onAbort(EventInfo eventInfo, AbortRuntimeException e) {
        AppLog2.debug3(TAG, "onAbort");
    }

    @Override
    public void onException(EventInfo eventInfo, Exception e) {
        AppLog2.debug3(TAG, "onException");
        // Generic exceptions share -2 with null responses and throwables, the same value onFinish
        // falls back to when no code was stored.
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, -2);
    }

    @Override
    public void onFinish(EventInfo eventInfo) {
        AppLog2.debug3(TAG, "onFinish");
        HttpContext context = eventInfo.getContext();
        HttpResponse3 rsp = eventInfo.getRsp();
        if (isMonitorIllegal(context, eventInfo.getEvent())) {
            AppLog2.warn3(TAG, "onFinish monitorData is illegal !");
            return;
        }
        // The check above guarantees that this cast succeeds.
        BaseEvent baseEvent = (BaseEvent) eventInfo.getEvent();

        Map<String, Object> customData = eventInfo.getCustomData();

        // Comes from onStart; if onStart did not run for this request, nothing was stored under
        // this key.
        String startTime = MapTypeUtils.getStringFromMap(START_TIME, customData);

        String endTime = TimeUtils6.currentTimeText();
        // Concatenation turns the attribute into text, and an absent (null) attribute becomes the
        // string "null".
        String traceId = "" + context.getAttributeValue(TRACE_ID);
        boolean isError = MapTypeUtils.getBooleanFromMap(IS_ERROR, customData, false);

        if (isError) {
            // Example: after onTimeOut, errCode is 900004, so the event gets
            // getErrorCode("900004") and its description from getErrorMessage(900004).
            int errCode = MapTypeUtils.getIntFromMap(ERROR_CODE, customData, -2);
            OM108Event event108 = new OM108Event(PenSdkAnalysisUtil.getModel(), baseEvent.getIfType(), startTime,
                PenSdkAnalysisUtil.getErrorCode(String.valueOf(errCode)));
            event108.setEndTs(endTime);
            event108.setXTraceId(traceId);
            event108.setDescription(PenSdkAnalysisUtil.getErrorMessage(errCode));
            PenAnalysisReporter.reportOM108ServiceData(event108);
        } else {
            // No failure callback fired, so only a cloud response whose retCode is not 0 is
            // reported; other response types and successful results produce no event.
            if (!rsp.isResponseSuccess() && rsp instanceof BaseCloudRESTfulResp) {
                // Requests whose event has dataFrom 1001 are not reported on this path.
                if (baseEvent.getDataFrom() != 1001) {
                    OM108Event event108 = new OM108Event(PenSdkAnalysisUtil.getModel(), baseEvent.getIfType(),
                        startTime, PenSdkAnalysisUtil.getErrorCode("0"));
                    event108.setXTraceId(traceId);
                    event108.setEndTs(endTime);
                    // Records the response's own result code, e.g. retCode 301101 is reported as
                    // "301101", with retMsg as the description.
                    event108.setErrorCode(rsp.getResponseResultCode());
                    event108.setDescription(rsp.getResponseResultMsg());
                    // The HTTP code is fixed at 200 because this path only handles a response
                    // object that was delivered; the failure is carried by the result code.
                    event108.setHttpCode("200");
                    PenAnalysisReporter.reportOM108ServiceData(event108);
                }
            }
        }
    }

    @Override
    public void onIOException(EventInfo eventInfo, IOException ioException) {
        AppLog2.debug3(TAG, "onIOException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        // I/O and SSL protocol failures both store 900000.
        customData.put(ERROR_CODE, 900000);
    }

    @Override
    public void onNullRsp(EventInfo eventInfo) {
        AppLog2.debug3(TAG, "onNullRsp");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, -2);
    }

    @Override
    public void onParameterException(EventInfo eventInfo, ParameterException e) {
        AppLog2.debug3(TAG, "onParameterException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, 900012);
    }

    @Override
    public void onSSLProtocolException(EventInfo eventInfo, SSLProtocolException exception) {
        AppLog2.debug3(TAG, "onSSLProtocolException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, 900000);
    }

    @Override
    public void onSessionExpiredException(EventInfo eventInfo, SessionExpiredException sessionExpiredException) {
        AppLog2.debug3(TAG, "onSessionExpiredException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, 900008);
    }

    @Override
    public void onSpecParameterException(EventInfo eventInfo, ParameterException e) {
        AppLog2.debug3(TAG, "onSpecParameterException");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        // Unlike the fixed code in onParameterException, this stores the code carried by the
        // exception itself.
        customData.put(ERROR_CODE, e.getCode());
    }

    @Override
    public void onStart(EventInfo eventInfo) {
        AppLog2.debug3(TAG, "onStart");
        Map<String, Object> customData = eventInfo.getCustomData();
        // Must run before onFinish for a start time to be reported; onFinish takes the end time
        // with the same TimeUtils6 call.
        customData.put(START_TIME, TimeUtils6.currentTimeText());
    }

    @Override
    public void onThrowable(EventInfo eventInfo, Throwable throwable) {
        AppLog2.debug3(TAG, "onThrowable");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, -2);
    }

    @Override
    public void onTimeOut(EventInfo eventInfo, SocketTimeoutException e) {
        AppLog2.debug3(TAG, "onTimeOut");
        Map<String, Object> customData = eventInfo.getCustomData();
        customData.put(IS_ERROR, Boolean.TRUE);
        customData.put(ERROR_CODE, 900004);
    }
}
