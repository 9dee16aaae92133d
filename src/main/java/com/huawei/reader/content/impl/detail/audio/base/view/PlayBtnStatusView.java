/*
 * A play/pause button made of a full-size CheckBox with a loading image stacked on top of it.
 * While loading, the image spins through the same self-posting Runnable loop that
 * setPlayerLoadingStatus starts and stops. The checkbox's accessibility description follows its
 * checked state. Detaching from the window stops the loading loop.
 */
package com.huawei.reader.content.impl.detail.audio.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.listen.R;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class PlayBtnStatusView extends FrameLayout implements View.OnClickListener, Runnable {
    public CheckBox playStatusCheckBox;

    public ImageView loadingView;

    public volatile boolean loading;

    public int rotationAngle;

    public PlayBtnStatusView(@NonNull Context context) {
        this(context, null);
    }

    public PlayBtnStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        playStatusCheckBox = new CheckBox(context);
        playStatusCheckBox.setId(R.id.content_audio_play_resume_id);
        // Removing the button drawable leaves the background drawable as the only visual for the
        // checked state.
        playStatusCheckBox.setButtonDrawable(null);
        playStatusCheckBox.setBackground(ResUtils.getDrawable(context, R.drawable.content_audio_ic_play_checkbox_bg));
        // Runs on every checked-state change, so the description always matches the current state.
        playStatusCheckBox.setOnCheckedChangeListener(this::updateContentDescription);
        // A new CheckBox starts unchecked, so the first description is the "play" string.
        playStatusCheckBox.setContentDescription(ResUtils.getString(getContext(), R.string.overseas_content_play_play));
        addView(playStatusCheckBox, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        loadingView = new ImageView(context);
        loadingView.setId(R.id.content_audio_play_loading_id);
        loadingView.setImageResource(R.drawable.content_play_btn_loading);
        loadingView.setVisibility(GONE);
        // This is added after the checkbox, so it draws on top and covers the same area. Because
        // it is clickable, taps made while it is visible go to onClick, which only logs, and do
        // not reach the checkbox.
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setOnClickListener(this);
        // 播放加载图标不参与无障碍
        loadingView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Checked means playing, so the description offers "pause". Unchecked offers "play".
     */
    private void updateContentDescription(CompoundButton view, boolean isChecked) {
        view.setContentDescription(ResUtils.getString(getContext(), isChecked
                ? R.string.overseas_content_play_pause : R.string.overseas_content_play_play));
    }

    @NonNull
    public CheckBox getCbPlayStatus() {
        return playStatusCheckBox;
    }

    @Override
    public void onClick(View v) {
        // Only the loading image has this click listener, so this branch handles taps made during
        // loading.
        if (v.getId() == R.id.content_audio_play_loading_id) {
            Logger.i("Content_Audio_Play_PlayBtnStatusView", "is loading ...");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlayerLoadingStatus(false);
    }

    /**
     * 更新loading视图
     *
     * @param resource 图片资源
     */
    public void resetLoadingImage(int resource) {
        // Replaces the loading icon. The rotation angle and the loop state are left unchanged.
        if (loadingView != null) {
            loadingView.setImageResource(resource);
        }
    }

    @Override
    public void run() {
        // Each frame adds 10 degrees in left-to-right layouts and subtracts 10 in RTL. Posting
        // again continues the loop until removeCallbacks(this).
        if (ScreenUtils.isLayoutDirectionRTL()) {
            rotationAngle -= 10;
            loadingView.setRotation(rotationAngle);
        } else {
            rotationAngle += 10;
            loadingView.setRotation(rotationAngle);
        }
        post(this);
    }

    /**
     * 设置播放器加载状态
     *
     * @param isLoading 表示加载状态
     */
    public synchronized void setPlayerLoadingStatus(boolean isLoading) {
        // Ignores calls that repeat the current state, so the loop is never posted twice.
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            // Clears any queued run before posting, so only one instance of the loop is ever
            // pending.
            removeCallbacks(this);
            post(this);
        } else {
            loadingView.setVisibility(GONE);
            removeCallbacks(this);
        }
    }
}
