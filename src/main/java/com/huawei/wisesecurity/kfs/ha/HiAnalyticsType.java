/*
 * Three report types, each bound to an integer code that getCode returns; the codes are 0, 1 and
 * 3, so 2 is skipped.
 */
package com.huawei.wisesecurity.kfs.ha;

public enum HiAnalyticsType {
    HIANALYTICS_OPERATION(0),
    HIANALYTICS_MAINTENANCE(1),
    HIANALYTICS_DIFF(3);

    public final int type;

    public int getCode() {
        return this.type;
    }

    HiAnalyticsType(int i) {
        this.type = i;
    }
}
