/*
 * Gives typed getters and putters for a fixed set of keys, stored through the SP helpers of
 * SafeConfigBase under the store name passed to the superclass. One shared INSTANCE is exposed
 * through getInstance. Each put/get pair uses the same key string, so a value written by putXxx is
 * read back by the matching getXxx.
 */
package com.huawei.hvi.ability.util.config;

import com.huawei.hvi.ability.component.store.config.SafeConfigBase;

/**
 * AbilityConfig
 */
public final class AbilityConfig extends SafeConfigBase {
    public static final AbilityConfig INSTANCE = new AbilityConfig();

    public AbilityConfig() {
        super("OTT_IPTV");
    }

    public static AbilityConfig getInstance() {
        return INSTANCE;
    }

    public void putUuidWithSp(String value) {
        putWithSP("uuid", value);
    }

    public String getUuidWithSp() {
        return getStringWithSP("uuid");
    }

    public void putSerialNumberWithSp(int value) {
        putWithSP("serialNumber", value);
    }

    public int getSerialNumberWithSp() {
        return getIntWithSP("serialNumber");
    }

    public void putSdPathWithSp(String value) {
        putWithSP("sdPath", value);
    }

    public String getSdPathWithSp() {
        return getStringWithSP("sdPath");
    }

    /**
     * Only a reader exists for this key; nothing in this class writes it.
     */
    public String getSkipImeiValueWithSp() {
        return getStringWithSP("skip_device_info_IMEI");
    }

    public boolean isTrackLimitedWithSp() {
        return getBooleanWithSP("isTrackLimited");
    }

    public void putTrackLimitedWithSp(boolean value) {
        putWithSP("isTrackLimited", value);
    }

    public void putOaidWithSp(String value) {
        putWithSP("oaid", value);
    }

    public String getOaidWithSp() {
        return getStringWithSP("oaid");
    }
}
