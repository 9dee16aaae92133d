package unnamed;

/**
 * Gaps and cover widths of the catalog grids under the name the book grid adapters use; they are
 * those of {@link CatalogDimens} and {@link CatalogLayoutUtils}.
 */
public final class GridDimens {
    private GridDimens() {
    }

    /**
     * @return horizontal gap in px between two columns of a grid
     */
    public static int getGridHGap() {
        return CatalogDimens.getGridHGap();
    }

    /**
     * @return vertical gap in px between two rows of a grid
     */
    public static int getGridVGap() {
        return CatalogLayoutUtils.getGridVGap();
    }

    /**
     * @return cover width in px of a book in a list row
     */
    public static int getListCoverWidth() {
        return CatalogDimens.getListCoverWidth();
    }
}
