/*
 * Mutable holder pairing an OAID string with a tracking flag; the constructor's isTrack argument
 * becomes isOaidTracking, and setters can change both later.
 */
package com.huawei.hvi.ability.stats.config;

/**
 * Ad相关配置
 */
public class AdConfig {
    public String oaid;

    public boolean isOaidTracking;

    public AdConfig(String oaid, boolean isTrack) {
        this.oaid = oaid;
        this.isOaidTracking = isTrack;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }


    public boolean isOaidTracking() {
        return isOaidTracking;
    }

    public void setOaidTracking(boolean oaidTracking) {
        isOaidTracking = oaidTracking;
    }
}
