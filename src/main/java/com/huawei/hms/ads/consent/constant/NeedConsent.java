/*
 * Two-valued consent requirement with codes 1 and 2, whose forValue never throws.
 */
package com.huawei.hms.ads.consent.constant;

import com.huawei.hms.ads.consent.annotations.OuterVisible;

@OuterVisible
public enum NeedConsent {
    NEED_CONSENT(1),
    NOT_NEED_CONSENT(2);

    public final int value;

    private NeedConsent(int value) {
        this.value = value;
    }

    @OuterVisible
    public static NeedConsent forValue(int value) {
        // Only 2 yields NOT_NEED_CONSENT; every other code, including 0 or 3, falls back to
        // NEED_CONSENT.
        return value != 2 ? NEED_CONSENT : NOT_NEED_CONSENT;
    }

    @OuterVisible
    public int getValue() {
        return this.value;
    }
}
