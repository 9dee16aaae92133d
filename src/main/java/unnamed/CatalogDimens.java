package unnamed;

/**
 * Dimensions of the bookstore catalog lists that follow the screen layout (phone, pad, landscape):
 * cover widths and the gaps between items. The values are those of {@link CatalogLayoutUtils}.
 */
public final class CatalogDimens {

    private CatalogDimens() {
    }

    /**
     * @return cover width in px of a book in a grid (columns share the width left by edge paddings and
     *         gaps)
     */
    public static int getGridCoverWidth() {
        return CatalogLayoutUtils.getGridCoverWidth();
    }

    /**
     * @return cover width in px of a book in a list row
     */
    public static int getListCoverWidth() {
        return CatalogLayoutUtils.getListCoverWidth();
    }

    /**
     * @return gap in px between two items of a horizontally scrolling row
     */
    public static int getHorizontalScrollGap() {
        return CatalogLayoutUtils.getHorizontalScrollGap();
    }

    /**
     * @return horizontal gap in px between two columns of a grid (the gap that
     *         {@link #getGridCoverWidth()} leaves between covers)
     */
    public static int getGridHGap() {
        return CatalogLayoutUtils.getHorizontalScrollGap();
    }
}
