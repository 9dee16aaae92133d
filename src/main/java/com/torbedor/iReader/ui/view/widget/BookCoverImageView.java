/*
 * Shows a book cover image and, after the normal image drawing, strokes a thin rounded-corner
 * outline just inside its bounds. A press tint can be switched on with needPressedStyle. From then
 * on a down event applies a color filter and an up, cancel or outside event clears it, while every
 * event still goes on to the base class.
 */
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;

/**
 * BookCover 封面
 **/
public class BookCoverImageView extends AppCompatImageView {
    public static final int DEFAULT_FLAG = 0x00000001;
    public Paint borderPaint;
    public RectF rect;
    public boolean pressedStyleEnabled;
    public int pressedColor;

    public BookCoverImageView(Context context) {
        super(context);
        initPaint();
    }

    public BookCoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BookCoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Run by every constructor so the paint and the reused rect exist before the first draw; both
     * colors are read once here.
     */
    private final void initPaint() {
        pressedColor = APP.getColor(R.color.color_common_area_pressed);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(getResources().getColor(R.color.bookcover_shadow));
        // With a 2 px stroke centered on the path, the 1 px inset used in onDraw keeps the whole
        // outline inside the view.
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        rect = new RectF();
        // 默认关闭
        pressedStyleEnabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (pressedStyleEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 点击
                    setColorFilter(pressedColor);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // 释放
                    clearColorFilter();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    public void needPressedStyle() {
        pressedStyleEnabled = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 描边圆角边框
        rect.set(1, 1, getWidth() - 1, getHeight() - 1);
        // For a 100 x 140 view the outline rect is (1, 1, 99, 139).
        canvas.drawRoundRect(rect, CONSTANT.BOOK_COVER_RADIUS, CONSTANT.BOOK_COVER_RADIUS, borderPaint);
    }

}
