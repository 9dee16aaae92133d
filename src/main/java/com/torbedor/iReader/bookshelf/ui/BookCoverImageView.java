/*
 * Shows a book cover that dims while pressed: the constructors build one colour filter, touch down
 * and up toggle the pressed state, and setPressed applies or clears the filter to match.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 书籍封面View<br>
 * <p>按下时显示颜色滤镜。</p>
 */
public class BookCoverImageView extends ImageView {

    /** 按下时的颜色滤镜 */
    public ColorMatrixColorFilter grayFilter;


    public BookCoverImageView(Context context) {
        this(context, null);

    }


    public BookCoverImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BookCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGrayFilter();
    }


    /**
     * Scales red, green and blue by 0.8 and adds 0.7 on the 0 to 255 scale, leaving alpha
     * unchanged, so a red of 100 becomes 80.7.
     */
    private final void initGrayFilter() {
        ColorMatrix cm = new ColorMatrix();
        float[] colorMatrix = new float[]{0.8f, 0, 0, 0, 0.7f,  // R
                0, 0.8f, 0, 0, 0.7f,  // G
                0, 0, 0.8f, 0, 0.7f,  // B
                0, 0, 0, 1, 0};
        cm.set(colorMatrix);
        grayFilter = new ColorMatrixColorFilter(cm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setColorFilter(grayFilter);
        } else {
            clearColorFilter();
        }
    }
}
