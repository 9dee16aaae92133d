package unnamed;

/**
 * Told when its tab is selected again: TabReselectListener under the name that its callers use.
 */
public interface FragmentPageObserver extends TabReselectListener {
}
