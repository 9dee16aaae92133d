package unnamed;

/**
 * Both methods return the badge view, letting calls be chained.
 */
public interface Badgeable {

    /**
     * Set tip shown/hidden.
     *
     * @param show Indicate if display badge tip.
     * @return Current badge tip view.
     */
    Badge setBadgeShown(boolean show);

    /**
     * Set tip number to be displayed.
     *
     * @param num The content showing in the tip.
     * @return Current badge tip view.
     */
    Badge setBadgeCount(int num);
}
