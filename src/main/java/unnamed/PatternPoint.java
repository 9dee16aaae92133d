package unnamed;

/**
 * A point of interest in a scanned image (a finder or alignment pattern centre, an end of a bar code row), in
 * pixel coordinates.
 */
public class PatternPoint {
    private final float x;
    private final float y;

    public PatternPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof PatternPoint) {
            PatternPoint point = (PatternPoint) other;
            return x == point.x && y == point.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "(" + x + ',' + y + ')';
    }

    /**
     * Orders three finder points as bottom-left, top-left, top-right: the top-left one is the point opposite the
     * longest side, and the other two are swapped when needed so that the turn from bottom-left through top-left
     * to top-right is the right one.
     */
    public static void orderBestPatterns(PatternPoint[] patterns) {
        float zeroOneDistance = distance(patterns[0], patterns[1]);
        float oneTwoDistance = distance(patterns[1], patterns[2]);
        float zeroTwoDistance = distance(patterns[0], patterns[2]);

        PatternPoint pointA;
        PatternPoint pointB;
        PatternPoint pointC;
        if (oneTwoDistance >= zeroOneDistance && oneTwoDistance >= zeroTwoDistance) {
            pointB = patterns[0];
            pointA = patterns[1];
            pointC = patterns[2];
        } else if (zeroTwoDistance >= oneTwoDistance && zeroTwoDistance >= zeroOneDistance) {
            pointB = patterns[1];
            pointA = patterns[0];
            pointC = patterns[2];
        } else {
            pointB = patterns[2];
            pointA = patterns[0];
            pointC = patterns[1];
        }

        if (crossProductZ(pointA, pointB, pointC) < 0.0f) {
            PatternPoint temp = pointA;
            pointA = pointC;
            pointC = temp;
        }

        patterns[0] = pointA;
        patterns[1] = pointB;
        patterns[2] = pointC;
    }

    public static float distance(PatternPoint first, PatternPoint second) {
        float dx = first.x - second.x;
        float dy = first.y - second.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float crossProductZ(PatternPoint pointA, PatternPoint pointB, PatternPoint pointC) {
        float bx = pointB.x;
        float by = pointB.y;
        return ((pointC.x - bx) * (pointA.y - by)) - ((pointC.y - by) * (pointA.x - bx));
    }
}
