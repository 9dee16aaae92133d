/*
 * A column content item that also carries its own width and start and end margins, which it
 * exposes through ItemSpacing so spacing code can read layout values for each item.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class ContentItemLayout extends ColumnContentItem implements ItemSpacing {
    /**
     * The constructor does not set the width or margins, so they stay 0 until their setters run.
     */
    public int itemWidth;
    public int marginStart;
    public int marginEnd;

    public ContentItemLayout(@NonNull ColumnState columnState, @NonNull ContentWrapper contentWrapper, boolean isAppend, int publishedSize, int columnBtnIndex) {
        super(columnState, contentWrapper, isAppend, publishedSize, columnBtnIndex);
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getMarginEnd() {
        return marginEnd;
    }

    @Override
    public int getMarginStart() {
        return marginStart;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    /**
     * Unlike the other two setters, this one returns this so the start margin can be set inline in
     * a chain of calls.
     */
    public ContentItemLayout setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        return this;
    }
}
