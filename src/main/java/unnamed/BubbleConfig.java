package unnamed;

/**
 * The settings of a floating bubble layout that FloatingBubbleCalculator scales and spaces the
 * bubbles by: the largest scale, the offset past which a bubble stops growing, the extra scale of
 * the selected bubble, and how far two bubbles may overlap.
 */
public class BubbleConfig {
    private final float maxScale;
    private final float visibleCriticalOffsetY;
    private final float selectedScaleRelativeOther;
    private final float maxCoverFactor;

    public BubbleConfig(float maxScale, float visibleCriticalOffsetY, float selectedScaleRelativeOther,
        float maxCoverFactor) {
        this.maxScale = maxScale;
        this.visibleCriticalOffsetY = visibleCriticalOffsetY;
        this.selectedScaleRelativeOther = selectedScaleRelativeOther;
        this.maxCoverFactor = maxCoverFactor;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getVisibleCriticalOffsetY() {
        return visibleCriticalOffsetY;
    }

    public float getSelectedScaleRelativeOther() {
        return selectedScaleRelativeOther;
    }

    public float getMaxCoverFactor() {
        return maxCoverFactor;
    }
}
