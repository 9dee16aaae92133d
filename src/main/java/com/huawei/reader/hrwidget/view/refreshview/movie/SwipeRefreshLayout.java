package com.huawei.reader.hrwidget.view.refreshview.movie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Pull-to-refresh layout of the reader's list pages, with a spinning progress header above the
 * content and the standard footer below it.
 */
public class SwipeRefreshLayout extends AbsSwipeRefreshLayout {
    private static final String TAG = "HRWidget_SwipeRefreshLayout";

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the super constructor, before this class's fields are set, so it keeps no state
     * here.
     */
    @NonNull
    @Override
    public BaseRefreshView getRefreshView() {
        return new ProgressRefreshView(getContext());
    }

    @Override
    public BasePullLoadView getPullLoadView() {
        return new BasePullLoadView(getContext());
    }

    /**
     * Header with a progress circle: it fades and grows in with the pull, and spins only while
     * refreshing.
     */
    public static class ProgressRefreshView extends BaseRefreshView {
        private static final int HEADER_HEIGHT_DP = 60;

        private static final int PROGRESS_SIZE_DP = 28;

        private final ProgressBar progressBar;

        public ProgressRefreshView(@NonNull Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setMinimumHeight((int) (HEADER_HEIGHT_DP * density));
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int size = (int) (PROGRESS_SIZE_DP * density);
            addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
            showIdle();
        }

        @Override
        public void pullProgress(float distance, float percent) {
            super.pullProgress(distance, percent);
            float visible = Math.max(0f, Math.min(1f, percent));
            progressBar.setAlpha(visible);
            progressBar.setScaleX(visible);
            progressBar.setScaleY(visible);
        }

        @Override
        public void pullToRefresh() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void releaseToRefresh() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1f);
        }

        @Override
        public void refreshing() {
            Logger.d(TAG, "refreshing");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(1f);
            progressBar.setScaleX(1f);
            progressBar.setScaleY(1f);
        }

        @Override
        public void returnToStart() {
            super.returnToStart();
        }

        @Override
        public void reset() {
            super.reset();
            showIdle();
        }

        private void showIdle() {
            progressBar.setAlpha(0f);
            progressBar.setScaleX(0f);
            progressBar.setScaleY(0f);
        }
    }
}
