/*
 * Scroll listener for an AbsListView. On each state change it first notifies PluginRely. It then
 * pauses the ImageLoader on touch scroll or fling, depending on two flags, and resumes it when
 * idle. Finally it passes state changes and scroll events on to an optional wrapped listener.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * {@link OnScrollListener} which pauses the image loader on touch-scroll and fling,
 * resumes it when idle and forwards events to an optional custom listener.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    public ImageLoader scrollStateHandler;
    public boolean pauseOnScroll; // true, to pause on touch scrolling
    public boolean pauseOnFling; // true, to pause on fling scrolling
    public OnScrollListener scrollListener;

    /**
     * Constructor
     *
     * @param scrollStateHandler The image loader
     */
    public PauseOnScrollListener(ImageLoader scrollStateHandler,
                                 boolean pauseOnScroll, boolean pauseOnFling) {
        // No wrapped listener, so only the plugin and the image loader react to scrolling.
        this(scrollStateHandler, pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(ImageLoader scrollStateHandler,
                                 boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.scrollStateHandler = scrollStateHandler;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        scrollListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs for every state, before the image loader is paused or resumed.
        PluginRely.onScrollStateChanged(view, scrollState); // 插件滚动监听
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Idle resumes unconditionally, even when both pause flags are false.
                scrollStateHandler.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    scrollStateHandler.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    scrollStateHandler.pause();
                }
                break;
        }
        // The wrapped listener is notified after the image loader has been updated.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll positions are only forwarded; pausing depends on state changes alone.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

}
