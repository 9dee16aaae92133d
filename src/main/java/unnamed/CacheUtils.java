/*
 * Shared helpers: a segment comparator, a native value scaled by a time-unit factor, a 4096-byte
 * buffer and a mutable segment type.
 */
package unnamed;

import com.apm.insight.nativecrash.NativeImpl;

import java.util.Comparator;

public class CacheUtils {
    // 按结束位置（start + length）降序排列
    public static final Comparator<Segment> SORT_BY_END = new Comparator<Segment>() {
        public int compare(Segment first, Segment second) {
            int firstEnd = first.start + first.length;
            int secondEnd = second.start + second.length;
            // Ends 10 (0+10) and 8 (5+3) give -1, so the first segment sorts first; equal ends
            // give 0.
            return firstEnd != secondEnd ? (firstEnd > secondEnd ? -1 : 1) : 0;
        }
    };
    public static long scaledNativeValue(int key) {
        return NativeImpl.c(key) * Units.TimeUnit2.getFactor();
    }
    public static byte[] BUFFER = new byte[4096];

    public static class Segment {
        public int start;
        public int length;
        public String label = "unknown";
    }
}
