package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh layout over several swipeable children (a list and its empty view, ...): each
 * setSwipeableChildren call adds views, and a pull starts only when none of them that is shown
 * can still scroll up.
 */
public class MultiSwipeRefreshLayout extends ZYSwipeRefreshLayout {
    private final List<View> children = new ArrayList<View>();

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSwipeableChildren(View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null && !children.contains(view)) {
                    children.add(view);
                }
            }
        }
        super.setSwipeableChildren(children.toArray(new View[children.size()]));
    }
}
