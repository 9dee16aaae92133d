// Stand-in for the PPS ads SDK utility IntervalParser: reads an interval setting (minutes); blank or bad text gives 0.
package com.huawei.openalliance.ad.utils;

public final class IntervalParser {
    private IntervalParser() {
    }

    public static int parseInterval(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        try {
            int v = Integer.parseInt(value.trim());
            return v < 0 ? 0 : v;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
