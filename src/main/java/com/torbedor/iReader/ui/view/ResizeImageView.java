/*
 * Draws a bitmap stretched to the full measured width, with the height scaled to keep the bitmap's
 * aspect ratio. onMeasure fills the source and destination rects that onDraw uses. Without a
 * usable bitmap (null or recycled), measuring and drawing fall back to plain View behavior.
 * Setting an image requests layout and redraw only when the new bitmap is usable.
 */
package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.cache.VolleyLoader;

public class ResizeImageView extends View {
    public Bitmap bitmap;
    public RectF dstRect;
    public Rect srcRect;

    public ResizeImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRects(context);
    }

    private void initRects(Context context) {
        this.srcRect = new Rect();
        this.dstRect = new RectF();
    }

    private boolean hasBitmap() {
        Bitmap current = this.bitmap;
        return current != null && !current.isRecycled();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (hasBitmap()) {
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hasBitmap()) {
            this.srcRect.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Keep the bitmap's aspect ratio at the measured width
            int height = (int) (((float) this.srcRect.height()) * 1.0f * width / this.srcRect.width());
            this.dstRect.set(0.0f, 0.0f, (float) width, (float) height);
            setMeasuredDimension(width, height);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageBmp(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (hasBitmap()) {
            requestLayout();
            invalidate();
        }
    }

    public void setImageResId(int resId) {
        // Non-positive ids are ignored and the current bitmap is kept.
        if (resId > 0) {
            this.bitmap = VolleyLoader.getInstance().get(getContext(), resId);
            if (hasBitmap()) {
                requestLayout();
                invalidate();
            }
        }
    }
}
