package com.torbedor.iReader.ui.view.networkDiagnose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The result list of the network diagnosis. The radar above it (setShaderRotateView) fades and
 * shrinks as the list scrolls up over it, and comes back when scrolled down.
 */
public class DiagnoseScrollView extends ScrollView {

    public ShaderRotateView mRadarView;

    public DiagnoseScrollView(Context context) {
        super(context);
    }

    public DiagnoseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShaderRotateView(ShaderRotateView radarView) {
        mRadarView = radarView;
        updateRadar(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateRadar(t);
    }

    private void updateRadar(int scrollY) {
        if (mRadarView == null) {
            return;
        }
        int range = Math.max(1, mRadarView.getHeight());
        float progress = Math.max(0f, Math.min(1f, scrollY / (float) range));
        mRadarView.setAlpha(1f - progress);
        float scale = 1f - 0.3f * progress;
        mRadarView.setScaleX(scale);
        mRadarView.setScaleY(scale);
    }
}
