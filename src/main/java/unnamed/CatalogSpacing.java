package unnamed;

import com.huawei.reader.content.impl.R;

/**
 * Spacing of the catalog lists: the side margin of a page of books (reader_margin_xl, in px), also
 * used as the vertical gap of the two-column grids.
 */
public final class CatalogSpacing {

    /**
     * Side margin in px (reader_margin_xl).
     */
    public static final int margin = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_xl);

    private CatalogSpacing() {
    }
}
