/*
 * Maps VAST version strings to enum constants. Each constant keeps its version text, and
 * getVerFromStr does an exact-match lookup that falls back to VAST_30.
 */
package com.huawei.openalliance.ad.constant;

/**
 * VAST协议版本
 */
public enum VastVersion {
    /**
     * vast协议版本2.0
     */
    VAST_20("2.0"),

    /**
     * vast协议版本3.0
     */
    VAST_30("3.0");

    public String version;

    VastVersion(String version) {
        this.version = version;
    }

    /**
     * 根据字符串获取枚举
     *
     * @param ver 版本字符串
     * @return 版本枚举
     */
    public static VastVersion getVerFromStr(String ver) {
        // values() returns the constants in declaration order, so VAST_20 is checked first.
        for (VastVersion vastVersion : VastVersion.values()) {
            if (vastVersion.getVersion().equals(ver)) {
                return vastVersion;
            }
        }
        // This line is reached for null or unmatched text: "4.0", "2" or null all give VAST_30,
        // while "2.0" gives VAST_20.
        return VAST_30;
    }

    public String getVersion() {
        return version;
    }
}
