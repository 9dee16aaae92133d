/*
 * Text view that can paint a badge bitmap over its top corner: top-right normally, top-left in
 * right-to-left layouts, inset by strokeWidth on the top and outer side. setCornerMarkTextString
 * builds or clears the bitmap and the show flag, then invalidates. onDraw paints the badge after
 * the normal text, so it sits on top.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.RtlUtils;
import unnamed.SwallowtailCornerViewUtils;
import unnamed.ResUtils;
import unnamed.StringUtils;

/**
 * 自定义一个优惠活动或者打折活动代表的自定义TextView
 *
 */
public class CornerMarkTextView extends HwTextView {
    /**
     * Read from a dimension resource when fields initialise, which happens after the superclass
     * constructor; used as the inset from both the top and the side edge.
     */
    public final int strokeWidth = ResUtils.getDimensionPixelSize(getContext(), R.dimen.purchase_grade_view_stroke);
    public Bitmap cornerBitmap;
    /**
     * Reused on every draw so onDraw allocates no new Rect.
     */
    public Rect bitmapRect;
    public String cornerMarkText;
    public boolean showCornerMark;

    public CornerMarkTextView(Context context) {
        super(context);
        bitmapRect = new Rect();
    }

    public CornerMarkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapRect = new Rect();
    }

    public CornerMarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips the badge if there is no bitmap, if it was recycled, or if the flag is off.
        if (cornerBitmap == null || cornerBitmap.isRecycled() || !showCornerMark) {
            return;
        }
        boolean isRtl = RtlUtils.isDirectionRTL();
        int left;
        int right;
        if (isRtl) {
            left = strokeWidth;
            right = cornerBitmap.getWidth() + strokeWidth;
        } else {
            // Right-aligned example: width 200, bitmap 60 wide, stroke 2 gives left 138 and right
            // 198.
            left = getWidth() - cornerBitmap.getWidth() - strokeWidth;
            right = getWidth() - strokeWidth;
        }
        int top = strokeWidth;
        int bottom = cornerBitmap.getHeight() + strokeWidth;
        bitmapRect.set(left, top, right, bottom);

        // A null source rect draws the whole bitmap into bitmapRect. That rect is the bitmap's own
        // size, so the bitmap is not scaled.
        canvas.drawBitmap(cornerBitmap, null, bitmapRect, null);
    }

    /**
     * 根据折扣文字，设置优惠活动相关视图的展示
     *
     * @param cornerMarkTextString 优惠活动文案
     */
    public void setCornerMarkTextString(String cornerMarkTextString) {
        this.cornerMarkText = cornerMarkTextString;
        // Blank text clears both the flag and the bitmap, so the next draw paints no badge.
        if (StringUtils.isNotBlank(cornerMarkText)) {
            showCornerMark = true;
            int radius = ResUtils.getDimensionPixelSize(getContext(), R.dimen.purchase_corner_mark_bg_radius);
            cornerBitmap = SwallowtailCornerViewUtils
                .getRightSwallowtailCornerBitmap(R.color.purchase_corner_mark_bg, cornerMarkText, radius);
        } else {
            showCornerMark = false;
            cornerBitmap = null;
        }
        invalidate();
    }
}
