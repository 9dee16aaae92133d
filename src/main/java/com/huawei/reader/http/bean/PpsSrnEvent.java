/*
 * Carries one conversion event together with device and network details. Every field is a String,
 * including the flag-like ones. The nested ConversionType enum supplies the strings for
 * conversionType, and Gson maps the oaid field to the JSON key "oaId".
 */
package com.huawei.reader.http.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

/**
 * PPS SRN 转化事件
 */
public class PpsSrnEvent extends CustomFieldHolder implements Serializable {
    /**
     * Fixed so serialized events stay compatible when the class changes.
     */
    public static final long serialVersionUID = 4511600029623102163L;

    /**
     * 运营商
     */
    public String carrier;

    /**
     * 转化时间
     */
    public String conversionTime;

    /**
     * 转化类型
     */
    public String conversionType;

    /**
     * gaid是否开启
     */
    public String gaidTrackingEnabled;

    /**
     * 设备的IP地址
     */
    public String ip;

    /**
     * 设备的联网类型
     */
    public String networkType;

    /**
     * 设备的oaid
     */
    @SerializedName("oaId")
    public String oaid;

    /**
     * 跟踪是否开启
     */
    public String trackingEnabled;

    /**
     * UA
     */
    public String userAgent;

    public String getCarrier() {
        return carrier;
    }

    public String getConversionTime() {
        return conversionTime;
    }

    public String getConversionType() {
        return conversionType;
    }

    /**
     * Returned exactly as stored; the flag is a string, and no boolean conversion happens here.
     */
    public String getGaidTrackingEnabled() {
        return gaidTrackingEnabled;
    }

    public String getIp() {
        return ip;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOaid() {
        return oaid;
    }

    public String getTrackingEnabled() {
        return trackingEnabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setConversionTime(String conversionTime) {
        this.conversionTime = conversionTime;
    }

    /**
     * Takes any string. ConversionType.getConversionType() yields "activate", "paid" or "read",
     * and nothing here checks that the argument is one of them.
     */
    public void setConversionType(String conversionType) {
        this.conversionType = conversionType;
    }

    public void setGaidTrackingEnabled(String gaidTrackingEnabled) {
        this.gaidTrackingEnabled = gaidTrackingEnabled;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setTrackingEnabled(String trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 转化类型
     */
    public enum ConversionType {
        /**
         * 激活类型转化
         */
        ACTIVATE("activate"),

        /**
         * 支付类型转化
         */
        PAID("paid"),

        /**
         * 阅读类型转化
         */
        READ("read");

        /**
         * 转化类型
         */
        public String conversionType;

        /**
         * Each constant keeps its lowercase string; for example, PAID holds "paid", which differs
         * from name() ("PAID"). Use getConversionType(), not name() or toString(), when this
         * string is needed.
         */
        ConversionType(String conversionType) {
            this.conversionType = conversionType;
        }

        public String getConversionType() {
            return conversionType;
        }
    }
}
