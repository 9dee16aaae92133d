/*
 * Draws a row of four small page-indicator dots, centred horizontally, with one highlighted dot
 * for the current page. init loads the dot drawables and sizes, and onLayout gives each dot its
 * bounds. The highlight drawable reuses the bounds of the dot at currentIndex. The scroll methods
 * move currentIndex with wrap-around, copy that dot's bounds to the highlight and call invalidate,
 * so onDraw paints the highlight over the plain dots.
 */
package com.torbedor.iReader.Platform.Share;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换显示指示点
 */
public class SharePointTabView extends View {
    public SharePointTabView(Context context) {
        super(context);
        init();
    }

    public SharePointTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharePointTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SharePointTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Four is the number of dots that init creates and the count that onLayout places; the scroll
     * methods hard-code 3 as the last index.
     */
    public static final int POINT_COUNT = 4;
    // 记录当前位置
    public int currentIndex;
    // 指示点
    public List<Drawable> points;
    // 指示点大小
    public int pointSize;
    // 点间距
    public int pointSpacing;
    //  点总数
    public int pointCount;
    // 选中状态的点
    public Drawable selectedPoint;
    // 未使用
    public Drawable pointDrawable;

    private void init() {
        // 指示点总数
        pointCount = POINT_COUNT;
        currentIndex = 0;
        // 点的大小
        pointSize = Util.dipToPixel(getContext(), 4);
        // 点之间的间距
        pointSpacing = Util.dipToPixel(getContext(), 6);
        selectedPoint = getResources().getDrawable(R.drawable.shape_tab_view_point_high);
        points = new ArrayList<>();
        // Each call to getDrawable gives a separate Drawable instance, so each dot can hold its
        // own bounds; a single shared instance could hold only one rectangle.
        Drawable point0 = getResources().getDrawable(R.drawable.shape_tab_view_point);
        Drawable point1 = getResources().getDrawable(R.drawable.shape_tab_view_point);
        Drawable point2 = getResources().getDrawable(R.drawable.shape_tab_view_point);
        Drawable point3 = getResources().getDrawable(R.drawable.shape_tab_view_point);
        points.add(point0);
        points.add(point1);
        points.add(point2);
        points.add(point3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < points.size(); i++) {
            Drawable point = points.get(i);
            point.draw(canvas);
        }
        // The highlight is drawn last, so it sits on top of the plain dot at the same position.
        selectedPoint.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 点整体居中，计算第一个点的起始位置
        int width = getWidth();
        // Example: width 100, pointSize 4 and pointSpacing 6 give a row 4*4 + 3*6 = 34 wide, so
        // offset = (100 - 34) / 2 = 33 and the dots start at 33, 43, 53 and 63, all with top 0.
        int offset = (width - pointSize * pointCount - pointSpacing * (pointCount - 1)) / 2;
        for (int i = 0; i < pointCount; i++) {
            //重新设置每个点大小
            Drawable d = points.get(i);
            d.setBounds(offset, 0, offset + pointSize, pointSize);
            offset += pointSize + pointSpacing;
            // The highlight gets bounds only here or in the scroll methods; until layout runs,
            // every bound is empty and nothing shows.
            if (currentIndex == i) {
                selectedPoint.setBounds(d.getBounds());
            }
        }
    }

    public void scrollToPrevious() {
        // Going back from index 0 wraps to the last dot, 3.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = 3;
        }
        // Bounds are copied from the dot as placed by the last onLayout, so the highlight jumps
        // without a new layout pass.
        if (currentIndex < points.size()) {
            Rect curre = points.get(currentIndex).getBounds();
            selectedPoint.setBounds(curre);
        }
        invalidate();
    }

    public void scrollToNext() {
        // Moving past the last dot, index 3, wraps back to 0.
        currentIndex++;
        if (currentIndex > 3) {
            currentIndex = 0;
        }
        if (currentIndex < points.size()) {
            Rect curre = points.get(currentIndex).getBounds();
            selectedPoint.setBounds(curre);
        }
        invalidate();
    }

    public void scrollToPosition(int position) {
        // The position is stored as given; the highlight moves only when the position is below the
        // number of dots.
        currentIndex = position;
        if (currentIndex < points.size()) {
            Rect curre = points.get(currentIndex).getBounds();
            selectedPoint.setBounds(curre);
        }
        invalidate();
    }


    @Override
    public boolean verifyDrawable(Drawable who) {
        // Claims the dot drawables as this view's own, so their invalidation redraws this view;
        // any other drawable goes to the default check.
        if (points.size() > 0) {
            for (Drawable d : points) {
                if (d == who)
                    return true;
            }
        }
        return super.verifyDrawable(who);
    }
}
