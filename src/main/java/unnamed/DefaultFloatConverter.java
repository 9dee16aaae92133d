package unnamed;

/**
 * Damping of a pull: the step toward the wanted offset shrinks as the pull nears the size of the
 * header or footer (range), so the view follows the finger more and more slowly.
 */
public class DefaultFloatConverter implements FloatConverter {
    /**
     * Below this share of the range the pull is followed at half speed at most.
     */
    private static final float MAX_FACTOR = 0.5f;

    @Override
    public float convert(float input, float range) {
        if (range <= 0) {
            return input * MAX_FACTOR;
        }
        float factor = MAX_FACTOR * (1 - Math.min(Math.abs(input), range) / (2 * range));
        return input * factor;
    }
}
