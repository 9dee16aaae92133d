/*
 * Image view that, in night mode, paints a 60 percent black circle over its content centred in the
 * view, so a round image is dimmed without darkening the corners around it.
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

public class NightShadowRoundImageView extends ImageView {


    public Paint paint;

    public NightShadowRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NightShadowRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightShadowRoundImageView(Context context) {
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
        if (ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext())) {
            // The radius is half the width, truncated by integer division (width 45 gives 22); a
            // non-square view still gets a circle sized from its width alone.
            canvas.drawCircle(getWidth()/2f, getHeight()/2f, getWidth()/2, paint);
        }
    }
}
