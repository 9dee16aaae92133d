/*
 * Response body holding five first-time records for the user, each kept as a raw string with a
 * plain getter and setter. Nothing here parses, orders or validates the values, so a missing one
 * stays null and callers that compare times must parse the strings themselves.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class GetUserFirstOrderInfoResp extends BaseCloudRESTfulResp {
    /**
     * 用户首充时间
     */
    public String firstRechargeTime;

    /**
     * 首次消费时间包括充值时间和消费时间
     */
    public String firstConsumeTime;

    /**
     * 首次vip时间
     */
    public String firstVips;

    /**
     * 首次订阅时间
     */
    public String firstSubscriptions;

    /**
     * 首次续费时间
     */
    public String firstRenewals;

    /**
     * Getters and setters come in alphabetical order rather than field order, and each reads or
     * writes one string field with no conversion.
     */
    public String getFirstConsumeTime() {
        return firstConsumeTime;
    }

    public String getFirstRechargeTime() {
        return firstRechargeTime;
    }

    public String getFirstRenewals() {
        return firstRenewals;
    }

    public String getFirstSubscriptions() {
        return firstSubscriptions;
    }

    public String getFirstVips() {
        return firstVips;
    }

    public void setFirstConsumeTime(String firstConsumeTime) {
        this.firstConsumeTime = firstConsumeTime;
    }

    public void setFirstRechargeTime(String firstRechargeTime) {
        this.firstRechargeTime = firstRechargeTime;
    }

    public void setFirstRenewals(String firstRenewals) {
        this.firstRenewals = firstRenewals;
    }

    public void setFirstSubscriptions(String firstSubscriptions) {
        this.firstSubscriptions = firstSubscriptions;
    }

    public void setFirstVips(String firstVips) {
        this.firstVips = firstVips;
    }
}
