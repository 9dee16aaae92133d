/*
 * Holds the fields of one purchase-related analytics event as public strings plus one string
 * array, for Gson to turn into JSON. Annotated fields go out under their @SerializedName keys and
 * the rest under their own field names. A caller either uses the five-argument constructor to fix
 * the event kind and content identity, or starts empty. Either way it then fills amounts, payment
 * result and lists through setters or direct field writes. No method checks or converts a value,
 * so any field left unset stays null.
 */
package com.huawei.reader.common.analysis.operation.v004;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.operation.base.CommonEvent;

public final class V004Event extends CommonEvent {
    @SerializedName("column_aid")
    public String columnAid;

    @SerializedName("contentID")
    public String contentId;

    public String contentName;

    public String cash;

    public String coupon;

    public String virtual;

    public String buyAmount;

    @SerializedName("iftype")
    public String ifType;

    @SerializedName("srch_query")
    public String searchQuery;

    @SerializedName("Type")
    public String type;

    @SerializedName("expt_id")
    public String exptId;

    public String money;

    public String payResult;

    public String buyType;

    public String subType;

    /**
     * Keeps the array reference it is given, and setBuyList and getBuyList pass that same array in
     * and out, so later changes to its elements show up in the event.
     */
    public String[] buyList;

    public String aid;

    public V004Event() {
    }

    /**
     * Sets the five fields that have getters but no setters in this class; after this they change
     * only through direct writes to the public fields. The iftype argument lands in ifType, which
     * is serialized as "iftype".
     */
    public V004Event(String iftype, String contentId, String contentName, String type, String subType) {
        this.ifType = iftype;
        this.contentId = contentId;
        this.contentName = contentName;
        this.type = type;
        this.subType = subType;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(String buyAmount) {
        this.buyAmount = buyAmount;
    }

    public String[] getBuyList() {
        return buyList;
    }

    public void setBuyList(String[] buyList) {
        this.buyList = buyList;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getColumnAid() {
        return columnAid;
    }

    public void setColumnAid(String columnAid) {
        this.columnAid = columnAid;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getExptId() {
        return exptId;
    }

    public void setExptId(String exptId) {
        this.exptId = exptId;
    }

    public String getIfType() {
        return ifType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayResult() {
        return payResult;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }
}
