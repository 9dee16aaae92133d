package com.huawei.reader.audiobooksdk.impl.account.constant;

/**
 * Account system the audio book SDK logs in with.
 */
public enum LoginType {
    /**
     * HUAWEI ID through HMS Core (the host's account).
     */
    HmsLogin,

    /**
     * HUAWEI ID through the older HwID SDK.
     */
    HwidLogin
}
