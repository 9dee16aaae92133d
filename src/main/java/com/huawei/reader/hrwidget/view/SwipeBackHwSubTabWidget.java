package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

/**
 * Sub-tab strip for swipe-back pages: while a finger is on the strip the activity's swipe-back is
 * off and the parent may not take the gesture, so scrolling a long strip sideways never closes
 * the page. Lifting or cancelling the touch gives swipe-back back to the
 * page's own rule (canSwipeBack).
 */
public class SwipeBackHwSubTabWidget extends HwSubTabWidget {
    public SwipeBackHwSubTabWidget(Context context) {
        this(context, null);
    }

    public SwipeBackHwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackHwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseSwipeBackActivity activity = getContext() instanceof BaseSwipeBackActivity
            ? (BaseSwipeBackActivity) getContext() : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (activity != null) {
                    activity.setSwipeBackEnable(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (activity != null) {
                    // Back to what the page allows, not simply on: a single-activity task keeps it
                    // off.
                    activity.setSwipeBackEnable(activity.canSwipeBack());
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
