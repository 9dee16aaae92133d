/*
 * Records one API call for statistics: service and API name, call time, cost time, params, result
 * and result code. The constructor stamps the call time and callers fill the rest through setters.
 * convert then hands all seven values to a new instance of the inner ApiStatisticsReq bean, which
 * has the same simple name.
 */
package com.huawei.hms.ads.consent.bean.network;

import com.huawei.openalliance.ad.annotations.DataKeep;
import com.huawei.openalliance.ad.annotations.OuterVisible;

@DataKeep
public class ApiStatisticsReq {
    public String apiName;
    public long callTime;
    public long costTime;
    public String params;
    public int result;
    public int resultCode;
    public String service;

    public ApiStatisticsReq() {
        // Epoch milliseconds at construction; setCallTime can override it before convert runs.
        this.callTime = System.currentTimeMillis();
    }

    /**
     * Reads each value through its getter at call time, so the result reflects the latest setter
     * calls. Values are passed in the fixed order service, API name, result, result code, call
     * time, cost time, params.
     */
    @OuterVisible
    public com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq convert() {
        com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq innerReq =
                new com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq();
        innerReq.a(getService());
        innerReq.b(getApiName());
        innerReq.a(getResult());
        innerReq.b(getResultCode());
        innerReq.a(getCallTime());
        innerReq.b(getCostTime());
        innerReq.c(getParams());
        return innerReq;
    }

    @OuterVisible
    public String getApiName() {
        return this.apiName;
    }

    @OuterVisible
    public long getCallTime() {
        return this.callTime;
    }

    @OuterVisible
    public long getCostTime() {
        return this.costTime;
    }

    @OuterVisible
    public String getParams() {
        return this.params;
    }

    @OuterVisible
    public int getResult() {
        return this.result;
    }

    @OuterVisible
    public int getResultCode() {
        return this.resultCode;
    }

    @OuterVisible
    public String getService() {
        return this.service;
    }

    @OuterVisible
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @OuterVisible
    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    @OuterVisible
    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    @OuterVisible
    public void setParams(String params) {
        this.params = params;
    }

    @OuterVisible
    public void setResult(int result) {
        this.result = result;
    }

    @OuterVisible
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @OuterVisible
    public void setService(String service) {
        this.service = service;
    }
}
