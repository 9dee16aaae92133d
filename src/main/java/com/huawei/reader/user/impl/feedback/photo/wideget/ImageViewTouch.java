/*
 * Zoomable, pannable image view that passes each touch to a pinch detector and, when no pinch is
 * running, to a gesture detector for fling, scroll, double tap and long press. Pinch zooms around
 * the focus point. Scroll and fling pan the image only when it is zoomed past 1 or does not fit
 * inside the viewport. Double tap steps the zoom up in fixed increments and then wraps back to 1.
 * While the image can pan, is mid-pinch or is below scale 1, the parent is asked not to intercept,
 * so the view keeps the gesture. Touches are ignored while getBitmapChanged is true.
 */
package com.huawei.reader.user.impl.feedback.photo.wideget;

import android.content.Context;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 具有缩放滚动等功能的ImageView
 */
public class ImageViewTouch extends ImageViewTouchBase {
    // 最后一次多指抬起事件的时间
    public long lastTouchTime;

    // 双击缩放时每次增加的比例
    public float scaleRange;

    /**
     * Both detectors are assigned in init and used by every touch handler below.
     */
    public ScaleGestureDetector scaleDetector;

    public GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Steps up by scaleRange while the result stays within max, otherwise wraps to 1; e.g. min 1
     * and max 3 give a range of 1, so taps go 1, 2, 3, 1.
     */
    private float nextZoomScale(float scale, float mScaleMax, float mScaleMin) {
        return scale + scaleRange <= mScaleMax ? scale + scaleRange : 1f;
    }

    private boolean handleUpEvent(MotionEvent ev) {
        if (getBitmapChanged()) {
            return false;
        }

        // 缩小到原始比例以下时恢复到原始比例
        if (getScale() < 1f) {
            // A pinch may leave the scale slightly under the minimum, so on finger lift any scale
            // below 1 is zoomed back to 1.
            zoomTo(1f, 50L);
        }
        return true;
    }

    private boolean isBitmapStable(MotionEvent event) {
        return !getBitmapChanged();
    }

    private boolean flingAnimate(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!canPan()) {
            return false;
        }

        // Only fast flings, above four times the minimum fling velocity on either axis, start an
        // animated pan; slower ones return false.
        if (Math.abs(velocityX) > 4 * minFlingVelocity
                || Math.abs(velocityY) > 4 * minFlingVelocity) {
            // The multiplier is half the current scale clamped to 2..3, e.g. scale 5 gives 2.5 and
            // scale 1 gives 2.
            float scale = Math.min(Math.max(2.0f, getScale() / 2.0f), 3.0f);
            // Velocity as a fraction of the maximum fling velocity, times view size and
            // multiplier, gives the pan distance.
            float deltaX = (velocityX / maxFlingVelocity) * (getWidth() * scale);
            float deltaY = (velocityY / maxFlingVelocity) * (getHeight() * scale);

            double distance = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
            // 300 - 800
            long duration = (long) Math.min(Math.max(300.0d, distance / 5.0d), 800.0d);

            userInteracted = true;
            animateScrollBy(deltaX, deltaY, duration);
            postInvalidate();

            return true;
        }

        return false;
    }

    private boolean scrollByDelta(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!canPan()) {
            return false;
        }
        userInteracted = true;
        // GestureDetector reports distance as previous minus current position, so it is negated to
        // move the image with the finger.
        scrollBy(-distanceX, -distanceY);
        invalidate();
        return true;

    }

    private boolean isBitmapStableOnTap(MotionEvent event) {
        return !getBitmapChanged();
    }

    /**
     * Panning is allowed when zoomed past 1, or otherwise when the bitmap rectangle does not lie
     * fully inside the viewport.
     */
    private boolean canPan() {
        if (getScale() > 1) {
            return true;
        }
        RectF bitmapRect = getBitmapRect();
        return !viewPortRect.contains(bitmapRect);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (scaleDetector.isInProgress()
                || canPan()
                || getScale() < 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        final GestureListener gestureListener = new GestureListener();
        final ScaleListener scaleListener = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
        // With quick scale off, the check in onDoubleTap is false, so a double tap always steps
        // the zoom.
        scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBitmapChanged()) {
            return false;
        }
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_POINTER_UP) {
            // Records when a secondary finger lifts, so onFling can ignore a fling that comes
            // right after a pinch.
            lastTouchTime = event.getEventTime();
        }

        scaleDetector.onTouchEvent(event);
        // The gesture detector sees events only while no pinch is running, so a pinch does not
        // also scroll or fling.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }

        switch (action) {
            case MotionEvent.ACTION_UP:
                return handleUpEvent(event);

            default:
                break;

        }
        return true;
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        super.onBoundsChanged(left, top, right, bottom);
        // Recomputed on each bounds change so the double-tap step matches the current min and max,
        // as half their spread.
        scaleRange = (getMaxScale() - getMinScale()) / 2f;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }

            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }

            if (scaleDetector.isInProgress()) {
                return false;
            }

            // Event times share the uptimeMillis clock, so a fling within 150 of the last pointer
            // lift is dropped.
            if ((SystemClock.uptimeMillis() - lastTouchTime) > 150) {
                return flingAnimate(e1, e2, velocityX, velocityY);
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (scaleDetector.isQuickScaleEnabled()) {
                return true;
            }

            userInteracted = true;
            float scale = getScale();
            float targetScale = nextZoomScale(scale, getMaxScale(), getMinScale());
            // Clamps the stepped scale into min..max before animating around the tap point.
            targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale()));
            animateZoomTo(targetScale, e.getX(), e.getY(), defaultAnimationDuration);
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongClickable()) {
                // A long press during a pinch is ignored.
                if (!scaleDetector.isInProgress()) {
                    setPressed(true);
                    performLongClick();
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }

            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }

            if (scaleDetector.isInProgress()) {
                return false;
            }

            return scrollByDelta(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return isBitmapStableOnTap(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops any running fling or zoom animation as soon as a new touch begins.
            stopAnimations();
            return isBitmapStable(e);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Starts false, so the first onScale call only sets it and does not zoom; nothing here
         * sets it back to false.
         */
        public boolean scaling = false;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float spanDiff = detector.getCurrentSpan() - detector.getPreviousSpan();

            float scale = getScale() * detector.getScaleFactor();

            // A zero span change means the fingers did not move apart or together, so no zoom is
            // applied.
            if (scaling && spanDiff != 0) {
                userInteracted = true;

                // Caps at max but allows up to 0.1 below min, letting a pinch overshoot slightly
                // before the lift handler restores scale 1.
                scale = Math.min(getMaxScale(), Math.max(scale, getMinScale() - 0.1f));
                zoomAroundPoint(scale, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            } else {
                if (!scaling) {
                    scaling = true;
                }
                return true;
            }
        }
    }
}
