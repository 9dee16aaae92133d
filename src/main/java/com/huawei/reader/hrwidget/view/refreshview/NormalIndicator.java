/*
 * A progress bar that serves as the refresh indicator for RefreshableLayout. It is hidden (GONE)
 * in the RESET state and shown in every other state. It returns itself as the view to place in the
 * layout. The constructor sizes it to wrap content, with equal top and bottom margins taken from a
 * dimension resource.
 */
package com.huawei.reader.hrwidget.view.refreshview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import unnamed.ResUtils;

public class NormalIndicator extends HwProgressBar implements RefreshableLayout.RefreshIndicator {
    public NormalIndicator(Context context) {
        super(context);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m);
        // Bottom margin copies the top one, so the spinner has equal space above and below.
        params.bottomMargin = params.topMargin;
        setLayoutParams(params);
    }

    @Override
    public void onPull(float pullPercent) {

    }

    @Override
    public float maxPullPercent() {
        // A fixed value independent of state; onPull ignores the pull progress, so the bar only
        // reacts to state changes.
        return 1.5f;
    }

    @Override
    public void onStateChanged(@NonNull RefreshableLayout.RefreshState state) {
        // 根据状态显示或隐藏Indicator
        if (state == RefreshableLayout.RefreshState.RESET) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public @NonNull
    View getView(Context context) {
        // The indicator is its own view, so the given context is not used.
        return this;
    }
}
