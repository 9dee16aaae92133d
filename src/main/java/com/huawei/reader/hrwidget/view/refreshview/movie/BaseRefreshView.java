package com.huawei.reader.hrwidget.view.refreshview.movie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.PullRefreshHandler;

/**
 * Header revealed above the content of an AbsSwipeRefreshLayout while pulling down. The layout
 * tells it the pull progress and the state: pull to refresh (within the refresh distance),
 * release to refresh (past it), refreshing, returning to start and reset. Subclasses draw those
 * states; the refresh distance defaults to the header's measured height, or 60 dp before the
 * first measure.
 */
public abstract class BaseRefreshView extends FrameLayout implements PullRefreshHandler {
    private static final int DEFAULT_REFRESH_DISTANCE_DP = 60;

    /**
     * Last progress passed to pullProgress: 0 at rest, 1 at the refresh distance, above 1 beyond.
     */
    protected float progress;

    public BaseRefreshView(@NonNull Context context) {
        super(context);
    }

    public BaseRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pull distance in pixels past which a release starts refreshing.
     */
    @Override
    public int getRefreshDistance() {
        int height = getMeasuredHeight();
        if (height > 0) {
            return height;
        }
        return (int) (DEFAULT_REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * @param distance pull distance in pixels
     * @param percent  distance divided by the refresh distance
     */
    @Override
    public void pullProgress(float distance, float percent) {
        progress = percent;
    }

    @Override
    public void reset() {
        progress = 0f;
    }

    @Override
    public void returnToStart() {
    }
}
