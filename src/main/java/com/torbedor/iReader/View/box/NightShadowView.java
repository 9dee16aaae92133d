/*
 * Plain view that draws nothing of its own except, in night mode, a 60 percent black rectangle
 * over its bounds, which darkens whatever lies beneath it.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * 带阴影的View
 */

public class NightShadowView extends View {


    public Paint paint;

    public NightShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The setting is checked on each onDraw; turning night mode on or off shows only after
        // this view is invalidated.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
