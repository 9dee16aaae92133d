/*
 * Holds the fields of one maintenance event as a plain data bean. The @SerializedName annotations
 * give Gson the JSON key for each field, on top of whatever OMBaseEvent carries. Callers fill it
 * through the setters or by writing the public fields directly, since both reach the same storage,
 * and no method checks or converts a value. The class declares no constructor, so the implicit
 * no-argument one leaves the String and object fields null and the two int fields at 0 until they
 * are set.
 */
package com.huawei.reader.common.analysis.maintenance.om110;

import com.google.gson.annotations.SerializedName;
import com.huawei.reader.common.analysis.maintenance.base.OMBaseEvent;

import unnamed.ContentSource;
import unnamed.VendorInfo;

public class OM110Event extends OMBaseEvent {
    /**
     * startTs and endTs are kept as plain Strings, so no format is enforced and nothing here
     * checks that the end comes after the start.
     */
    @SerializedName("startts")
    public String startTs;

    @SerializedName("endts")
    public String endTs;

    @SerializedName("errorcode")
    public String errorCode;

    @SerializedName("httpcode")
    public String httpCode;

    @SerializedName("iftype")
    public String ifType;

    /**
     * Being a primitive int, acceleration can never be absent: an event that never had it set
     * carries 0, and Gson writes that 0 instead of leaving the key out.
     */
    @SerializedName("acceleration")
    public int acceleration;

    @SerializedName("clientcode")
    public String clientCode;

    /**
     * Like acceleration, this int reads 0 when never set, so a real 0 cannot be told apart from an
     * unset value.
     */
    @SerializedName("free_traffic_status")
    public int freeTrafficStatus;

    @SerializedName("sponsor")
    public ContentSource sponsor;

    @SerializedName("vendor")
    public VendorInfo vendor;

    /**
     * customdata is one opaque String; nothing in this class builds or parses its content.
     */
    @SerializedName("customdata")
    public String customdata;

    @SerializedName("protocol")
    public String protocol;

    /**
     * The JSON key contains a hyphen, which no Java identifier can hold, so this annotation is the
     * only thing that maps the key to xTraceId.
     */
    @SerializedName("x-traceId")
    public String xTraceId;

    @SerializedName("description")
    public String description;

    public int getAcceleration() {
        return this.acceleration;
    }

    public String getClientCode() {
        return this.clientCode;
    }

    public String getCustomdata() {
        return this.customdata;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndTs() {
        return this.endTs;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public int getFreeTrafficStatus() {
        return this.freeTrafficStatus;
    }

    public String getHttpCode() {
        return this.httpCode;
    }

    public String getIfType() {
        return this.ifType;
    }

    public String getProtocol() {
        return this.protocol;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the ContentSource show up
     * in this event as well.
     */
    public ContentSource getSponsor() {
        return this.sponsor;
    }

    public String getStartTs() {
        return this.startTs;
    }

    public VendorInfo getVendor() {
        return this.vendor;
    }

    public String getxTraceId() {
        return this.xTraceId;
    }

    public void setAcceleration(int acceleration) {
        this.acceleration = acceleration;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setCustomdata(String customdata) {
        this.customdata = customdata;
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

    public void setFreeTrafficStatus(int freeTrafficStatus) {
        this.freeTrafficStatus = freeTrafficStatus;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setIfType(String ifType) {
        this.ifType = ifType;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setSponsor(ContentSource sponsor) {
        this.sponsor = sponsor;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setVendor(VendorInfo vendor) {
        this.vendor = vendor;
    }

    public void setxTraceId(String xTraceId) {
        this.xTraceId = xTraceId;
    }
}
