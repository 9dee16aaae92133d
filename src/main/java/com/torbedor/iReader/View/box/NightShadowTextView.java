/*
 * Text view that fills its canvas with 60 percent black after drawing its text whenever ConfigMgr
 * reports night mode, dimming text and background alike.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * 带阴影的TextView
 */

public class NightShadowTextView extends TextView {


    public int shadowColor;

    public NightShadowTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        shadowColor = Color.argb(Math.round(255 * 0.6f), 0, 0, 0);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            // drawColor fills the whole current clip rather than a computed rectangle, and since
            // this runs in onDraw, whatever the view draws after onDraw stays undimmed.
            canvas.drawColor(shadowColor);
        }
    }

    public NightShadowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
