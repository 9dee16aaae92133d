/*
 * Names where a consent status came from, as integer codes 0 to 2; forValue turns a code back into
 * its constant, and getValue returns the code boxed as an Integer.
 */
package com.huawei.hms.ads.consent.constant;

import com.huawei.hms.ads.consent.ConsentException;
import com.huawei.hms.ads.consent.annotations.OuterVisible;

@OuterVisible
public enum ConsentStatusSource {
    UNKNOW(0),
    APP(1),
    SDK(2);

    public final int value;

    private ConsentStatusSource(int value) {
        this.value = value;
    }

    @OuterVisible
    public static ConsentStatusSource forValue(int value) {
        if (value == 0) {
            return UNKNOW;
        }
        if (value == 1) {
            return APP;
        }
        if (value == 2) {
            return SDK;
        }
        // Codes outside 0 to 2 throw rather than mapping to UNKNOW.
        throw new ConsentException("invalid ConsentStatusSource value: " + value);
    }

    @OuterVisible
    public Integer getValue() {
        return Integer.valueOf(this.value);
    }
}
