/*
 * An image view that floats over its parent: it can be dragged inside a clamped rectangle, snaps
 * to the left or right edge when released, and fades to partial opacity after a delay.
 * dispatchTouchEvent takes every touch event. It cancels or schedules the fade, then passes the
 * event first to DragHelper and then to ClickHelper. DragHelper moves the view and starts the snap
 * when the finger lifts after a drag. ClickHelper calls onClick only if no drag happened and the
 * finger moved no more than touch slop. Bounds are recomputed on each layout, and every drag and
 * animation reads them. goToShowOverall and goToHideOverall slide and rotate the view inward from
 * its edge and back.
 */
package com.torbedor.iReader.operate.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

public class FloatView extends AppCompatImageView implements View.OnClickListener {

    public static final int POSITION_LEFT = 0;
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_CENTER = 2;

    public static final int ANIMATION_MOVE = 1;
    public static final int ANIMATION_SHOW = 2;
    public static final int ANIMATION_HIDE = 3;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_INTERSECTING = 1;
    public static final int STATE_FINISHING = 2;

    public static final float PRESSED_SCALE = 1.1f;
    public static final float NORMAL_SCALE = 1.0f;

    public static final float ROTATION_ANGLE = 135.0f;
    public static final float ROTATION_ANGLE_NEGATIVE = -135.0f;
    /**
     * Serves two purposes: the fraction of the view's width allowed past the left or right parent
     * edge in updateBounds, and the alpha the fade animation ends at.
     */
    public static final float HIDE_RATIO = 0.4f;

    public static final long ANIMATION_DURATION = 300L;
    public static final long FADE_DELAY = 500L;
    public static final int MSG_FADE = 1;
    public static final int TOP_MARGIN_DP = 30;
    public static final int BOTTOM_MARGIN_DP = 35;
    /**
     * Converted to pixels in the constructor. It is the vertical travel that sets abortTouchEvent
     * while a drag is pressed against the bounds.
     */
    public static final int MOVE_THRESHOLD_DP = 20;

    public int state = STATE_NORMAL;

    /**
     * viewPosition is the current side; viewPrePosition holds the value it had before the last
     * setViewPosition call. goToHideOverall reads that earlier value to return from CENTER to the
     * side it came from.
     */
    public int viewPosition = POSITION_RIGHT;
    public int viewPrePosition = POSITION_RIGHT;

    public OnClickListener clickListener;
    public OnTouchListener touchListener;
    public Handler handler;
    public DragHelper dragHelper;
    public ClickHelper clickHelper;
    public AnimatorSet animatorSet;
    public ValueAnimator moveAnimator;
    public ObjectAnimator rotationAnimator;
    public ObjectAnimator alphaAnimator;
    public Rect bounds;
    /**
     * True from the moment a fade is scheduled until clearAlphaAnimation runs. It is the only
     * thing that lets clearAlphaAnimation act.
     */
    public boolean alphaAnimationPending;
    /**
     * The in* flags are switched off internally while an animation runs; the plain flags are set
     * by callers. isDraggable and isClickable require both to be true.
     */
    public boolean inDraggable = true;
    public boolean draggable = true;
    public boolean inClickable = true;
    public boolean clickable = true;
    public PositionAnimationListener positionAnimationListener;

    public boolean abortTouchEvent = false;
    public int moveThreshold;
    public int parentWidth;

