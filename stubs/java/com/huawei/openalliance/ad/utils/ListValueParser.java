// Stand-in for the PPS ads SDK utility ListValueParser: reads comma-separated list settings and count settings.
package com.huawei.openalliance.ad.utils;

import java.util.ArrayList;
import java.util.List;

public final class ListValueParser {
    private ListValueParser() {
    }

    /** The whole value is trimmed, not each entry: "a, b" gives "a" and " b". */
    public static List<String> parseList(String value) {
        List<String> out = new ArrayList<String>();
        if (value == null || value.trim().isEmpty()) {
            return out;
        }
        for (String s : value.trim().split(",")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    public static int parseCount(String value) {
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
