/*
 * Image view that draws a thin border over its image. The paint is set up once in the constructor,
 * the rectangle follows the view size in onSizeChanged, and onDraw strokes it after the image is
 * drawn.
 */
package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class RoundStrokeImageView extends AppCompatImageView {

    public Paint strokePaint;
    /**
     * Both values are static, so they are computed once when the class loads and shared by all
     * instances.
     */
    public static final int strokeWidth = Util.dipToPixel2(1);
    public static final int strokeColor = APP.getColor(R.color.color_33_FFFFFF);
    public RectF strokeRect;

    public RoundStrokeImageView(Context context) {
        // Both short constructors chain to the three-argument one, so the stroke is set up in
        // every case.
        this(context, null);
    }

    public RoundStrokeImageView(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundStrokeImageView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        initStroke(context,attrs,defStyleAttr);
    }

    private void initStroke(Context context, AttributeSet attrs, int defStyleAttr) {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokeRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //此处绘制边框。
        canvas.drawRect(strokeRect, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the rectangle is empty and no border shows. The stroke is
        // centred on the edges, so half of its width lies outside the view.
        strokeRect.set(0, 0, getWidth(), getHeight());
    }
}
