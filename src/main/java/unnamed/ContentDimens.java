package unnamed;

import com.huawei.reader.content.impl.R;

/**
 * Paddings of the content lists (book columns, recommendation rows), in px, read once from the
 * dimension resources.
 */
public final class ContentDimens {

    /**
     * Start/end padding of a book row in a column list, and top padding of its first row
     * (reader_margin_l).
     */
    public static final int COLUMN_PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

    /**
     * Start/end padding of a book row in a recommendation list (reader_margin_l).
     */
    public static final int ITEM_PADDING = ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l);

    /**
     * Space after each item of a horizontal recommendation row (reader_padding_m).
     */
    public static final int ITEM_SPACING = ResourceUtils.getDimensionPixelSize(R.dimen.reader_padding_m);

    private ContentDimens() {
    }
}
