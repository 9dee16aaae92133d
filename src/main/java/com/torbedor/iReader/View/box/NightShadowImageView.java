/*
 * Image view that, whenever ConfigMgr reports night mode, paints a 60 percent black rectangle
 * (alpha 153) over its full bounds after its normal drawing, dimming the picture.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.iReader.read.Config.ConfigMgr;

/**
 * 带阴影的ImageView
 */

public class NightShadowImageView extends ImageView {


    public Paint paint;

    public NightShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(Math.round(255 * 0.6f), 0, 0, 0));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The setting is read on each draw, so a mode change shows only after the view is redrawn.
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
