package com.torbedor.iReader.svip.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.iReader.tools.Util;

/**
 * A book cover image with rounded corners (4dp by default, setCornerRadius) that shows a
 * default bitmap (setImageDefault) until the real cover is set.
 */
public class MultiShapeView extends AppCompatImageView {

    public float mCornerRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private boolean mHasImage;

    public MultiShapeView(Context context) {
        this(context, null);
    }

    public MultiShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerRadius = Util.dipToPixel(context, 4);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    /** shown only while no real image has been set */
    public void setImageDefault(Bitmap bitmap) {
        if (!mHasImage) {
            super.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mHasImage = bm != null;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mRect.set(0, 0, getWidth(), getHeight());
            mClipPath.reset();
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
