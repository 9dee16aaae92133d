package com.torbedor.iReader.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-back frame for translucent activities: attachToActivity moves the activity's content into
 * this layout; dragging from the left edge slides the content to the right over a shadow, and
 * letting go past the threshold (30% of the width, or a fling) slides it out and finishes the
 * activity. Listeners hear the edge touch, the scroll percentage and the threshold crossing.
 * setNightView adds a view (e.g. the night mask) at a child index.
 */
public class GuestureLayout extends FrameLayout {

    public interface GuestureListener {
        /** state is a ViewDragHelper state (0 idle, 1 dragging, 2 settling); percent 0..1 */
        void onScrollStateChange(int state, float offsetPercent);

        void onScrollOverThreshold();

        void onEdgeTouch(int edge);
    }

    public static final float DEFAULT_THRESHOLD = 0.3f;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    public Activity mActivity;
    public View mContentView;
    public List<GuestureListener> mListeners = new ArrayList<GuestureListener>();
    public float mScrollThreshold = DEFAULT_THRESHOLD;
    public boolean mEnable = true;
    private float mScrollPercent;
    private int mContentLeft;
    private boolean mOverThreshold;
    private final ViewDragHelper mDragHelper;

    public GuestureLayout(Context context) {
        this(context, null);
    }

    public GuestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        mDragHelper.setMinVelocity(400 * density);
        setWillNotDraw(false);
    }

    public void addGuestureListener(GuestureListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeGuestureListener(GuestureListener listener) {
        mListeners.remove(listener);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setScrollThresHold(float threshold) {
        mScrollThreshold = Math.max(0.05f, Math.min(0.95f, threshold));
    }

    /**
     * Puts this layout between the activity's decor view and its content.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild == null || decorChild == this) {
            return;
        }
        decor.removeView(decorChild);
        addView(decorChild, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentView = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** adds view (full size) at child index, e.g. a night mask above the content */
    public void setNightView(View view, int index) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int i = Math.max(0, Math.min(index, getChildCount()));
        addView(view, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (0x99 * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edge = mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                mOverThreshold = false;
                for (GuestureListener l : new ArrayList<GuestureListener>(mListeners)) {
                    l.onEdgeTouch(EDGE_LEFT);
                }
            }
            return child == mContentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(getWidth(), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            if (mScrollPercent >= mScrollThreshold && !mOverThreshold) {
                mOverThreshold = true;
                for (GuestureListener l : new ArrayList<GuestureListener>(mListeners)) {
                    l.onScrollOverThreshold();
                }
            } else if (mScrollPercent < mScrollThreshold) {
                mOverThreshold = false;
            }
            for (GuestureListener l : new ArrayList<GuestureListener>(mListeners)) {
                l.onScrollStateChange(mDragHelper.getViewDragState(), mScrollPercent);
            }
            invalidate();
            if (mScrollPercent >= 1f && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            int finalLeft = (xvel > 0 || (xvel == 0 && mScrollPercent > mScrollThreshold)) ? width : 0;
            mDragHelper.settleCapturedViewAt(finalLeft, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (GuestureListener l : new ArrayList<GuestureListener>(mListeners)) {
                l.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}
