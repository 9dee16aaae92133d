package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout: a SwipeRefreshLayout whose pull starts only when none of its swipeable children
 * (set with setSwipeableChildren; by default its content) can still scroll up.
 */
public class ZYSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] swipeableChildren;

    public ZYSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ZYSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views whose scroll position decides whether a pull down refreshes (for example a web view inside a frame).
     */
    public void setSwipeableChildren(View... views) {
        swipeableChildren = views;
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren == null || swipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (View view : swipeableChildren) {
            if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