    public FloatView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_XY);
        handler = new AnimationHandler(this);
        dragHelper = new DragHelper();
        clickHelper = new ClickHelper();
        bounds = new Rect();
        moveThreshold = dpToPx(getContext(), MOVE_THRESHOLD_DP);
        // setOnClickListener is overridden to only store the listener, so this registers the view
        // itself with the platform; clicks detected by ClickHelper call onClick directly.
        super.setOnClickListener(this);
    }

    /**
     * Adds the drag delta to the current X and clamps the result to [bounds.left, bounds.right].
     * Example: X 100, delta -150, left -40 gives -40.
     */
    private float getClampedX(float deltaX) {
        float x = deltaX + getX();
        if (x < bounds.left) {
            x = bounds.left;
        }

        if (x > bounds.right) {
            x = bounds.right;
        }

        return x;
    }

    private float getClampedY(float deltaY) {
        float y = deltaY + getY();
        if (y < bounds.top) {
            y = bounds.top;
        }
        if (y > bounds.bottom) {
            y = bounds.bottom;
        }
        return y;
    }

    /**
     * Compares X with the X the view would have if centred. Example: parent 1080 and view 100 give
     * a threshold of 540 - 50 = 490, so X 300 snaps to bounds.left. Integer division applies to
     * both halves.
     */
    private void snapToSide() {
        setInDraggableAndClickable(false);
        int startX = (int) (getX());
        int endX;
        if (getX() < (parentWidth / 2 - getMeasuredWidth() / 2)) {
            endX = bounds.left;
            setViewPosition(POSITION_LEFT);
        } else {
            endX = bounds.right;
            setViewPosition(POSITION_RIGHT);
        }

        animateMove(startX, (int) getY(), endX, (int) getY());
    }

    /**
     * Each axis is set only if the value already lies inside bounds; an out-of-range value leaves
     * that axis unchanged instead of clamping it.
     */
    private void moveWithinBounds(float x, float y) {
        if (x >= bounds.left && x <= bounds.right) {
            setX(x);
        }
        if (y >= bounds.top && y <= bounds.bottom) {
            setY(y);
        }
    }

    private void animateMove(int startX, int startY, int endX, int endY) {
        startAnimation(ANIMATION_MOVE, startX, startY, endX, endY, 0, 0);
    }

    private void startAnimation(final int animationType, int startX, int startY, int endX, int endY, float startRotation, float endRotation) {

        // Running animators are cancelled first so a new move does not compete with an old one for
        // X.
        cancelAnimations();
        // Makes the view fully opaque again if a fade was pending or running.
        clearAlphaAnimation();

        moveAnimator = createMoveAnimator(startX, endX);

        animatorSet = new AnimatorSet();

        if (animationType == ANIMATION_SHOW) {
            rotationAnimator = createRotationAnimator(startRotation, endRotation);
            animatorSet.play(moveAnimator).with(rotationAnimator);
        } else if (animationType == ANIMATION_HIDE) {
            rotationAnimator = createRotationAnimator(startRotation, endRotation);
            animatorSet.play(moveAnimator).with(rotationAnimator);
        } else if (animationType == ANIMATION_MOVE) {
            animatorSet.play(moveAnimator);
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Drag and click stay disabled for the whole animation. The listener receives the
                // position the caller already set, i.e. the target side.
                setInDraggableAndClickable(false);
                if (positionAnimationListener != null) {
                    positionAnimationListener.onAnimationStart(getViewPosition());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setInDraggableAndClickable(true);
                // After a hide or a snap move the fade is scheduled; after a show the view stays
                // opaque.
                if (animationType == ANIMATION_HIDE || animationType == ANIMATION_MOVE) {
                    startAlphaAnimation();
                }
                if (positionAnimationListener != null) {
                    positionAnimationListener.onAnimationEnd(getViewPosition());
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel re-enables touch but schedules no fade.
                setInDraggableAndClickable(true);
                if (positionAnimationListener != null) {
                    positionAnimationListener.onAnimationCancel(getViewPosition());
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }

    private void setInDraggableAndClickable(boolean b) {
        inDraggable = b;
        inClickable = b;
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public static int touchDistance(float x1, float y1, float x2, float y2) {
        return distance(x1, y1, x2, y2);
    }

    /**
     * Euclidean distance truncated toward zero. Example: (0,0) to (3,4) gives 5, and (0,0) to
     * (1,1) gives 1.
     */
    public static int distance(float x1, float y1, float x2, float y2) {
        float deltaX = x2 - x1;
        float deltaY = y2 - y1;
        return (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    private void cancelAnimations() {
        cancelAnimatorSet();
        cancelMoveAnimator();
        cancelRotationAnimator();
        cancelAlphaAnimator();
    }

    private void cancelAlphaAnimator() {
        // Cancels and clears the field only if the animator is both started and running; otherwise
        // the reference is kept.
        if (alphaAnimator != null && alphaAnimator.isStarted() && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    private void cancelAnimatorSet() {
        if (animatorSet != null && animatorSet.isStarted() && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void cancelMoveAnimator() {
        if (moveAnimator != null && moveAnimator.isStarted() && moveAnimator.isRunning()) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
    }

    private void cancelRotationAnimator() {
        if (rotationAnimator != null && rotationAnimator.isStarted() && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * Must run after the parent has been measured, since it reads the parent's measured size.
     * Example: parent 1080x1920, view 100x100, density 2 give top 60, bottom 1920-100-70 = 1750,
     * left -40 and right 1080-60 = 1020. At either extreme 40 px of the view lie outside the
     * parent.
     */
    private void updateBounds() {
        ViewGroup parent = (ViewGroup) getParent();
        parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();
        int topMargin = dpToPx(getContext(), TOP_MARGIN_DP);
        int bottomMargin = dpToPx(getContext(), BOTTOM_MARGIN_DP);
        int hideLeftPX = (int) (getMeasuredWidth() * HIDE_RATIO);
        int hideRightPX = parentWidth - (int) (getMeasuredWidth() * (1 - HIDE_RATIO));
        int adjustMeasureHeight = parentHeight - getMeasuredHeight() - bottomMargin;
        bounds.set(-hideLeftPX, topMargin, hideRightPX, adjustMeasureHeight);
    }

    /**
     * Rounds by adding 0.5 and truncating, e.g. 35 dp at density 2 gives 70. A null context
     * returns dp unchanged.
     */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private ObjectAnimator createAlphaAnimator(float startAlpha, float endAlpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", new float[]{startAlpha, endAlpha});
        animator.setDuration(ANIMATION_DURATION);
        return animator;
    }

    private ObjectAnimator createRotationAnimator(float startRotation, float endRotation) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", new float[]{startRotation, endRotation});
        animator.setDuration(ANIMATION_DURATION);
        return animator;
    }

    /**
     * Animates X only. Every frame goes through moveWithinBounds, so any frame value outside
     * bounds leaves X where it was.
     */
    private ValueAnimator createMoveAnimator(int startX, int endX) {
        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentX = (int) animation.getAnimatedValue();
                moveWithinBounds(currentX, getY());
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        return animator;
    }

    public void clearAlphaAnimation() {
        if (alphaAnimationPending) {
            handler.removeMessages(MSG_FADE);
            cancelAlphaAnimator();
            setAlpha(1);
            alphaAnimationPending = false;
        }
    }

    /**
     * Returns true for every event, including while the view is not visible, so the view claims
     * each gesture. Since super is not called, the platform's own click handling never runs.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (getVisibility() != View.VISIBLE) {
            return true;
        }

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Touch-down restores full opacity; up or cancel schedules the fade FADE_DELAY ms
            // later.
            clearAlphaAnimation();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAlphaAnimation();
        }

        // Drag runs before click so that, on up, ClickHelper sees whether this gesture was a drag;
        // dragging is reset only on the next down.
        dragHelper.handleTouch(ev);
        clickHelper.handleTouch(ev);

        if (touchListener != null) {
            touchListener.onTouch(FloatView.this, ev);
        }

        return true;
    }


    public int getState() {
        return state;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public int getViewPrePosition() {
        return viewPrePosition;
    }

    /**
     * Fills the rect from the view's current X, Y and size, in the parent's coordinates, so
     * translations are included.
     */
    public void getWindowDrawingRect(Rect drawingRect) {
        int offsetX = (int) getX();
        int offsetY = (int) getY();
        drawingRect.set(offsetX,
                offsetY,
                offsetX + getWidth(),
                offsetY + getHeight());
    }

    /**
     * Example: after a show from the right, position is CENTER and the previous position is RIGHT.
     * The view slides to bounds.right while rotating from -135 to 0, and position becomes RIGHT
     * again. If the previous position was CENTER, X stays and rotation runs 0 to 0.
     */
    public void goToHideOverall() {
        setInDraggableAndClickable(false);
        int endX = (int) getX();
        float endRotation = 0;
        if (getViewPrePosition() == POSITION_LEFT) {
            endX = bounds.left;
            endRotation = ROTATION_ANGLE;
        } else if (getViewPrePosition() == POSITION_RIGHT) {
            endX = bounds.right;
            endRotation = ROTATION_ANGLE_NEGATIVE;
        }
        setViewPosition(getViewPrePosition());

        startAnimation(ANIMATION_HIDE, (int) getX(), (int) getY(), endX, (int) getY(), endRotation, 0);
    }

    /**
     * Moves one view width inward from the current side and rotates from 0 to ±135. Example: right
     * 1020 and width 100 give endX 920. Position becomes CENTER and the old side remains in
     * viewPrePosition.
     */
    public void goToShowOverall() {
        setInDraggableAndClickable(false);
        int endX = (int) getX();
        float endRotation = 0;
        if (getViewPosition() == POSITION_LEFT) {
            // 隐藏到左边的时候，X轴动画的结束位置需加上 View 的宽度
            endX = bounds.left + getMeasuredWidth();
            endRotation = ROTATION_ANGLE;
        } else if (getViewPosition() == POSITION_RIGHT) {
            endX = bounds.right - getMeasuredWidth();
            endRotation = ROTATION_ANGLE_NEGATIVE;
        }
        setViewPosition(POSITION_CENTER);
        startAnimation(ANIMATION_SHOW, (int) getX(), (int) getY(), endX, (int) getY(), 0, endRotation);
    }

    public boolean isAbortTouchEvent() {
        return abortTouchEvent;
    }

    @Override
    public boolean isClickable() {
        return clickable && inClickable;
    }

    public boolean isDraggable() {
        return draggable && inDraggable;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        cancelAnimations();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    /**
     * Stores only the flag; View's own clickable state is not touched here.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setDraggableAndClickable(boolean enable) {
        setDraggable(enable);
        setClickable(enable);
    }

    public void setIsAbortTouchEvent(boolean b) {
        this.abortTouchEvent = b;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        clickListener = listener;
    }


    public void setOnPositionAnimationListener(PositionAnimationListener listener) {
        this.positionAnimationListener = listener;
    }

    public interface PositionAnimationListener {
        void onAnimationStart(int position);
        void onAnimationEnd(int position);
        void onAnimationCancel(int position);
    }

    /**
     * The stored listener is called from dispatchTouchEvent after both helpers, and its return
     * value is ignored.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    /**
     * Going GONE also resets the scale through the setVisibility override.
     */
    public void setStateFinishing() {
        setVisibility(View.GONE);
        if (state != STATE_FINISHING) {
            state = STATE_FINISHING;
        }
    }

    public void setStateIntersecting() {
        if (state != STATE_INTERSECTING) {
            state = STATE_INTERSECTING;
        }
    }

    public void setStateNormal() {
        if (state != STATE_NORMAL) {
            state = STATE_NORMAL;
        }
    }

    /**
     * Shifts the current value into the previous one; two calls with the same value leave both
     * fields equal.
     */
    public void setViewPosition(int position) {
        viewPrePosition = viewPosition;
        viewPosition = position;
    }

    @Override
    public void setVisibility(int visibility) {
        // Resets the press scale so that a view hidden mid-touch does not reappear enlarged.
        if (visibility != View.VISIBLE) {
            setScale(NORMAL_SCALE);
        }
        super.setVisibility(visibility);
    }


    public void startAlphaAnimation() {
        if (handler != null) {
            // clearAlphaAnimation removes every queued MSG_FADE, however many calls queued one.
            handler.sendEmptyMessageDelayed(MSG_FADE, FADE_DELAY);
            alphaAnimationPending = true;
        }
    }

    /**
     * Holds the view weakly, so a queued delayed message does not keep it reachable; the message
     * is dropped if the view has been collected.
     */
    public static class AnimationHandler extends Handler {

        public WeakReference<FloatView> viewRef;

        public AnimationHandler(FloatView floatView) {
            viewRef = new WeakReference<>(floatView);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FADE:
                    // Fades from opaque to HIDE_RATIO alpha over ANIMATION_DURATION.
                    view.alphaAnimator = view.createAlphaAnimator(1.0f, HIDE_RATIO);
                    view.alphaAnimator.start();
                    break;
            }
        }
    }


    /**
     * Measures in raw screen coordinates, so the view moving under the finger does not alter the
     * measured distance.
     */
    public class ClickHelper {
        public float downX;
        public float downY;
        public float touchSlop;

        public float rawX;
        public float rawY;

        public ClickHelper() {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        public void handleTouch(final MotionEvent ev) {
            if (!isClickable()) {
                return;
            }
            int action = ev.getAction();

            this.rawX = ev.getRawX();
            this.rawY = ev.getRawY();

            if (action == MotionEvent.ACTION_DOWN) {
                downX = rawX;
                downY = rawY;
            } else if (action == MotionEvent.ACTION_UP) {
                boolean isDragged = dragHelper.isDragging();
                int distance = touchDistance(downX, downY, rawX, rawY);
                // A click needs both: no drag during this gesture, and an end point within touch
                // slop of the down point.
                if (!isDragged && distance <= touchSlop) {
                    FloatView.this.onClick(FloatView.this);
                }
            }
        }
    }

    public class DragHelper {
        public float downX;
        public float downY;

        public float rawX;
        public float rawY;

        public float dragStartX;
        public float dragStartY;
        public float touchSlop;
        public boolean dragging;

        /**
         * -1 means no reference Y has been recorded since the drag last lay inside bounds.
         */
        public float lastCheckedY = -1;

        public DragHelper() {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        public void handleTouch(final MotionEvent ev) {
            if (!isDraggable()) {
                return;
            }

            int action = ev.getAction();
            rawX = ev.getRawX();
            rawY = ev.getRawY();

            if (action == MotionEvent.ACTION_DOWN) {
                startDrag();
            } else if (action == MotionEvent.ACTION_MOVE) {
                onDrag();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                endDrag();
            }

        }

        public boolean isDragging() {
            return dragging;
        }

        /**
         * Enlarges the view to PRESSED_SCALE as press feedback; dragging is cleared for the new
         * gesture.
         */
        public void startDrag() {
            downX = rawX;
            downY = rawY;
            dragging = false;
            setScale(PRESSED_SCALE);

        }

        /**
         * Moves are ignored until the finger passes touch slop. The first real step is measured
         * from the down point so the slop travel is not lost. Example: slop 16, down (500,800);
         * (510,812) is 15 away and ignored, while (512,816) is 20 away and moves by (12,16).
         */
        public void onDrag() {
            int distance = touchDistance(downX, downY, rawX, rawY);
            if (!dragging && distance < touchSlop) {
                return;
            }
            if (!dragging) {
                dragStartX = downX;
                dragStartY = downY;
            }

            float deltaX = rawX - dragStartX;
            float deltaY = rawY - dragStartY;

            float clampedX = getClampedX(deltaX);
            float clampedY = getClampedY(deltaY);

            // Clamped positions always lie inside bounds, but a Y equal to bounds.top still counts
            // as outside because of the strict check.
            if (bounds.contains((int) clampedX, (int) clampedY) && clampedY > bounds.top) {
                abortTouchEvent = false;
                lastCheckedY = -1;
            } else {
                // The first out-of-bounds event only records the reference Y; later events set
                // abortTouchEvent when vertical travel from it exceeds moveThreshold.
                if (lastCheckedY == -1) {
                    lastCheckedY = rawY;
                } else {
                    // 进入“处理有悬浮件”，设置标志
                    if (Math.abs(rawY - lastCheckedY) > moveThreshold) {
                        abortTouchEvent = true;
                    } else {
                        abortTouchEvent = false;
                    }
                }
            }
            // Both clamped values lie inside bounds, so both axes are set.
            moveWithinBounds(clampedX, clampedY);
            // The next delta is measured from this event, not from the down point.
            dragStartX = rawX;
            dragStartY = rawY;
            dragging = true;
        }

        public void endDrag() {
            setScale(NORMAL_SCALE);
            // Snaps to an edge only if a drag took place; a plain tap just restores the scale.
            if (dragging) {
                snapToSide();
            }
        }
    }
}
