/*
 * Debug override for whether consent is needed: 0 turns the override off, and 1 and 2 force the
 * need-consent answer either way; forValue and getValue convert between constants and codes.
 */
package com.huawei.hms.ads.consent.constant;

import com.huawei.hms.ads.consent.ConsentException;
import com.huawei.hms.ads.consent.annotations.OuterVisible;

@OuterVisible
public enum DebugNeedConsent {
    DEBUG_DISABLED(0),
    DEBUG_NEED_CONSENT(1),
    DEBUG_NOT_NEED_CONSENT(2);

    public final int value;

    private DebugNeedConsent(int value) {
        this.value = value;
    }

    @OuterVisible
    public static DebugNeedConsent forValue(int value) {
        if (value == 0) {
            return DEBUG_DISABLED;
        }
        if (value == 1) {
            return DEBUG_NEED_CONSENT;
        }
        if (value == 2) {
            return DEBUG_NOT_NEED_CONSENT;
        }
        // Any other code, such as -1 or 3, throws ConsentException instead of falling back to
        // DEBUG_DISABLED.
        throw new ConsentException("invalid DebugNeedConsent value: " + value);
    }

    @OuterVisible
    public int getValue() {
        return this.value;
    }
}
