package com.torbedor.iReader.online.ui.booklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cover of a book list: a placeholder colour until the bitmap arrives, which can fade in.
 */
public class BookListChannelIconView extends View {
    private static final int FADE_MS = 250;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();
    private Bitmap mBitmap;
    private long mFadeStart;

    public BookListChannelIconView(Context context) {
        this(context, null);
    }

    public BookListChannelIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFadeStart = 0;
        invalidate();
    }

    /** Shows the bitmap with a short fade-in. */
    public void setBitmapAnim(Bitmap bitmap) {
        mBitmap = bitmap;
        mFadeStart = System.currentTimeMillis();
        invalidate();
    }

    /** Back to the placeholder. */
    public void reset() {
        mBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDst.set(0, 0, getWidth(), getHeight());
        mPaint.setAlpha(255);
        mPaint.setColor(Color.rgb(238, 238, 238));
        canvas.drawRect(mDst, mPaint);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        int alpha = 255;
        if (mFadeStart > 0) {
            long elapsed = System.currentTimeMillis() - mFadeStart;
            alpha = (int) Math.min(255, 255 * elapsed / FADE_MS);
            if (alpha < 255) {
                postInvalidateOnAnimation();
            }
        }
        mPaint.setAlpha(alpha);
        mSrc.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, mSrc, mDst, mPaint);
    }
}
