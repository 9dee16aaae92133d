package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of the web pages and the library tabs (ProgressWebView, BookLibraryFragment): a
 * ZYSwipeRefreshLayout, found in their view trees by type.
 */
public class NumbSwipeRefreshLayout extends ZYSwipeRefreshLayout {
    public NumbSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NumbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
