package unnamed;

/**
 * Marks a tab fragment of the main screen whose search recommend keys follow the selected tab:
 * switching to it tells the recommend keys manager.
 */
public interface TabChangeAware {
}
