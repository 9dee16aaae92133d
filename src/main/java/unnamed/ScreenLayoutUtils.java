package unnamed;

/**
 * The layout sizes of CatalogLayoutUtils under the name that the older catalog list adapters
 * (content.impl.cataloglist.impl) use, and the gap between grid columns.
 */
public final class ScreenLayoutUtils extends CatalogLayoutUtils {

    private ScreenLayoutUtils() {
    }

    /**
     * The horizontal gap between grid columns: the gap that getGridCoverWidth leaves between
     * covers.
     */
    public static int getGridHGap() {
        return getHorizontalScrollGap();
    }
}
