/*
 * A TextView whose text is an icon glyph chosen by press and selection state: setPressed shows
 * iconSelected while pressed or selected and iconNormal otherwise. requestLayout is overridden to
 * log only, so swapping the glyph repaints without re-measuring, and onLayout and onMeasure only
 * add logging around the default behaviour.
 */
package com.torbedor.iReader.ui.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbedor.iReader.tools.LOG;

/**
 * 底部导航图标，选中和取消选中时通过setText切换图标，且不触发requestLayout
 */
public class MainTabIconTextView extends TextView {
    public int iconSelected;
    public int iconNormal;

    public MainTabIconTextView(Context context) {
        super(context);
    }

    public MainTabIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LOG.I("MainTabTextView", "onLayout changed:" + changed);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LOG.I("MainTabTextView", "onMeasure");
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {
        // Skipping super means this view never schedules a layout pass itself, so its size stays
        // as last measured when the text changes.
        LOG.I("MainTabTextView", "requestLayout");
    }

    public void setIconNormal(int iconNormal) {
        this.iconNormal = iconNormal;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Repeated calls with the same state return early, so the text is not reset.
        if (isPressed() == pressed) {
            return;
        }

        super.setPressed(pressed);
        LOG.I("MainTabTextView", "setPressed pressed :" + pressed + " isPressed:" + isPressed() + " this:" + this + " isSelected：" + isSelected());
        if (pressed || isSelected()) {
            // Both values go to setText(int), so they must be valid string resource ids before
            // press state changes.
            setText(iconSelected);
        } else {
            setText(iconNormal);
        }
    }
}
