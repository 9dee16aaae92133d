package unnamed;

/**
 * An alignment pattern point in a QR Code, with its estimated module size and the number of
 * estimates combined into it.
 */
public final class AlignmentPattern extends PatternPoint {

    public final int count;
    public final float estimatedModuleSize;

    public AlignmentPattern(float posX, float posY, float estimatedModuleSize) {
        this(posX, posY, estimatedModuleSize, 1);
    }

    public AlignmentPattern(float posX, float posY, float estimatedModuleSize, int count) {
        super(posX, posY);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public float getEstimatedModuleSize() {
        return estimatedModuleSize;
    }

    /**
     * <p>Determines if this alignment pattern "about equals" an alignment pattern at the stated
     * position and size -- meaning, it is at nearly the same center with nearly the same size.</p>
     */
    public boolean aboutEquals(float moduleSize, float i, float j) {
        // i is the row (y) and j the column (x). Both must be within one module size of this
        // center. The size difference must be at most 1 or at most the current estimate.
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    /**
     * 合并估算矫正图
     * Combines this object's current estimate of the position and module size
     * with a new estimate. It returns a new {@code AlignmentPattern} containing an average of the two.
     */
    public AlignmentPattern combineEstimate(float i, float j, float newModuleSize) {
        // Weighted running average. Example: count 2, x 10, new j 13 gives (2*10+13)/3 = 11 with
        // count 3.
        int combinedCount = count + 1;
        float combinedX = (count * getX() + j) / combinedCount;
        float combinedY = (count * getY() + i) / combinedCount;
        float combinedModuleSize = (count * estimatedModuleSize + newModuleSize) / combinedCount;
        return new AlignmentPattern(combinedX, combinedY, combinedModuleSize, combinedCount);
    }

}
