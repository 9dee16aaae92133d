/*
 * Immutable 2D point with value equality, used to put three QR finder-pattern points into a fixed
 * order. orderBestPatterns rearranges the given array in place using pairwise distances and a
 * cross product.
 */
package unnamed;

import com.google.zxing.common.detector.MathUtils;

public class ScanPoint {
    public final float x;
    public final float y;

    public ScanPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Qr Code Point定位
     *
     * @return result<0小于180， >0大于180
     */
    public static float crossProduct(ScanPoint ft, ScanPoint qr, ScanPoint st) {
        // Computes the z value of (st − qr) × (ft − qr); for example qr (0,0), ft (1,0) and st
        // (0,1) give 0·0 − 1·1 = −1.
        float c = qr.x;
        float d = qr.y;
        return (st.x - c) * (ft.y - d) - (st.y - d) * (ft.x - c);
    }

    public static float distance(ScanPoint firstPattern, ScanPoint secondPattern) {
        return MathUtils.distance(firstPattern.x, firstPattern.y, secondPattern.x, secondPattern.y);
    }

    /**
     * The point opposite the longest side goes to index 1, the other two to 0 and 2, swapped when
     * their cross product is negative; for example (0,0), (3,0), (0,4) has its longest side
     * between indexes 1 and 2, a cross product of −12, and ends as (0,4), (0,0), (3,0). The array
     * needs at least three elements.
     */
    public static void orderBestPatterns(final ScanPoint[] patterns) {
        float zeroOneDistance = distance(patterns[0], patterns[1]);
        float oneTwoDistance = distance(patterns[1], patterns[2]);
        float zeroTwoDistance = distance(patterns[0], patterns[2]);
        ScanPoint pointX;
        ScanPoint pointY;
        ScanPoint pointZ;
        if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
            pointX = patterns[0];
            pointY = patterns[1];
            pointZ = patterns[2];
        } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
            pointX = patterns[1];
            pointY = patterns[0];
            pointZ = patterns[2];
        } else {
            pointX = patterns[2];
            pointY = patterns[0];
            pointZ = patterns[1];
        }
        if (crossProduct(pointY, pointX, pointZ) < 0.0f) {
            ScanPoint temp = pointY;
            pointY = pointZ;
            pointZ = temp;
        }

        patterns[0] = pointY;
        patterns[1] = pointX;
        patterns[2] = pointZ;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ScanPoint) {
            ScanPoint ft = (ScanPoint) o;
            return x == ft.x && y == ft.y;
        }
        return false;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    @Override
    public final int hashCode() {
        // Combines the bit patterns of both coordinates.
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public final String toString() {
        return "(" + x + ',' + y + ')';
    }
}
