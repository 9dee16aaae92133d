/*
 * Draws a swallowtail corner badge as one bitmap built from a drawable resource and a tip string.
 * setCornerMark stores it in cornerBitmap; onMeasure then sizes the view to it and onDraw paints
 * it, while a null or recycled bitmap leaves normal TextView measuring and nothing drawn.
 */
package com.huawei.reader.hrwidget.view.cornerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import unnamed.SwallowtailCornerViewUtils;

/**
 * 燕尾角标
 */
public class SwallowtailCornerView extends AppCompatTextView {
    public Bitmap cornerBitmap;
    public Rect bounds = new Rect();

    public SwallowtailCornerView(Context context) {
        this(context, null);
    }

    public SwallowtailCornerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the TextView's own text is never painted; only the bitmap
        // is drawn, into bounds equal to its own pixel size, so it appears unscaled at the
        // top-left.
        if (cornerBitmap != null && !cornerBitmap.isRecycled()) {
            bounds.set(0, 0, cornerBitmap.getWidth(), cornerBitmap.getHeight());
            canvas.drawBitmap(cornerBitmap, null, bounds, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super, so the bitmap's width and height replace whatever TextView
        // measured, ignoring the parent's constraints.
        if (cornerBitmap != null && !cornerBitmap.isRecycled()) {
            setMeasuredDimension(cornerBitmap.getWidth(), cornerBitmap.getHeight());
        }
    }

    /**
     * 设置角标样式
     * @param resId 角标图片资源，0 表示清除
     * @param tip 角标文字
     */
    public void setCornerMark(@DrawableRes int resId, String tip) {
        if (resId != 0) {
            cornerBitmap = SwallowtailCornerViewUtils.getSwallowtailCornerBitmap(resId, tip);
        } else {
            cornerBitmap = null;
        }
        // The view takes the bitmap's size, so it is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }
}
