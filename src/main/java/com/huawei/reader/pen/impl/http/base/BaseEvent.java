/*
 * Base request event that carries monitoring metadata next to the request fields; HttpMonitorImpl
 * reads its interface type to label OM108 reports.
 */
package com.huawei.reader.pen.impl.http.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

public class BaseEvent extends InnerEvent {

    @Expose(serialize = false)
    public String startTs;

    /**
     * JSON name x-traceId, the same text as the trace-id attribute that HttpMonitorImpl reads from
     * the context.
     */
    @SerializedName("x-traceId")
    @Expose(serialize = false)
    public String xTraceId;

    @Expose(serialize = false)
    public String ifType;

    @Expose(serialize = false)
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getIfType() {
        return ifType;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getXTraceId() {
        return xTraceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setXTraceId(String xTraceId) {
        this.xTraceId = xTraceId;
    }
}
