package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

/**
 * Turns the pager callbacks of a tab navigator (CommonNavigator) into per-title events: which title
 * is selected or deselected, and how far each title has entered or left while the pager scrolls.
 * Without skim-over only the titles of the old and the new page get enter/leave progress when the
 * pager jumps over several pages.
 */
public class NavigatorHelper {
    private static final int SCROLL_STATE_IDLE = 0;

    private final SparseBooleanArray deselectedItems = new SparseBooleanArray();

    private final SparseArray<Float> leavedPercents = new SparseArray<>();

    private int totalCount;

    private int currentIndex;

    private int lastIndex;

    private float lastPositionOffsetSum;

    private int scrollState = SCROLL_STATE_IDLE;

    private boolean skimOver;

    private SelectionListener navigatorScrollListener;

    public void setNavigatorScrollListener(SelectionListener listener) {
        this.navigatorScrollListener = listener;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    /**
     * A new count forgets every title's state.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        deselectedItems.clear();
        leavedPercents.clear();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getScrollState() {
        return scrollState;
    }

    public void onPageSelected(int position) {
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchOnSelected(currentIndex);
        for (int i = 0; i < totalCount; i++) {
            if (i != currentIndex && !deselectedItems.get(i)) {
                dispatchOnDeselected(i);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float positionOffsetSum = position + positionOffset;
        boolean leftToRight = lastPositionOffsetSum <= positionOffsetSum;
        if (scrollState == SCROLL_STATE_IDLE) {
            // Settled: the current title is fully in, every other one fully out.
            for (int i = 0; i < totalCount; i++) {
                if (i != currentIndex && leavedPercents.get(i, 0f) != 1f) {
                    dispatchOnLeave(i, 1f, false);
                }
            }
            dispatchOnEnter(currentIndex, 1f, false);
            if (deselectedItems.get(currentIndex, true)) {
                dispatchOnSelected(currentIndex);
            }
        } else if (positionOffsetSum != lastPositionOffsetSum) {
            int nextPosition = position + 1;
            for (int i = 0; i < totalCount; i++) {
                if (i != position && i != nextPosition && leavedPercents.get(i, 0f) != 1f) {
                    dispatchOnLeave(i, 1f, leftToRight);
                }
            }
            if (leftToRight) {
                dispatchOnLeave(position, positionOffset, true);
                dispatchOnEnter(nextPosition, positionOffset, true);
            } else {
                dispatchOnLeave(nextPosition, 1f - positionOffset, false);
                dispatchOnEnter(position, 1f - positionOffset, false);
            }
        }
        lastPositionOffsetSum = positionOffsetSum;
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private boolean isDispatched(int index) {
        return index >= 0 && index < totalCount
            && (skimOver || index == currentIndex || index == lastIndex);
    }

    private void dispatchOnEnter(int index, float enterPercent, boolean leftToRight) {
        if (navigatorScrollListener != null && isDispatched(index)) {
            navigatorScrollListener.onEnter(index, totalCount, enterPercent, leftToRight);
            leavedPercents.put(index, 1f - enterPercent);
        }
    }

    private void dispatchOnLeave(int index, float leavePercent, boolean leftToRight) {
        if (navigatorScrollListener != null && index >= 0 && index < totalCount
            && (isDispatched(index) || leavePercent == 1f)) {
            navigatorScrollListener.onLeave(index, totalCount, leavePercent, leftToRight);
            leavedPercents.put(index, leavePercent);
        }
    }

    private void dispatchOnSelected(int index) {
        if (navigatorScrollListener != null && index >= 0 && index < totalCount) {
            navigatorScrollListener.onSelected(index, totalCount);
            deselectedItems.put(index, false);
        }
    }

    private void dispatchOnDeselected(int index) {
        if (navigatorScrollListener != null) {
            navigatorScrollListener.onDeselected(index, totalCount);
            deselectedItems.put(index, true);
        }
    }
}
