/*
 * Draws a badge and lets callers show it or set its count. All drawing and state go to a Badge
 * built in the constructor; setBadgeShown and setBadgeCount return that Badge for chained calls.
 */
package com.torbedor.iReader.online.ui.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Badge;
import unnamed.Badgeable;

public class BaseBadgeView extends View implements Badgeable {

    public BaseBadgeView(Context context) {
        this(context, null);
    }

    public BaseBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badge = new Badge(this, context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // draw Badge;
        badge.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        badge.onSizeChanged(w, h, false);

        // After the badge gets the new size, the layout params are overwritten with the badge's
        // own size; params must already be set, or this throws.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = badge.getBadgeHeight();
        params.width = badge.getBadgeWidth();
    }

    public Badge badge;

    @Override
    public Badge setBadgeShown(boolean anim) {
        return badge.setShown(anim);
    }

    @Override
    public Badge setBadgeCount(int numOrChar) {
        return badge.setCount(numOrChar);
    }
}
