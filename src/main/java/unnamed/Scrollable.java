package unnamed;

/**
 * This interface delineates those objects which can indicate when they can and cannot be
 * scrolled.
 *
 */
public interface Scrollable {

    /**
     * Indicates to the caller if this object is currently in a state where it can be scrolled
     * vertically.
     *
     * @return <code>true</code> if this object can be scrolled vertically.
     */
    boolean canScrollVertically();

    /**
     * Indicates to the caller if this object is currently in a state where it can be scrolled
     * horizontally.
     *
     * @return <code>true</code> if this object can be scrolled horizontally.
     */
    boolean canScrollHorizontally();

}
