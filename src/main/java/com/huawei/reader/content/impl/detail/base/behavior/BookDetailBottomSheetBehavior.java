package com.huawei.reader.content.impl.detail.base.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * Bottom sheet behavior of the book detail page. Besides the usual states it has a half-expanded
 * position given as a top offset in pixels, and it tells the views above the sheet how far the
 * sheet is open as a scale: 2 when collapsed to its peek height, 1 at the half-expanded position,
 * less than 1 above it.
 *
 * @param <V> the sheet view
 */
public class BookDetailBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private static final float COLLAPSED_SCALE = 2.0f;

    private int halfExpandedOffset = -1;

    private WeakReference<CoordinatorLayout> parentRef;

    public BookDetailBottomSheetBehavior() {
        super();
    }

    public BookDetailBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Top offset, in pixels from the top of the parent, of the half-expanded position.
     */
    public void setHalfExpandedOffset(int offset) {
        this.halfExpandedOffset = offset;
        CoordinatorLayout parent = parentRef == null ? null : parentRef.get();
        if (parent != null) {
            applyHalfExpandedRatio(parent.getHeight());
            parent.requestLayout();
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parentRef = new WeakReference<>(parent);
        applyHalfExpandedRatio(parent.getHeight());
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    private void applyHalfExpandedRatio(int parentHeight) {
        if (halfExpandedOffset <= 0 || parentHeight <= 0 || halfExpandedOffset >= parentHeight) {
            return;
        }
        setHalfExpandedRatio(1f - (float) halfExpandedOffset / parentHeight);
    }

    /**
     * Lays the sheet out again at the position of its current state, e.g. after views around it
     * changed their visibility.
     */
    public void forceRefreshState() {
        CoordinatorLayout parent = parentRef == null ? null : parentRef.get();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * How far the sheet is open: 2 at the collapsed (peek) position, 1 at the half-expanded one,
     * in between linearly, and on below 1 when the sheet is higher than half-expanded.
     */
    public float getScale(@NonNull View bottomSheet) {
        CoordinatorLayout parent = parentRef == null ? null : parentRef.get();
        int parentHeight = parent != null ? parent.getHeight() : ((View) bottomSheet.getParent()).getHeight();
        int collapsedTop = parentHeight - getPeekHeight();
        int halfTop = halfExpandedOffset > 0 ? halfExpandedOffset
            : (int) (parentHeight * (1f - getHalfExpandedRatio()));
        int range = collapsedTop - halfTop;
        if (range <= 0) {
            return COLLAPSED_SCALE;
        }
        float scale = 1f + (float) (bottomSheet.getTop() - halfTop) / range;
        return Math.max(0f, Math.min(COLLAPSED_SCALE, scale));
    }
}
