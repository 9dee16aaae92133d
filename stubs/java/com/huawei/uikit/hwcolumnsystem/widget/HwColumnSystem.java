// Stand-in for the HwUIKit class HwColumnSystem: the responsive column grid. The screen width picks
// 4, 8 or 12 columns; a spec such as "c4m24g24-c8m24g24-c12m24g24" gives margin and gutter (dp)
// for each column count (default 24 and 24).
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HwColumnSystem {
    private static final Pattern SPEC = Pattern.compile("c(\\d+)m(\\d+)g(\\d+)");

    private final DisplayMetrics metrics;

    private final Map<Integer, int[]> marginGutterDp = new HashMap<>();

    private int columnType;

    public HwColumnSystem(Context context) {
        this(context, null);
    }

    public HwColumnSystem(Context context, String spec) {
        metrics = context.getResources().getDisplayMetrics();
        if (spec != null) {
            Matcher m = SPEC.matcher(spec);
            while (m.find()) {
                marginGutterDp.put(Integer.parseInt(m.group(1)),
                    new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))});
            }
        }
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getTotalColumnCount() {
        float widthDp = metrics.widthPixels / metrics.density;
        if (widthDp < 600) {
            return 4;
        }
        return widthDp < 840 ? 8 : 12;
    }

    private int[] marginGutterPx() {
        int[] dp = marginGutterDp.get(getTotalColumnCount());
        if (dp == null) {
            dp = new int[] {24, 24};
        }
        return new int[] {Math.round(dp[0] * metrics.density), Math.round(dp[1] * metrics.density)};
    }

    public int getGutter() {
        return marginGutterPx()[1];
    }

    public int getMargin() {
        return marginGutterPx()[0];
    }

    /** Width of one column in pixels. */
    public float getSingleColumnWidth() {
        int total = getTotalColumnCount();
        int[] mg = marginGutterPx();
        return Math.max(0f, (metrics.widthPixels - 2f * mg[0] - (total - 1f) * mg[1]) / total);
    }

    /** Width of that many columns with the gutters between them, in pixels. */
    public int getColumnWidth(int columns) {
        int n = Math.max(1, Math.min(columns, getTotalColumnCount()));
        return Math.round(n * getSingleColumnWidth() + (n - 1) * getGutter());
    }
}
