/*
 * Maps adapter positions to vlayout LayoutHelpers. setLayouts rebuilds the forward list, a
 * reversed copy and a range array sorted by start position. getLayoutHelper then binary-searches
 * that array for the range containing a position. getAllLayouts returns the reversed list, not the
 * forward one, and all lookup state is replaced together on each setLayouts call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class LayoutRangeManager extends LayoutProvider {

    @NonNull
    public List<LayoutRange> layoutRanges = new LinkedList<>();

    @NonNull
    public List<LayoutHelper> layouts = new LinkedList<>();

    @NonNull
    public List<LayoutHelper> reversedLayouts = new LinkedList<>();

    public LayoutRange[] sortedRanges = null;

    @NonNull
    public Comparator<LayoutRange> rangeComparator = new Comparator<LayoutRange>() {
        @Override
        public int compare(LayoutRange lhs, LayoutRange rhs) {
            // Sorts ranges by ascending start position, which the binary search in getLayoutHelper
            // relies on.
            return lhs.getStartPosition() - rhs.getStartPosition();
        }
    };

    @NonNull
    @Override
    public List<LayoutHelper> getLayouts() {
        return layouts;
    }

    @Override
    public List<LayoutHelper> getAllLayouts() {
        return reversedLayouts;
    }

    @Nullable
    @Override
    public LayoutHelper getLayoutHelper(int position) {

        if (sortedRanges == null || sortedRanges.length == 0) {
            return null;
        }

        int low = 0, high = sortedRanges.length - 1;

        LayoutRange foundRange = null;

        while (low <= high) {
            int mid = (low + high) / 2;

            foundRange = sortedRanges[mid];

            if (foundRange.getStartPosition() > position) {
                high = mid - 1;
            } else if (foundRange.getEndPosition() < position) {
                low = mid + 1;
            } else if (foundRange.getStartPosition() <= position && foundRange.getEndPosition() >= position) {
                break;
            }
            // This is reached only when the probe did not match, and resetting keeps a miss from
            // returning the last probed range. Example with ranges [0,4],[5,9] and position 7: mid
            // 0 is [0,4], whose end 4 is below 7, so low becomes 1. Mid 1 then matches and the
            // loop breaks.
            foundRange = null;
        }

        if (foundRange == null) {
            return null;
        }
        return foundRange.layoutHelper;
    }

    @Override
    public void setLayouts(@Nullable List<LayoutHelper> lhs) {
        this.layouts.clear();
        this.reversedLayouts.clear();
        this.layoutRanges.clear();
        // Everything is cleared first, so a null argument leaves every list empty and lookups
        // return null.
        this.sortedRanges = null;

        if (lhs != null) {
            final ListIterator<LayoutHelper> iterator = lhs.listIterator();

            while (iterator.hasNext()) {
                final LayoutHelper helper = iterator.next();
                layouts.add(helper);
                layoutRanges.add(new LayoutRange(helper));
            }

            // The forward loop leaves the iterator at the end, so walking back fills
            // reversedLayouts from last to first.
            while (iterator.hasPrevious()) {
                reversedLayouts.add(iterator.previous());
            }

            this.sortedRanges = layoutRanges.toArray(new LayoutRange[layoutRanges.size()]);
            Arrays.sort(this.sortedRanges, rangeComparator);
        }
    }

    public static class LayoutRange {
        public LayoutHelper layoutHelper;

        public LayoutRange(LayoutHelper layoutHelper) {
            this.layoutHelper = layoutHelper;
        }

        public int getEndPosition() {
            return (Integer) layoutHelper.getRange().getUpper();
        }

        public int getStartPosition() {
            return (Integer) layoutHelper.getRange().getLower();
        }
    }
}
