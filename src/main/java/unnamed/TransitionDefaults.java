package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Default transition for an {@link ImageTransformConfig}.
 *
 */
public final class TransitionDefaults {
    /**
     * Returns the default {@link TransitionOptions}, which is none.
     *
     * @param config the config asking for a transition
     * @return always null
     */
    public static TransitionOptions defaultTransition(ImageTransformConfig config) {
        // Always returns null, so callers must cope with having no transition.
        return null;
    }
}
