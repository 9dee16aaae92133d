/*
 * Privacy regions, each with a fixed integer value: EUROPE is 0 and SECOND_CENTER is 1.
 */
package com.huawei.reader.common.country;

public enum PrivacyArea {
    EUROPE(0),

    SECOND_CENTER(1);

    public int value;

    PrivacyArea(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
