package unnamed;

/**
 * The column layout sizes of LayoutUtils (grid cover width, span count, gaps) under the name that
 * the column adapters use.
 */
public final class EdgePaddingUtils extends LayoutUtils {
    private EdgePaddingUtils() {
    }
}
