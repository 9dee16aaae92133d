/*
 * Paints a circle filled with a radial gradient that runs from the first entry of colors at the
 * view's centre to the last entry at the circle's edge. onSizeChanged computes the centre, radius
 * and shader once per size change, and onDraw only reuses them, so a change to colors shows only
 * after the next size change.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.reader.hrcommon.R;

import unnamed.ResUtils;

/**
 * 径向渐变view
 */
public class RadialGradientView extends View {
    public Paint paint;

    public RadialGradient radialGradient;

    /**
     * Read once at construction. There are two stops and no positions array, so they are spread
     * evenly from the centre to the edge.
     */
    public int[] colors = {ResUtils.getColor(R.color.transparent), ResUtils.getColor(R.color.black_40_opacity)};

    public int centerX;

    public int centerY;

    public int radius;

    public RadialGradientView(Context context) {
        super(context);
        initPaint();
    }

    public RadialGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setShader(radialGradient);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerY = getMeasuredHeight() / 2;
        centerX = getMeasuredWidth() / 2;
        // The radius is the smaller side, not half of it. For a 200x100 view the centre is (100,
        // 50) and the radius is 100, so the circle runs past the view and is cut by its bounds;
        // CLAMP keeps the edge colour beyond the radius.
        radius = Math.min(getMeasuredWidth(), getMeasuredHeight());
        radialGradient = new RadialGradient(centerX, centerY, radius, colors, null, Shader.TileMode.CLAMP);
    }
}
