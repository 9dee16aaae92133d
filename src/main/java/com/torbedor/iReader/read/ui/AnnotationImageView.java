/*
 * Image view that paints its bitmap with rounded corners, inset one pixel, and then strokes a
 * one-pixel rounded border whose color follows dark mode. Its height is forced to 19.5/9 of its
 * width. onSizeChanged stores the view size in a shared Rect, which both drawing steps read.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import unnamed.BitmapUtil;
import unnamed.CoverDrawable;

public class AnnotationImageView extends AppCompatImageView {
    public AnnotationImageView(Context context) {
        this(context, null);
    }

    public AnnotationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public static final int INSET_PX = 1;
    /**
     * Computed once when the class loads and used for both the image corners and the border
     * corners.
     */
    public static final int CORNER_RADIUS = Util.dipToPixel2(2);

    /**
     * Stays at 0,0,0,0 until onSizeChanged runs.
     */
    public Rect bounds;

    public CoverDrawable roundedDrawable;
    public Paint borderPaint;

    /**
     * 绘制bitmap时的圆角效果
     */
    private void drawRoundedBitmap(Canvas canvas, Bitmap bitmap) {
        // A missing or recycled bitmap draws nothing, and the border is still drawn afterward.
        if (bitmap == null || BitmapUtil.isRecycle(bitmap))
            return;

        // Created on first use and reused, so each later frame only updates its bitmap and bounds.
        if (roundedDrawable == null) {
            roundedDrawable = new CoverDrawable();
        }

        roundedDrawable.setBitmap(bitmap);
        // Shrinking by INSET_PX on every side keeps the image inside the one-pixel border drawn
        // over the full bounds.
        roundedDrawable.setBounds(
                bounds.left + INSET_PX,
                bounds.top + INSET_PX,
                bounds.right - INSET_PX,
                bounds.bottom - INSET_PX
        );
        roundedDrawable.setCornerRadius(CORNER_RADIUS);
        roundedDrawable.draw(canvas);
    }

    /**
     * 绘制边框
     */
    private void drawBorder(Canvas canvas) {
        // Picks a color resource id first and resolves it to a color value on the next line.
        int borderColor = Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_1A000000;
        borderPaint.setColor(getResources().getColor(borderColor));

        RectF rectF = new RectF(bounds);
        canvas.drawRoundRect(rectF, CORNER_RADIUS, CORNER_RADIUS, borderPaint);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        bounds = new Rect();

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so drawables that are not BitmapDrawable never appear and
        // only the border is drawn.
        Drawable drawable = getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap imageBitmap = ((BitmapDrawable) drawable).getBitmap();
            drawRoundedBitmap(canvas, imageBitmap);
        }

        drawBorder(canvas);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a 360 px width the height spec becomes EXACTLY 360 × 19.5 / 9 = 780 px, whatever
        // height was requested.
        double ratio = 19.5 / 9.0;
        int mesureWidth = widthMeasureSpec;
        super.onMeasure(mesureWidth, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the full view size, with no padding taken off.
        bounds.set(0, 0, w, h);
    }
}
