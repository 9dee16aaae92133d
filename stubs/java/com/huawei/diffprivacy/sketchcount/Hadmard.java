// Stand-in for the differential-privacy SDK's Hadmard: an entry of the (Sylvester) Hadamard matrix, +1 or -1, that
// LocalSketch's Hadamard mode reports one of.
package com.huawei.diffprivacy.sketchcount;

public final class Hadmard {
    private Hadmard() {
    }

    public static int getValue(int row, int column) {
        return Integer.bitCount(row & column) % 2 == 0 ? 1 : -1;
    }
}
