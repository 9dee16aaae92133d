package unnamed;

import com.huawei.reader.content.impl.R;

/**
 * Fixed sizes of the catalog views, in px, read once from the dimension resources.
 */
public final class CatalogConstants {

    /**
     * Spacing between banner pages and at the list edges (reader_padding_l).
     */
    public static final int EDGE_PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_l);

    /**
     * Extra bottom offset of the banner page indicator (reader_padding_m).
     */
    public static final int BOTTOM_PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m);

    /**
     * Corner radius of a book cover, as {@link CatalogLayoutUtils#getBookCoverRadius()} (reader_margin_m).
     */
    public static final int CORNER_RADIUS = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_m);

    private CatalogConstants() {
    }
}
