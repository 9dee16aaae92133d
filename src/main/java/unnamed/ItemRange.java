package unnamed;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

/**
 * Every position counts as in range; isOutOfRange never rejects one.
 */
public class ItemRange extends LinearLayoutHelper {
    /**
     * Creates a new helper with a specified item count.
     *
     * @param count
     *         the item count managed by the layout helper
     *
     * @return a helper instance
     */
    public static LayoutHelper newHelper(int count) {
        ItemRange itemCounter = new ItemRange();
        itemCounter.setItemCount(count);
        return itemCounter;
    }

    @Override
    public boolean isOutOfRange(int position) {
        // Always false, whatever the position or the item count.
        return false;
    }
}
