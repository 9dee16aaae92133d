/*
 * Pairs a bit matrix with a list of point arrays so both travel together as one value; the
 * constructor stores both references as given, in final fields.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

import java.util.List;

/** Bit matrix and pattern points tuple.
 *
 */
public final class BitsAndPoints {
    public final BitMatrix bits;
    public final List<PatternPoint[]> points;

    public BitsAndPoints(BitMatrix bits, List<PatternPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List<PatternPoint[]> getPoints() {
        return points;
    }
}
