/*
 * Turns a touch sequence into a click when the finger lifts near where it went down, without
 * consuming the event.
 */
package com.huawei.reader.utils.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class OnClickFromTouchListener implements View.OnTouchListener {
    public float downX;

    public float downY;

    public Integer touchSlop = null;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The slop is read once from the first view touched and reused for all later events.
        if (null == touchSlop) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            // Both offsets must be strictly below the slop: with slop 24, down at (100,100) and up
            // at (110,120) give 10 and 20, a click, while up at (124,100) is not one. This case
            // falls through to default, which only breaks.
            case MotionEvent.ACTION_UP:
                // 判断是否为一次点击事件
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onClick(view);
                }

            default:
                break;
        }

        // Returning false lets the view's own touch and click handling still run.
        return false;
    }

    /**
     * 点击回调接口
     */
    public abstract void onClick(View view);
}
