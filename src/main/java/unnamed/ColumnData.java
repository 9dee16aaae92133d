package unnamed;

import android.content.Context;
import android.graphics.Point;

/**
 * A fixed copy of the screen parameters that a {@link LayoutHost} gives at one moment (layout size,
 * edge padding, screen type). Adapters compare the copy they hold with a new one to know whether to
 * lay their items out again.
 */
public final class ColumnData {

    private final Context context;

    private final Point layoutSize;

    private final int edgePadding;

    private final int screenType;

    private ColumnData(Context context, Point layoutSize, int edgePadding, int screenType) {
        this.context = context;
        this.layoutSize = layoutSize == null ? new Point() : new Point(layoutSize);
        this.edgePadding = edgePadding;
        this.screenType = screenType;
    }

    /**
     * Copies the current parameters of the host.
     *
     * @param layoutHost the host
     * @return the copy, which does not change when the host does
     */
    public static ColumnData createMirrorBackUp(LayoutHost layoutHost) {
        return new ColumnData(layoutHost.getContext(), layoutHost.getLayoutSize(), layoutHost.getEdgePadding(),
                layoutHost.getScreenType());
    }

    public Context getContext() {
        return context;
    }

    /**
     * @return a copy of the layout size, so that a caller can't change this one
     */
    public Point getLayoutSize() {
        return new Point(layoutSize);
    }

    public int getEdgePadding() {
        return edgePadding;
    }

    public int getScreenType() {
        return screenType;
    }

    /**
     * @param old the parameters applied before, may be null
     * @return true when there were none or any of them differs from these
     */
    public boolean isNeedUpdate(ColumnData old) {
        if (old == null) {
            return true;
        }
        return old.edgePadding != edgePadding || old.screenType != screenType || !old.layoutSize.equals(layoutSize);
    }
}
