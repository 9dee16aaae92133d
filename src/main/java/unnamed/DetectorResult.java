/*
 * Pairs a ZXing bit matrix with the pattern points found for it. Both fields are final, and the
 * array is stored as passed.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

public class DetectorResult {
    public final BitMatrix bits;

    public final PatternPoint[] points;

    public DetectorResult(BitMatrix bits, PatternPoint[] points) {
        this.bits = bits;
        this.points = points;
    }

    public final BitMatrix getBits() {
        return this.bits;
    }

    public final PatternPoint[] getPoints() {
        return this.points;
    }

}
