package unnamed;

import android.view.View;

/**
 * Click and long-click callbacks for a list item, given its position, data item and view.
 */
public interface ItemClickListener {
    /**
     * Event click listener
     */
    void onClickListener(int position, Object item, View view, ItemHolder holder);

    /**
     * On long click listener
     */
    void onLongClickListener(int position, Object item, View view, ItemHolder holder);
}
