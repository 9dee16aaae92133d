package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the theme gallery's items to the centre, and starts the gallery at a chosen item. The width
 * of one item (with its spacing) is set by the gallery's layout helper as the items are created.
 */
public class ItemSizeConfig extends LinearSnapHelper {
    public static int itemWidth;

    public int currentItemPos;

    /**
     * The item to show first once the helper is attached.
     */
    public void setCurrentItemPos(int currentItemPos) {
        this.currentItemPos = currentItemPos;
    }

    @Override
    public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null && currentItemPos > 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(currentItemPos);
                }
            });
        }
    }
}
