// Stand-in for the differential-privacy SDK's Generalization: turns a value into the label (histogram bucket) that
// LocalBitsHist reports: by its power of two (mode 1: 0 stays 0, 1 is 1, 2-3 are 2, 4-7 are 3 ...), by its power of
// ten (mode 2: 0 stays 0, 1-9 are 1, 10-99 are 2 ...), by tens (mode 3), or by custom lower bounds.
package com.huawei.diffprivacy.common;

public final class Generalization {
    private static final int MODE_LOG2 = 1;
    private static final int MODE_LOG10 = 2;
    private static final int MODE_DIVIDE10 = 3;

    private Generalization() {
    }

    public static int label(int data, int mode) {
        if (data <= 0) {
            return 0;
        }
        switch (mode) {
            case MODE_LOG2:
                return Integer.SIZE - Integer.numberOfLeadingZeros(data);
            case MODE_LOG10:
                return String.valueOf(data).length();
            case MODE_DIVIDE10:
                return data / 10;
            default:
                return data;
        }
    }

    /** The index of the last of the ascending lower bounds that the value reaches (0 below the first). */
    public static int labelCustom(int data, int[] bounds) {
        int label = 0;
        for (int i = 0; bounds != null && i < bounds.length; i++) {
            if (data >= bounds[i]) {
                label = i;
            }
        }
        return label;
    }
}
