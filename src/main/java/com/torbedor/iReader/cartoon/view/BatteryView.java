/*
 * Draws a battery icon: a one-pixel outline over 95% of the width, a filled terminal in the
 * remaining strip, and an inner bar whose length follows value, a percentage.
 */
package com.torbedor.iReader.cartoon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;

public class BatteryView extends View {

    // 边框的宽度
    public static final int LINE_WIDTH = 1;
    // 电池中电量和电池边框的留空
    public static final int INNER_PADDING = 3;

    public Paint paint;
    public int value = 0;

    public BatteryView(Context context) {
        super(context);
        initPaint(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.color_dark_text_tertiary));
    }

    /**
     * Redraws only when the level actually changes.
     */
    public void setValue(int value) {
        if (this.value != value) {
            this.value = value;
            this.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 首先画出电池边框
        final int width = this.getWidth();
        final int height = this.getHeight();

        // 画电池边框, 电池边框占据宽度的95%
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LINE_WIDTH);
        // With width 40, boundWidth is 38; the half-pixel inset centres the one-pixel stroke on
        // whole pixels.
        int boundWidth = (int) ((float) width * 0.95F);
        canvas.drawRect(0.5F, 0.5F, boundWidth - 0.5F, height - 0.5F, paint);

        // 画电池头部, 电池头部占据右边剩余空间的中间部分
        paint.setStyle(Paint.Style.FILL);
        // The terminal spans from height/4 to 3/4 of the height, e.g. 4 to 12 for height 16.
        canvas.drawRect(boundWidth, height / 4, width, height / 4 + height / 2, paint);

        // 画电量
        float ratio = (float) value / (float) 100;
        // With value 50 and boundWidth 38: (38 - 6) * 0.5 = 16, plus 3 gives a fill from x 3 to
        // 19.
        int right = (int) ((boundWidth - (INNER_PADDING * 2)) * ratio) + INNER_PADDING;
        // 电量和电池边框的间距
        canvas.drawRect(INNER_PADDING, INNER_PADDING, right, height - (INNER_PADDING), paint);
    }

}
