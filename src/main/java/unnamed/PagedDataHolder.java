package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Holds one page of column items together with two optional integer holders for position and
 * offset. The list is required to be non-null, while either holder may be null, as the getter
 * annotations state. All three references are stored exactly as passed.
 */
public class PagedDataHolder<T extends ColumnContentItem4> {
    public final ValueHolder<Integer> positionData;
    public final ValueHolder<Integer> offsetData;
    public final List<T> items;

    public PagedDataHolder(@NonNull List<T> itemList, ValueHolder<Integer> positionData, ValueHolder<Integer> offsetData) {
        this.items = itemList;
        this.positionData = positionData;
        this.offsetData = offsetData;
    }

    @NonNull
    public List<T> getList() {
        return items;
    }

    @Nullable
    public ValueHolder<Integer> getOffsetData() {
        return offsetData;
    }

    @Nullable
    public ValueHolder<Integer> getPositionData() {
        return positionData;
    }
}
