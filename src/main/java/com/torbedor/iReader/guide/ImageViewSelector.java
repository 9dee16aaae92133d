package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A cover image that darkens while pressed (the magazine list's items), so a tap is visible
 * without a separate selector drawable.
 */
public class ImageViewSelector extends AppCompatImageView {

    public static final int PRESSED_MASK = 0x33000000;

    public ImageViewSelector(Context context) {
        this(context, null);
    }

    public ImageViewSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_MASK);
        }
    }
}
