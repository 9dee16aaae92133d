/*
 * Holds a key-value bag of attributes for one request or response, so callbacks can read values
 * that were set earlier. It has typed readers for the HTTP status code, the trace id and an abort
 * flag. abortCheckup lets running work stop by throwing once the "aborted" key holds true. The map
 * is a plain HashMap, and this class adds no locking.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.exception.AbortRuntimeException;
import com.huawei.hvi.ability.util.CastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求/响应的用户自定义上下文对象，可用于存放用户需要接回调的时候也可以拿到对象
 *
 */
public class HttpContext {
    /**
     * 取消
     */
    public static final String KEY_ABORTED = "aborted";

    /**
     * HTTP Status-Code
     */
    public static final String HTTP_RET_CODE = "HTTP Status-Code";

    /**
     * HTTP Response TIME
     */
    public static final String HTTP_RESPONSE_TIME = "HTTP-Response-Time";

    /**
     * x-traceId
     */
    public static final String X_TRACE_ID = "x-traceId";

    /** 上下文对象 */
    public final Map<String, Object> context = new HashMap<>();

    /**
     * 检测下任务是否能取消
     */
    public void abortCheckup() {
        // AbortRuntimeException is unchecked, so callers of abortCheckup need not declare it.
        if (isAborted()) {
            throw new AbortRuntimeException();
        }
    }

    /**
     * 获取属性值
     *
     * @param id 属性ID
     * @return 返回属性值
     */
    public Object getAttributeValue(final String id) {
        return context.get(id);
    }

    /**
     * 获取Http相应码
     * 
     * @return 返回Http相应码
     */
    public String getHttpCode() {
        // The status is read as an Integer and turned into text, for example 404 becomes "404". A
        // missing code yields an empty string.
        Integer httpRetCode = CastUtils.cast(getAttributeValue(HTTP_RET_CODE), Integer.class);
        return httpRetCode == null ? "" : String.valueOf(httpRetCode);
    }

    /**
     * 获取xTraceId
     *
     * @return 返回xTraceId
     */
    public String getxTraceId() {
        String xTraceId = CastUtils.cast(getAttributeValue(X_TRACE_ID), String.class);
        return xTraceId == null ? "" : xTraceId;
    }

    /**
     * 是否取消
     *
     * @return true: 是
     */
    public boolean isAborted() {
        Boolean aborted = CastUtils.cast(context.get(KEY_ABORTED), Boolean.class);
        // A missing flag counts as not aborted.
        return aborted != null && aborted;
    }

    /**
     * 移除属性
     *
     * @param id 属性ID
     * @return 属性值
     */
    public Object removeAttribute(final String id) {
        return context.remove(id);
    }

    /**
     * 设置属性
     *
     * @param id 属性ID
     * @param obj 属性值
     */
    public void setAttribute(final String id, final Object obj) {
        // A null id or value is ignored, so setAttribute cannot clear a key; removeAttribute does
        // that.
        if (id != null && obj != null) {
            context.put(id, obj);
        }
    }
}
