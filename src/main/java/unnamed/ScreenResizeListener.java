package unnamed;

/**
 * Implemented by list sub-adapters that recompute their layout when the screen size changes
 * (rotation, fold, window resize); the fragment that holds them calls it.
 */
public interface ScreenResizeListener {
    /**
     * The screen size changed: recompute the layout.
     */
    void onScreenResize();
}
