/*
 * Column content item that also carries a fixed width. The width is set once at construction and
 * reported through ItemWidthAware, while the state and wrapper go to the superclass.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class ContentColumnItem extends ColumnContentItem2 implements ItemWidthAware {

    public final int itemWidth;

    public ContentColumnItem(@NonNull ColumnState columnState, @NonNull ContentWrapper contentWrapper, int itemWidth) {
        super(columnState, contentWrapper);
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemWidth() {
        return itemWidth;
    }
}
