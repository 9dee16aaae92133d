package unnamed;

/**
 * Told by the QR decoder whether the code was read mirrored. In a mirrored code the bottom-left and
 * top-right finder patterns trade places, so the points found for them are swapped back.
 */
public final class MirrorCorrectable {
    private final boolean mirrored;

    public MirrorCorrectable(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Swaps the first and third point (bottom-left and top-right finder patterns) of a mirrored
     * code; points of an unmirrored code, or fewer than three, are left as they are.
     */
    public void applyMirroredCorrection(PatternPoint[] points) {
        if (!mirrored || points == null || points.length < 3) {
            return;
        }
        PatternPoint bottomLeft = points[0];
        points[0] = points[2];
        points[2] = bottomLeft;
    }
}
