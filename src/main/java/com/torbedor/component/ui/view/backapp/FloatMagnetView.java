/*
 * A floating view that follows the finger vertically, and horizontally unless forbidX is set, then
 * snaps to the left or right edge on release. onTouchEvent drives it: ACTION_DOWN records the
 * start and refreshes bounds from the parent, and ACTION_MOVE clamps and applies the drag.
 * ACTION_UP animates to the nearer edge through the inner MoveAnimator and reports a short touch
 * as a click to the listener. The last dragged position is kept in static preX and preY, shared by
 * every instance.
 */
package com.torbedor.component.ui.view.backapp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.tools.Util;

import com.huawei.ui.view.backapp.MagnetViewListener;

public class FloatMagnetView extends FrameLayout {

    public static void moveBy(FloatMagnetView view, float dx, float dy) {
        view.moveBy(dx, dy);
    }

    /**
     * EDGE_MARGIN is used in pixels as the resting X distance from either edge. CLICK_TIME_LIMIT
     * is in milliseconds between ACTION_DOWN and ACTION_UP.
     */
    public static final int EDGE_MARGIN = 13;
    public static final int CLICK_TIME_LIMIT = 150;

    /**
     * Static, so shared by every instance; -1 means no position has been recorded yet.
     */
    public static float preX = -1;
    public static float preY = -1;
    public float downX;
    public float downY;
    public float savedY;
    public float downRawX;
    public float downRawY;
    public long downTime;
    /**
     * Defaults to true, so X stays fixed during both drags and edge snaps until setForbidX(false)
     * is called.
     */
    public boolean forbidX = true;

    public boolean onLeft = true;
    public int maxX;
    public int maxY;

    public MoveAnimator moveAnimator;
    public MagnetViewListener magnetListener;
    public int statusBarHeight;
    // 拖动时允许的最大Y值，不大于0时以父容器高度为准
    public int bottomLimit = -1;

    public static float getPreX() {
        return preX;
    }

    public static float getPreY() {
        return preY;
    }

    public static void setPreX(float preX) {
        FloatMagnetView.preX = preX;
    }

    public static void setPreY(float preY) {
        FloatMagnetView.preY = preY;
    }

    public static boolean isOnLeft(FloatMagnetView view) {
        return view.onLeft;
    }

    public FloatMagnetView(Context context) {
        this(context, null);
    }

    public FloatMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moveAnimator = new MoveAnimator();
        statusBarHeight = Util.getStatusBarHeight();
        setClickable(true);
    }

    private void resetSavedY() {
        savedY = 0;
    }

    private void saveY(boolean isLandscape) {
        if (isLandscape) {
            savedY = getY();
        }
    }

    private void recordTouchDown(MotionEvent event) {
        downX = getX();
        downY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downTime = System.currentTimeMillis();
    }

    /**
     * MoveAnimator calls this on each step. X moves only when not forbidden, so with forbidX true
     * the snap animation changes Y alone.
     */
    private void moveBy(float dx, float dy) {
        if (!isForbidX()) {
            setX(getX() + dx);
        }
        setY(getY() + dy);
    }


    private void dragTo(MotionEvent event) {
        if (!isForbidX()) {
            setPreX(downX + event.getRawX() - downRawX);
            setX(downX + event.getRawX() - downRawX);
        }
        // Y follows the raw finger delta from the down point and is then clamped. It cannot go
        // above statusBarHeight. It cannot go below bottomLimit, or below maxY minus the view
        // height when bottomLimit is not positive. Example: downY 300 with the finger 400 higher
        // and statusBarHeight 80 gives -100, clamped to 80.
        float y = downY + event.getRawY() - downRawY;
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        if (bottomLimit > 0) {
            if (y > bottomLimit) {
                y = bottomLimit;
            }
        } else {
            if (y > maxY - getHeight()) {
                y = maxY - getHeight();
            }
        }
        setPreY(y);
        setY(y);
    }


    public boolean isForbidX() {
        return forbidX;
    }

    /**
     * 根据当前位置更新left/right平局线的值。
     *
     * @return true if on the left side.
     */
    public boolean updateOnLeftSide() {
        // maxX / 2 is integer division, so with maxX 1001 the split is at 500: X 499.9 is left and
        // 500 is right.
        onLeft = getX() < (maxX / 2);
        return onLeft;
    }

    public boolean isClick() {
        // A click is decided by elapsed time only, so a drag finished within 150 ms also
        // dispatches a click.
        return (System.currentTimeMillis() - downTime) < CLICK_TIME_LIMIT;
    }

    public void onRemove() {
        if (magnetListener != null) {
            magnetListener.onRemove(this);
        }
    }

    public void dispatchClick() {
        if (magnetListener != null) {
            magnetListener.onClick(this);
        }
    }

    public void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            maxX = parent.getWidth() - getWidth();
            maxY = parent.getHeight();
        }
        // bottomLimit is recomputed even when there is no parent, in which case it uses the
        // previous maxY. Example: maxY 2000, a dipToPixel2(56) result of 168 and a navigation bar
        // of 120 give 1712.
        bottomLimit = maxY - Util.dipToPixel2(56) - Util.getNavigationBarHeight(getContext()) ;
    }

    public void moveToEdge() {
        moveToEdge(updateOnLeftSide(), false);
    }

    public void moveToEdge(boolean left, boolean isLandscape) {
        float newX = left ? EDGE_MARGIN : maxX - EDGE_MARGIN;
        float newY = getY();
        // savedY is set only when rotating to landscape. The next non-landscape snap restores it
        // once and clears it. A saved Y of exactly 0 counts as nothing saved.
        if (!isLandscape && savedY != 0) {
            newY = savedY;
            resetSavedY();
        }
        moveAnimator.startMove(newX, Math.min(Math.max(0, newY), maxY - getHeight()));
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getParent() != null) {
            final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            saveY(isLandscape);
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    updateBounds();
                    moveToEdge(isOnLeft(FloatMagnetView.this), isLandscape);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                // Stops any running snap so it does not fight the new drag.
                MoveAnimator.stopAnimator(moveAnimator);
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                resetSavedY();
                moveToEdge();
                if (isClick()) {
                    dispatchClick();
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so this view receives the whole gesture.
        return true;
    }

    public void resetXY() {
        preX = -1;
        preY = -1;
    }

    public void setForbidX(boolean forbidX) {
        this.forbidX = forbidX;
    }

    /**
     * @param magnetListener the magnet view listener.
     */
    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }

    public class MoveAnimator implements Runnable {

        public Handler handler = new Handler(Looper.getMainLooper());
        public float destinationX;
        public float destinationY;
        public long startingTime;

        public void startMove(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        private void stop() {
            handler.removeCallbacks(this);
        }

        public static void stopAnimator(MoveAnimator moveAnimator) {
            moveAnimator.stop();
        }

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each step moves the fraction progress of the remaining distance, and progress
            // reaches 1 after 400 ms. Example: at 100 ms, progress 0.25 with 200 px left gives a
            // 50 px step. From 400 ms on, the whole remainder is applied and the runnable stops
            // reposting itself.
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(FloatMagnetView.this, deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }
    }
}
