package unnamed;

/**
 * Told by a shelf BookImageView when its start view (the opening animation's view) changes
 * visibility; 1 means it is visible.
 */
public interface StartViewVisibleListener {
    /**
     * @param visibility 1 when the start view became visible
     */
    void onStartViewVisibleChange(int visibility);
}
