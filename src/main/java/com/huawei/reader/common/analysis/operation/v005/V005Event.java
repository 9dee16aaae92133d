/*
 * Subscription-style analytics event on CustomFieldHolder carrying a detail id, a date range, a
 * period, money, a search query, an auto-renew flag and a payment result, all as strings. Gson
 * serializes them under their field names or @SerializedName keys. The constructor sets only
 * ifType, so every other field starts null and is filled by setters.
 */
package com.huawei.reader.common.analysis.operation.v005;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import unnamed.CustomFieldHolder;

public final class V005Event extends CustomFieldHolder {
    /**
     * These string constants are for callers to pass in; nothing in this class reads them.
     */
    public static final String MONTHLY_PACKAGE = "0000";

    // 自动续订
    public static final String AUTO_RENEW_YES = "1";

    // 不自动续订
    public static final String AUTO_RENEW_NO = "2";

    @SerializedName("detailid")
    public String detailId;

    public String startDate;

    public String endDate;

    @SerializedName("iftype")
    public String ifType;

    public String name;

    public String period;

    public String money;

    @SerializedName("srch_query")
    public String searchQuery;

    public String isAuto;

    public String payResult;

    public V005Event(@NonNull String ifType) {
        this.ifType = ifType;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Maps a null ifType to "" so callers get a non-null string. The stored field stays null, and
     * Gson, which reads fields rather than getters, still sees null.
     */
    public String getIfType() {
        return (ifType == null) ? "" : ifType;
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
}
