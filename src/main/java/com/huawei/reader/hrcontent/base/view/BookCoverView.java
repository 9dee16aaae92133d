/*
 * Rounded cover image that can draw a child-lock overlay over its normal content. The constructor
 * sets the corner radius from a dimension resource, which BookCoverLayout reads to shape its mask.
 * setNeedLock only redraws when the flag changes, and onDraw then tints the whole view and centers
 * an 18 dp lock icon.
 */
package com.huawei.reader.hrcontent.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.view.CustomImageView;

import unnamed.ResourceUtils;

public class BookCoverView extends CustomImageView
{
    public boolean needLock;

    public BookCoverView(@NonNull Context context)
    {
        this(context, null);
    }

    public BookCoverView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        setCornerRadius(ResourceUtils.getDimensionPixelOffset(context, R.dimen.reader_margin_m));
    }

    public void setNeedLock(boolean needLock)
    {
        // Skipping invalidate when the value is unchanged avoids a redraw during repeated binds.
        if (this.needLock != needLock)
        {
            this.needLock = needLock;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (needLock)
        {
            // The overlay is drawn after the image so it covers it.
            drawLockOverlay(canvas);
        }
    }

    private void drawLockOverlay(Canvas canvas)
    {
        canvas.drawColor(ResourceUtils.getColor(getContext(), R.color.reader_color_child_lock_obscuration));

        Drawable drawable = ResourceUtils.getDrawable(getContext(), R.drawable.reader_common_children_lock);
        int size = ResourceUtils.dp2Px(getContext(), 18f);
        // Example: width 100 px and an icon of 36 px give startX 32, so the icon spans 32 to 68.
        int startX = (getWidth() - size) / 2;
        int startY = (getHeight() - size) / 2;
        // Right and bottom mirror the start offsets; with an odd leftover, e.g. width 101, the
        // icon becomes 37 px wide.
        drawable.setBounds(startX, startY, getWidth() - startX, getHeight() - startY);
        drawable.draw(canvas);
    }
}
