/*
 * Holder pairing a detected value with a start/end array and two ScanPoints at x1 and x2 on row y,
 * where equality and hashCode depend on value alone.
 */
package unnamed;

public final class ScanDetection {
    public final int value;
    public final int[] startEnd;
    public final ScanPoint[] resultPoints;

    public ScanDetection(int value, int[] startEnd, int x1, int x2, int y) {
        this.value = value;
        this.startEnd = startEnd;
        this.resultPoints = new ScanPoint[]{new ScanPoint(x1, y), new ScanPoint(x2, y)};
    }

    public ScanPoint[] getResultPoints() {
        return resultPoints;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScanDetection)) {
            return false;
        }
        ScanDetection that = (ScanDetection) o;
        // Detections with equal values are equal even when their positions differ.
        return this.value == that.value;
    }
    
    public int getValue() {
        return value;
    }
    
    public int[] getStartEnd() {
        // Returns the same array passed to the constructor, so a change made by either side is
        // visible to both.
        return startEnd;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
