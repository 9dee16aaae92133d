/*
 * A range layout helper whose item visibility depends on a show-type mode. The default mode, and
 * any unrecognised value, always reports items as visible. The two other modes compare against the
 * lower bound of the helper's range.
 */
package unnamed;

/**
 * Description: 悬浮LayoutHelper 根据不同的show type 显示
 */
public class ScrollFixShowTypeHelper extends RangeLayoutHelper {

    public static final int SHOW_TYPE_DEFAULT = 0;

    public static final int SHOW_TYPE_MODE_ONE = 1;

    public static final int SHOW_TYPE_MODE_TWO = 2;
    public int showType = SHOW_TYPE_DEFAULT;
    public static final String TAG = "ScrollFixLayoutHelper";

    public ScrollFixShowTypeHelper(int start, int end) {
        // The two-argument form passes 0 as the first argument to the three-argument constructor.
        this(0, start, end);
    }

    public int getShowType() {
        return showType;
    }

    public ScrollFixShowTypeHelper(int showType, int start, int end) {
        super(showType, start, end);
    }


    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public boolean isItemVisible(LayoutState layoutState, int itemIndex, int visibleRangeStart, int visibleRangeEnd) {
        switch (showType) {
            case ScrollFixShowTypeHelper.SHOW_TYPE_DEFAULT:
                return true;
            case ScrollFixShowTypeHelper.SHOW_TYPE_MODE_ONE:
                // Mode one depends on the visible window, not the item. With range lower 5, items
                // count as visible once visibleRangeStart is 4 or more.
                return visibleRangeStart >= getRange().getLower() - 1;
            case ScrollFixShowTypeHelper.SHOW_TYPE_MODE_TWO:
                // Mode two depends on the item index. With range lower 5, only items at index 6 or
                // later are visible.
                return itemIndex >= getRange().getLower() + 1;
        }
        return true;
    }
}
