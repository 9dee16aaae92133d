/*
 * Records one interface call for maintenance metrics. The constructor captures the model,
 * interface type, start time and entry point when the call begins. endTs, errorCode, httpCode,
 * description and the trace id stay null until their setters are called, which is expected once
 * the call has finished. Gson writes the fields under the keys "iftype", "clientcode", "startts",
 * "endts", "errorcode" and "httpcode", while model and description use their own names.
 */
package com.huawei.reader.common.analysis.maintenance.om108;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

/**
 * 接口运维指标实体类
 */
public final class OM108Event extends OMBaseEvent {
    /**
     * 车机型号
     */
    public String model;

    /**
     * 接口类型
     */
    @SerializedName("iftype")
    public String ifType;

    /**
     * 当前执行的方法入口
     */
    @SerializedName("clientcode")
    public String clientCode;

    /**
     * 开始时间
     */
    @SerializedName("startts")
    public String startTs;

    /**
     * 结束时间
     */
    @SerializedName("endts")
    public String endTs;

    /**
     * 错误描述
     */
    public String description;

    /**
     * 错误码
     */
    @SerializedName("errorcode")
    public String errorCode;

    /**
     * HTTP状态码
     */
    @SerializedName("httpcode")
    public String httpCode;

    /**
     * 调用链跟踪ID
     */
    @SerializedName("x-traceId")
    public String xTraceId;

    /**
     * 构造函数
     *
     * @param model      车机型号
     * @param ifType     接口类型
     * @param startTimes 开始时间
     * @param clientCode 当前执行的方法入口
     */
    public OM108Event(String model, String ifType, String startTimes, String clientCode) {
        this.model = model;
        this.ifType = ifType;
        // The startTimes parameter is stored as startTs and serialized as "startts". No end time
        // is set here, so an event built only by this constructor carries no duration.
        this.startTs = startTimes;
        this.clientCode = clientCode;
    }

    /**
     * 获取当前执行的方法入口
     *
     * @return 当前执行的方法入口
     */
    public String getClientCode() {
        return clientCode;
    }

    /**
     * 获取错误描述
     *
     * @return 错误描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取结束时间
     *
     * @return 结束时间
     */
    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getHttpCode() {
        return httpCode;
    }

    /**
     * 获取接口类型
     *
     * @return 接口类型
     */
    public String getIfType() {
        return ifType;
    }

    /**
     * 获取车机型号
     *
     * @return 车机型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取开始时间
     *
     * @return 开始时间
     */
    public String getStartTs() {
        return startTs;
    }

    public String getXTraceId() {
        return xTraceId;
    }

    /**
     * 设置错误描述
     *
     * @param description 错误描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置结束时间
     *
     * @param endTs 结束时间
     */
    public void setEndTs(String endTs) {
        // The end time can only be set through this setter. Callers must set it after the call
        // returns, or the record has no "endts" value.
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * The trace id is serialized under the mixed-case key "x-traceId", unlike this class's other
     * all-lowercase keys.
     */
    public void setXTraceId(String xTraceId) {
        this.xTraceId = xTraceId;
    }
}
