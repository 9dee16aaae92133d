// Stand-in for the PPS ads SDK's inner ApiStatisticsReq: the SDK-side record of one API call (service, API name,
// result, result code, call time, cost, parameters) that the consent SDK's ApiStatisticsReq converts into through
// the SDK's obfuscated setters. Statistics are not sent anywhere here; the record only holds its values.
package com.huawei.openalliance.ad.beans.inner;

public class ApiStatisticsReq {
    private String service;
    private String apiName;
    private int result;
    private int resultCode;
    private long callTime;
    private long costTime;
    private String params;

    public void a(String service) {
        this.service = service;
    }

    public void b(String apiName) {
        this.apiName = apiName;
    }

    public void a(int result) {
        this.result = result;
    }

    public void b(int resultCode) {
        this.resultCode = resultCode;
    }

    public void a(long callTime) {
        this.callTime = callTime;
    }

    public void b(long costTime) {
        this.costTime = costTime;
    }

    public void c(String params) {
        this.params = params;
    }
}
