package unnamed;

/**
 * Told by the main tab host when the current tab is set or tapped again.
 */
public interface ScrollableTab {
    /**
     * @param tabId the tag of the current tab
     */
    void onClick(String tabId);
}
