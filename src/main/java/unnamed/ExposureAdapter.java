package unnamed;

import android.view.View;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;

/**
 * A list adapter whose items are reported when they are shown (V020): how many items, which item a
 * view shows, and the reported content of an item.
 */
public interface ExposureAdapter {
    int getItemCount();

    /**
     * Position of the item that the view shows, -1 if none.
     */
    int getItemIndex(View view);

    ColumnContent convert(int position);
}
