package unnamed;

/**
 * Edge spacing of the catalog columns, taken once when first used: the horizontal padding of a
 * column's title and loading rows, and the start margin of the first tab of a tab strip. It is the
 * screen's edge padding ({@link CatalogLayoutUtils#getEdgePadding()}).
 */
public final class LayoutDimens {
    public static final int PADDING = CatalogLayoutUtils.getEdgePadding();

    public static int marginStart = PADDING;

    private LayoutDimens() {
    }
}
