/*
 * Records a 108 maintenance event: a call's interface type, timing, result and HTTP details, on
 * top of the domain and network fields from OMBaseEvent. The only constructor takes the values
 * known when a call starts: model, interface type, start timestamp and client code. endTs,
 * errorCode, description, xTraceId and httpCode stay null until their setters run, so the event is
 * filled in two steps. model and description have no @SerializedName and are keyed by their field
 * names.
 */
package com.huawei.reader.pen.impl.analysis.maintenance.om108;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.pen.impl.analysis.maintenance.base.OMBaseEvent;

/**
 * Maintenance Measurement Model (108)
 */
public final class OM108Event extends OMBaseEvent {
    /**
     * The model to record.
     */
    public String model;

    /**
     * The interface type.
     */
    @SerializedName("iftype")
    public String ifType;

    /**
     * Start timestamp.
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * End timestamp.
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * The result code.
     */
    @SerializedName("errorcode")
    public String errorCode;

    /**
     * Error description.
     */
    public String description;

    /**
     * X-traceId
     */
    @SerializedName("x-traceId")
    public String xTraceId;

    /**
     * HTTP status code.
     */
    @SerializedName("httpcode")
    public String httpCode;

    /**
     * Client code.
     */
    @SerializedName("clientcode")
    public String clientCode;

    /**
     * model, ifType, startTs and clientCode have no setters here, so after construction only
     * direct field assignment changes them.
     */
    public OM108Event(String model, String ifType, String startTs, String clientCode) {
        this.model = model;
        this.ifType = ifType;
        this.startTs = startTs;
        this.clientCode = clientCode;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getIfType() {
        return ifType;
    }

    public String getModel() {
        return model;
    }

    public String getStartTs() {
        return startTs;
    }

    public String getXTraceId() {
        return xTraceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * Gson writes this value under the key x-traceId, keeping the hyphen and the mixed case.
     */
    public void setXTraceId(String xTraceId) {
        this.xTraceId = xTraceId;
    }
}
