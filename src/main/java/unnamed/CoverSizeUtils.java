package unnamed;

/**
 * Widths of book covers in the bookstore lists, following the current screen layout (phone, pad,
 * landscape, multi-window). The sizes are those of {@link CatalogLayoutUtils}.
 */
public final class CoverSizeUtils {

    private CoverSizeUtils() {
    }

    /**
     * @return cover width in px of a book in a vertical list row
     */
    public static int getListCoverWidth() {
        return CatalogLayoutUtils.getListCoverWidth();
    }

    /**
     * @return cover width in px of a book in a grid row (the layout width minus edge paddings and gaps,
     *         shared by the grid's columns)
     */
    public static int getGridCoverWidth() {
        return CatalogLayoutUtils.getGridCoverWidth();
    }
}
