package unnamed;

/**
 * A tab page told that its tab was tapped again while shown (it scrolls back to the top and
 * refreshes).
 */
public interface FragmentPageObserver {
    void onTabReSelected();
}
