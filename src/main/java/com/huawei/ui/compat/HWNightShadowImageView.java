/*
 * Draws an image view that darkens itself in night mode. After the normal image is drawn, onDraw
 * asks ConfigMgr's general config whether night mode is on and, if so, paints a 60%-opaque black
 * mask over it. The mask is either an oval fitted to the view's bounds or a fill of the whole
 * canvas, chosen by isOval. The paint and colour are built once in the constructor and reused on
 * every draw.
 */
package com.huawei.ui.compat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.torbedor.iReader.read.Config.ConfigMgr;

public class HWNightShadowImageView extends HWImageView {

    /**
     * 夜间模式下的遮罩颜色
     */
    public int shadowColor;

    /**
     * 是否是圆形
     */
    public boolean isOval;

    public RectF ovalRect;

    /**
     * 与遮罩颜色有关
     */
    public Paint paint;

    public HWNightShadowImageView(Context context) {
        this(context, null);
    }

    public HWNightShadowImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HWNightShadowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDrawing();
    }

    private void initDrawing() {
        // Alpha is round(255 × 0.6) = 153, so the mask is black at about 60% opacity.
        shadowColor = Color.argb(Math.round(255 * 0.6f), 0, 0, 0);
        isOval = false;

        ovalRect = new RectF();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mask is drawn after super.onDraw so it lies over the image rather than under it.
        super.onDraw(canvas);

        boolean isNightModel = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        if (!isNightModel){
            return;
        }

        if (isOval) {
            // The rect is refreshed on each draw so the oval follows the view's current size.
            ovalRect.set(0, 0, getWidth(), getHeight());
            canvas.drawOval(ovalRect, paint);
        } else {
            canvas.drawColor(shadowColor);
        }
    }

    /**
     * 是否设置圆形
     */
    public void setIsOval(boolean isOval){
        // No invalidate is called here, so the new shape shows only on the next redraw.
        this.isOval = isOval;
    }
}
