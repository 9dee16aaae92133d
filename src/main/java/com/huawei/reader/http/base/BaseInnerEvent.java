/*
 * Base request event for the reader's HTTP layer. Its start time, access token and trace id fields
 * are left out of the serialized body when Gson is built to honor @Expose. It reports every
 * request as HTTP v2 and HTTPS. Each new instance is tagged with a fixed identifier so request
 * interceptors can recognize it.
 */
package com.huawei.reader.http.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

public class BaseInnerEvent extends InnerEvent {

    /**
     * 请求拦截器标识
     */
    public static final String REQUEST_INTERCEPTOR_IDENTIFIER = "REQUEST_INTERCEPTOR_IDENTIFIER_HWREAD";

    /**
     * 开始时间
     */
    @Expose(serialize = false)
    public String startTs;

    @Expose(serialize = false)
    public String ifType;

    /**
     * 访问令牌
     */
    @Expose(serialize = false)
    public String accessToken;

    /**
     * 调用唯一编号，用于跟踪日志
     */
    @Expose(serialize = false)
    @SerializedName("x-traceId")
    public String xTraceId;

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getIfType() {
        return this.ifType;
    }

    public String getStartTs() {
        return this.startTs;
    }

    public String getXTraceId() {
        return this.xTraceId;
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

    /**
     * This is fixed to true for every subclass unless overridden, and there is no per-request
     * switch.
     */
    @Override
    public boolean isHttpV2() {
        return true;
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    public BaseInnerEvent() {
        super();
        // This runs in every constructor chain, so each subclass instance is tagged under the key
        // IdentifierTag with REQUEST_INTERCEPTOR_IDENTIFIER.
        addMoreMsg("IdentifierTag", REQUEST_INTERCEPTOR_IDENTIFIER);
    }
}
