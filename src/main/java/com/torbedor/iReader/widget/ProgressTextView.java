/*
 * Text view that draws a progress bar behind its text: a rounded fill clipped to the progress
 * fraction, a rounded outline, and then the text via super.onDraw. Geometry is cached in
 * onSizeChanged from the current stroke width.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class ProgressTextView extends AppCompatTextView {
    public float width;
    public float height;
    public float strokeWidth;
    public float halfStrokeWidth;
    /**
     * Progress is a percent, and only values from 1 to 100 draw a fill.
     */
    public int progress = 0;
    public int strokeColor = 0xFFFF0000;
    public int solidColor = Color.GRAY;
    public Paint fillPaint;
    public Paint strokePaint;
    public RectF innerRect;
    public RectF rect;
    public Path clipPath;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        rect = new RectF();
        innerRect = new RectF();
        clipPath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(strokeColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(solidColor);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until the first onSizeChanged, only the text is drawn.
        if (width > 0 && height > 0) {
            if (progress > 0 && progress <= 100) {
                canvas.save();
                clipPath.reset();
                // The clip covers the inner width times progress/100, and 1.f keeps the math in
                // float. For example, width 200, stroke 2 and progress 50 give a clip from x=2 to
                // 196*50/100+2=100.
                clipPath.addRect(strokeWidth, strokeWidth, 1.f * (width - 2 * strokeWidth) * progress / 100 + strokeWidth, height - strokeWidth, Path.Direction.CW);
                canvas.clipPath(clipPath);
                // At height 40 and stroke 2, the fill radius is 18 and the outline radius below is
                // 19, which makes both ends fully round.
                canvas.drawRoundRect(rect, (height - 2 * strokeWidth) / 2, (height - 2 * strokeWidth) / 2, fillPaint);
                canvas.restore();
            }
            canvas.drawRoundRect(rect, (height - strokeWidth) / 2, (height - strokeWidth) / 2, strokePaint);

        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // rect is inset by half the stroke, so the outline, which straddles its path, stays inside
        // the view.
        rect.set(halfStrokeWidth, halfStrokeWidth, w - halfStrokeWidth, h - halfStrokeWidth);
        innerRect.set(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        fillPaint.setColor(solidColor);
    }

    public void setStokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
    }

    /**
     * rect is only rebuilt in onSizeChanged, so set the stroke width before layout.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.halfStrokeWidth = strokeWidth / 2;
        strokePaint.setStrokeWidth(strokeWidth);
    }

}
