package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one picture (e.g. the book list introduction) across its width, kept in proportion;
 * setData(x, y, bitmap) also moves the picture by (x, y) pixels. Its height follows the picture
 * when the layout asks for wrap_content.
 */
public class BookShelfMenuView extends View {

    public Bitmap mBitmap;
    public float mOffsetX;
    public float mOffsetY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    public BookShelfMenuView(Context context) {
        this(context, null);
    }

    public BookShelfMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(float offsetX, float offsetY, Bitmap bitmap) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mBitmap = bitmap;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (mBitmap != null && !mBitmap.isRecycled() && mBitmap.getWidth() > 0) {
            height = (int) ((long) width * mBitmap.getHeight() / mBitmap.getWidth() + Math.abs(mOffsetY));
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        } else {
            height = 0;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getWidth() == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = (int) ((long) width * mBitmap.getHeight() / mBitmap.getWidth());
        mSrc.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        int left = getPaddingLeft() + (int) mOffsetX;
        int top = getPaddingTop() + (int) mOffsetY;
        mDst.set(left, top, left + width, top + height);
        canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
    }
}
