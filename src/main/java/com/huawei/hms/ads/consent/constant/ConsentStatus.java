/*
 * Defines three consent states, each tied to an integer code (0 to 2), and maps a code back to its
 * state so that forValue(getValue()) returns the same constant.
 */
package com.huawei.hms.ads.consent.constant;

import com.huawei.hms.ads.consent.ConsentException;
import com.huawei.hms.ads.consent.annotations.OuterVisible;

@OuterVisible
public enum ConsentStatus {
    PERSONALIZED(0),
    NON_PERSONALIZED(1),
    UNKNOWN(2);

    public int value;

    private ConsentStatus(int value) {
        this.value = value;
    }

    @OuterVisible
    public static ConsentStatus forValue(int value) {
        if (value == 0) {
            return PERSONALIZED;
        }
        if (value == 1) {
            return NON_PERSONALIZED;
        }
        if (value == 2) {
            return UNKNOWN;
        }
        // A code outside 0 to 2, such as 3 or -1, throws ConsentException rather than defaulting
        // to UNKNOWN.
        throw new ConsentException("invalid ConsentStatus value: " + value);
    }

    @OuterVisible
    public int getValue() {
        return this.value;
    }
}
