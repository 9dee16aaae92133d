package com.torbedor.iReader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with one colour, with an optional one-pixel frame.
 */
public class RoundRectDrawable extends Drawable {
    private static final float RADIUS = 8f;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mHasFrame;

    public RoundRectDrawable(int color) {
        mFillPaint.setColor(color);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(1f);
    }

    public void setHasFrame(boolean hasFrame) {
        mHasFrame = hasFrame;
        invalidateSelf();
    }

    public void setFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        canvas.drawRoundRect(mRect, RADIUS, RADIUS, mFillPaint);
        if (mHasFrame) {
            mRect.inset(0.5f, 0.5f);
            canvas.drawRoundRect(mRect, RADIUS, RADIUS, mFramePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mFramePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mFramePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
