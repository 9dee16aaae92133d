package com.torbedor.iReader.Platform.Share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cover picture of a shared digest card: the bitmap scaled to fill the view and cropped at
 * the centre (setBitmap; a recycled or null bitmap shows nothing).
 */
public class DigestImgView extends View {

    public Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    public DigestImgView(Context context) {
        this(context, null);
    }

    public DigestImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bm = mBitmap;
        int w = getWidth();
        int h = getHeight();
        if (bm == null || bm.isRecycled() || w == 0 || h == 0) {
            return;
        }
        int bw = bm.getWidth();
        int bh = bm.getHeight();
        if ((long) bw * h > (long) bh * w) {
            int cropW = (int) ((long) bh * w / h);
            int left = (bw - cropW) / 2;
            mSrc.set(left, 0, left + cropW, bh);
        } else {
            int cropH = (int) ((long) bw * h / w);
            int top = (bh - cropH) / 2;
            mSrc.set(0, top, bw, top + cropH);
        }
        mDst.set(0, 0, w, h);
        canvas.drawBitmap(bm, mSrc, mDst, mPaint);
    }
}
