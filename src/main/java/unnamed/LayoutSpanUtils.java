/*
 * Computes the three scrollbar measures a RecyclerView LayoutManager reports (extent, offset and
 * range) from the first and last visible children. Each method returns 0 when there are no
 * children, no items, or a missing child. With smoothScrollbarEnabled false the methods work in
 * item counts. With it true they work in pixels along the OrientationHelper's axis, estimating
 * unseen items from the average size of the visible ones.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutSpanUtils {

    public static int getVisibleSpan(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild,
                                     RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            // Counts the items between the two children inclusive: positions 3 and 7 give 5.
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }

        int extend = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);

        // Capped at the visible space, so the extent never exceeds the viewport.
        return Math.min(helper.getTotalSpace(), extend);
    }

    public static int getScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild,
                                      RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled,
                                      boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }

        int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));

        // In reverse layout, the items before are those past the highest position: 100 items
        // showing positions 10 to 19 give 80. Otherwise the count is the lowest position, here 10.
        int itemsBefore = reverseLayout ? Math.max(0, state.getItemCount() - maxPosition - 1) : Math.max(0, minPosition);
        if (!smoothScrollbarEnabled) {
            return itemsBefore;
        }
        int laidOutArea = Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild));
        int itemRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        float avgSizePerRow = (float) laidOutArea / (float) itemRange;
        // Adds how far the start child has scrolled past the padding. For example, 500 px over 10
        // items is 50 px each, so 10 items before plus 20 px hidden gives 520.
        return Math.round((float) itemsBefore * avgSizePerRow
                + (float) (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)));
    }


    public static int estimateItemCount(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        int laidOutArea = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
        int laidOutRange = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        float avgSizePerRow = (float) laidOutArea / (float) laidOutRange;
        // Returns an estimated total length in pixels, not a count: a 50 px average times 100
        // items gives 5000.
        return (int) (avgSizePerRow * (float) state.getItemCount());
    }
}
