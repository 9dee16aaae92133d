package com.huawei.reader.hrwidget.viewpagerindicator.navigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.huawei.reader.hrwidget.viewpagerindicator.navigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PagerIndicatorListener;

/**
 * Line at the bottom of the pager navigator under the selected tab; it slides and stretches between
 * two tabs while the pager scrolls, and blends its color when several colors are given.
 */
public class LinePagerIndicator extends View implements PagerIndicatorListener {
    /**
     * The line spans the whole title view.
     */
    public static final int MODE_MATCH_EDGE = 0;

    /**
     * The line spans the title's text only.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF lineRect = new RectF();

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private List<PositionData> positionDataList = new ArrayList<>();

    private List<Integer> colors = new ArrayList<>();

    private int mode = MODE_MATCH_EDGE;

    private float lineHeight;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 2 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<>(Arrays.asList(colors));
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList == null ? new ArrayList<PositionData>() : dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList.isEmpty()) {
            return;
        }
        int size = positionDataList.size();
        PositionData current = positionDataList.get(Math.max(0, Math.min(position, size - 1)));
        PositionData next = positionDataList.get(Math.max(0, Math.min(position + 1, size - 1)));
        if (!colors.isEmpty()) {
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        float currentLeft = mode == MODE_WRAP_CONTENT ? current.mContentLeft : current.mLeft;
        float currentRight = mode == MODE_WRAP_CONTENT ? current.mContentRight : current.mRight;
        float nextLeft = mode == MODE_WRAP_CONTENT ? next.mContentLeft : next.mLeft;
        float nextRight = mode == MODE_WRAP_CONTENT ? next.mContentRight : next.mRight;
        lineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        lineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    /**
     * The line follows onPageScrolled, which also reports the settled position.
     */
    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public RectF getRectF() {
        return lineRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
    }
}
