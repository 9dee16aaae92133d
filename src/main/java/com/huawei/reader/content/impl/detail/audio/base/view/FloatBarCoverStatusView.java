/*
 * A circular cover with a progress ring, plus a loading image that spins by posting this view as a
 * Runnable to itself. Each run turns the image 10 degrees and posts itself again.
 * setPlayerLoadingStatus shows the image and starts the loop, or hides it and removes the pending
 * callback. Detaching from the window forces the stopped state, so the loop does not keep posting.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.commonplay.floatbar.view.CircleCoverView;
import com.huawei.reader.content.impl.commonplay.floatbar.view.CircleProgressBar;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import unnamed.ResUtils;

public class FloatBarCoverStatusView extends FrameLayout implements Runnable {
    public CircleCoverView circleCoverView;

    public CircleProgressBar circleProgressBar;

    public ImageView loadingView;

    /**
     * Written only inside the synchronized setPlayerLoadingStatus. Volatile makes the latest value
     * visible to readers on other threads.
     */
    public volatile boolean loading;

    public int rotationAngle;

    public FloatBarCoverStatusView(@NonNull Context context) {
        this(context, null);
    }

    public FloatBarCoverStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.content_play_float_circle_cover, this, true);

        circleCoverView = findViewById(R.id.content_play_circle_cover_view);
        circleProgressBar = findViewById(R.id.content_play_circle_progress_bar);

        loadingView = new ImageView(context);
        loadingView.setId(R.id.content_audio_play_loading_id);
        loadingView.setImageResource(R.drawable.content_play_btn_loading);
        loadingView.setVisibility(GONE);
        // Width and height use the same dimension, so the loading image is a square.
        addView(loadingView,
                ResUtils.getDimensionPixelSize(context, R.dimen.content_audio_float_bar_linearlayout_height),
                ResUtils.getDimensionPixelSize(context, R.dimen.content_audio_float_bar_linearlayout_height));
    }

    @NonNull
    public CircleCoverView getCircleCoverView() {
        return circleCoverView;
    }

    @NonNull
    public CircleProgressBar getCircleProgressBar() {
        return circleProgressBar;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop posts itself forever, so it has to be cancelled here as well as by callers.
        setPlayerLoadingStatus(false);
    }

    @Override
    public void run() {
        // Turns 10 degrees per frame, clockwise in left-to-right layouts and the other way in RTL.
        // For example, after 36 frames in LTR the angle is 360.
        if (ScreenUtils.isLayoutDirectionRTL()) {
            rotationAngle -= 10;
            loadingView.setRotation(rotationAngle);
        } else {
            rotationAngle += 10;
            loadingView.setRotation(rotationAngle);
        }
        // Posting again keeps the loop running until removeCallbacks(this) cancels it.
        post(this);
    }

    /**
     * 设置播放器加载状态
     *
     * @param isLoading 表示加载状态
     */
    public synchronized void setPlayerLoadingStatus(boolean isLoading) {
        // Repeated calls with the same value do nothing, so a second true call cannot start a
        // second loop.
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            // Removing any queued run before posting leaves exactly one pending instance of the
            // loop.
            removeCallbacks(this);
            post(this);
        } else {
            loadingView.setVisibility(GONE);
            removeCallbacks(this);
        }
    }
}
