/*
 * Holds one column content entry together with a fixed cover placeholder height and name line
 * count, which grid-style layouts read through GridStyleItemBase. The parent state, content
 * wrapper and withTs flag go unchanged to BaseColumnItem.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class ColumnContentItem extends BaseColumnItem implements GridStyleItemBase {
    public final int coverStubHeight;
    public final int nameLines;

    public ColumnContentItem(@NonNull ColumnState parent, @NonNull ContentWrapper viewData,
                             boolean withTs, int coverStubHeight, int nameLines) {
        super(parent, viewData, withTs);
        this.coverStubHeight = coverStubHeight;
        this.nameLines = nameLines;
    }

    @Override
    public int getCoverStubHeight() {
        return coverStubHeight;
    }

    @Override
    public int getNameLines() {
        return nameLines;
    }
}
