package unnamed;

/**
 * A SubTabListener that a pager adapter implements to switch its page with the selected tab.
 */
public interface SubTabSelectedListener extends SubTabListener {
}
