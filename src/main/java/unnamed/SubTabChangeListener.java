package unnamed;

/**
 * A SubTabListener that a pager adapter implements to follow the selected sub tab with its pages.
 */
public interface SubTabChangeListener extends SubTabListener {
}
