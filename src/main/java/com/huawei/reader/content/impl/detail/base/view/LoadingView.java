/*
 * A plain view whose whole background is a LoadingDrawable built from two colors, one for the
 * background and one for the highlight, driven by a linear interpolator.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;

public class LoadingView extends View {
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int background = ResUtils.getColor(R.color.content_detail_loading_view_background);
        int highLight = ResUtils.getColor(R.color.content_detail_loading_view_high_light);

        LoadingDrawable paintable = new LoadingDrawable(background, highLight, 0.0f, 1000, new LinearInterpolator());

        setBackground(paintable);
        // The drawable is installed as the background first and only then bound to this view
        // through attachedView.
        paintable.attachedView(this);
    }
}
