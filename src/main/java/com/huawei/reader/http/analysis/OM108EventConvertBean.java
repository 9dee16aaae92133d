/*
 * Mutable holder for one OM108 report. It is created with its event type and then filled field by
 * field before it goes to the report interceptor. Every field is public and also has a getter and
 * a setter. OM108AnalysisUtil sets the end time, source event, description and client code, plus
 * the error code on success; the domain, IP, RESTful response, network type and HTTP code are
 * filled only through their setters.
 */
package com.huawei.reader.http.analysis;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

/**
 * OM108EventConvertBean
 */
public class OM108EventConvertBean {

    /**
     * OM上报事件类型
     */
    public String omEventType;

    public String domainIp;

    public String description;

    public String domainName;

    public BaseCloudRESTfulResp restfulResp;

    /**
     * The request event the report describes, stored as passed in.
     */
    public BaseInnerEvent event;

    /**
     * In the reports built by OM108AnalysisUtil, the local system time as a string, taken when the
     * bean is built.
     */
    public String endTs;

    public String netType;

    /**
     * On success this holds the same response result code as clientCode.
     */
    public String errorCode;

    /**
     * For the no-network error this is the decimal code "-4", not an E-prefixed code from
     * OM108ReportConstant.
     */
    public String clientCode;

    public String httpCode;

    public OM108EventConvertBean(String omEventType) {
        this.omEventType = omEventType;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDomainIp() {
        return domainIp;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public BaseInnerEvent getEvent() {
        return event;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public String getNetType() {
        return netType;
    }

    public String getOmEventType() {
        return omEventType;
    }

    public BaseCloudRESTfulResp getRestfulResp() {
        return restfulResp;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEvent(BaseInnerEvent event) {
        this.event = event;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOmEventType(String omEventType) {
        this.omEventType = omEventType;
    }

    public void setRestfulResp(BaseCloudRESTfulResp restfulResp) {
        this.restfulResp = restfulResp;
    }

}
