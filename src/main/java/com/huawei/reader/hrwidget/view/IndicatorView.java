/*
 * Draws a page indicator straight onto the canvas: a row of circles with the current position
 * drawn as a wider rounded pill. setTotal triggers a relayout because width depends on the count.
 * setCurrent only redraws, since the width never depends on which slot is selected. Layout
 * direction mirrors which slot is highlighted, not the drawing direction.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.AppContext2;
import unnamed.ResUtils;

public class IndicatorView extends View {
    /**
     * 选中位置宽度
     */
    public int selectedWidth = ResUtils.dp2Px(AppContext2.getContext() , 12f);

    /**
     * 小圆点直径
     */
    public int dotSize = ResUtils.dp2Px(AppContext2.getContext() , 6f);

    /**
     * 选中位置高度
     */
    public int selectedHeight = dotSize;

    /**
     * 小圆点之间的间距
     */
    public int dotSpacing = ResUtils.getDimensionPixelOffset(AppContext2.getContext() , R.dimen.reader_margin_m);

    /**
     * 选中位置颜色
     */
    public int selectedColor = ResUtils.getColor(AppContext2.getContext() , R.color.hrwidget_dots_indicator_selected);

    /**
     * 未选中位置颜色
     */
    public int unselectedColor = ResUtils.getColor(AppContext2.getContext() , R.color.hrwidget_dots_indicator_unselected);

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 边间距
     */
    public int edgePadding = ResUtils.getDimensionPixelSize(AppContext2.getContext() , R.dimen.reader_margin_m);

    /**
     * Reused for the pill rectangle, set anew on each draw.
     */
    public RectF bounds = new RectF();

    /**
     * 数目
     */
    public int total;

    /**
     * 当前位置
     */
    public int current;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 当前坐标位置
        float currentX = edgePadding;
        // selectedHeight starts equal to dotSize, the fixed measured height, so circles and pill
        // share the centre line at half that height.
        float y = selectedHeight / 2f;
        // 如果中东等国家，view反转过来,所以这里的current 要反转一下。
        int drawCurrent = isRtl() ? total - current - 1 : current;
        // 绘制小圆点
        for (int i = 0; i < total; i++) {
            // 当前项占据的偏移
            float offset = dotSize;
            if (i == drawCurrent) {
                float selectedRadius = selectedHeight / 2f;
                offset = selectedWidth;
                paint.setColor(selectedColor);
                bounds.set(currentX , y - selectedHeight / 2f , currentX + selectedWidth , y + selectedHeight / 2f);
                canvas.drawRoundRect(bounds ,selectedRadius ,selectedRadius, paint);
            } else {
                paint.setColor(unselectedColor);
                canvas.drawCircle(currentX + dotSize / 2f, y, dotSize / 2f, paint);
            }
            // Each slot advances by its own width plus spacing, matching the sum used in
            // onMeasure.
            currentX += offset + dotSpacing;
        }

    }

    private boolean isRtl() {
       return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth;
        if (total == 0) {
            measureWidth = 0;
        } else {
            // One pill, total-1 circles, total-1 gaps and padding on both sides; e.g. total 3, dot
            // 18, pill 36, spacing 12 and padding 12 give 36+36+24+24 = 120 px, even when current
            // is out of range.
            measureWidth = dotSize * (total - 1) + selectedWidth + dotSpacing * (total - 1) + 2 * edgePadding ;
        }
        // Both dimensions are EXACTLY and ignore the parent's constraints; height is the dot
        // diameter.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY) , MeasureSpec.makeMeasureSpec(dotSize, MeasureSpec.EXACTLY));
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setTotal(int total) {
        this.total = total;
        requestLayout();
    }

}
