/*
 * Horizontal scroll view that records which edge an over-scroll hit and reports it to one
 * listener. The atTop and atBottom flags stand for the left and right edges.
 */
package com.torbedor.iReader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SmartHorizontalScrollView extends HorizontalScrollView {
    public boolean atTop = false;
    public boolean atBottom = false;
    public OnScrollEdgeListener listener;

    public interface OnScrollEdgeListener {
        void onScrolledToLeft();

        void onScrolledToRight();
    }

    public SmartHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        atTop = true;
        atBottom = false;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A clamp at scrollX 0 means the left edge, and a clamp anywhere else means the right
        // edge. An unclamped scroll leaves both flags false.
        if (scrollX == 0) {
            atTop = clampedX;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedX;
        }
        // This runs on every over-scroll callback, so the listener can fire repeatedly while the
        // user keeps pulling at an edge.
        notifyEdgeReached();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public boolean isScrolledToTop() {
        return atTop;
    }

    public boolean isScrolledToBottom() {
        return atBottom;
    }

    private void notifyEdgeReached() {
        if (atTop && listener != null) {
            listener.onScrolledToLeft();
        } else if (atBottom && listener != null) {
            listener.onScrolledToRight();
        }
    }

    public void setScanScrollChangedListener(OnScrollEdgeListener listener) {
        this.listener = listener;
    }
}
