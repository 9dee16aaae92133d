/*
 * Panel that the user drags sideways and that then animates back into place or out of view. Touch
 * handling keeps offsetX, the drag offset in pixels, between -maxOffset and 0. dispatchDraw shifts
 * all children by an amount mixed from offsetX, maxOffset and animationProgress, which
 * SlideAnimation updates each frame. On release, settle chooses between returning and leaving and
 * sets the duration from the distance still to cover. When a leaving animation ends, the
 * registered listener is called on a later turn of the message loop; enter and dismiss start the
 * same animation from code.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.tools.Util;

/*************************
 * @Package: com.torbedor.iReader.ui.extension.view
 * @ClassName: MagazineView
 * @Description: 杂志形式
 *************************/
public class MagazineView extends RelativeLayout {
    public static final long ANIMATION_DURATION = 300;
    public static final int DIRECTION_ENTER = 10;
    public static final int DIRECTION_DISMISS = 11;
    public static final int STATE_ANIMATING = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 2;
    /**
     * Holds 10 (enter, slide back to rest) or 11 (dismiss, slide out); the code uses these
     * literals, which match DIRECTION_ENTER and DIRECTION_DISMISS.
     */
    public int direction;
    public Paint paint;
    /**
     * Farthest shift in pixels: BookImageView.measuredWidth as read at construction, plus 40dp.
     */
    public int maxOffset;
    public int touchSlop;
    public Point downPoint;
    /**
     * Holds 0 or 1, matching STATE_IDLE and STATE_ANIMATING; while it is 1, onTouchEvent swallows
     * every event.
     */
    public int state;
    public Point movePoint;
    public float offsetX;
    /**
     * Sum of absolute horizontal moves during one drag, used to tell a real drag from a tap.
     */
    public float totalMove;
    public float animationProgress;
    public float downX;
    public SlideAnimation animation;
    public VelocityTracker velocityTracker;
    public IOnTouchCallBackListener touchCallBackListener;

    public MagazineView(Context context) {
        super(context);
        this.downPoint = new Point();
        this.movePoint = new Point();
        this.direction = 11;
        this.animation = new SlideAnimation();
        this.initParams(context);
    }

    public MagazineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.downPoint = new Point();
        this.movePoint = new Point();
        this.direction = 11;
        this.animation = new SlideAnimation();
        this.initParams(context);
    }


    private void settle(int velocity) {
        // Marks the view busy so touches are swallowed until onAnimationEnd sets state back to 0.
        this.state = 1;
        int minVelocity = ViewConfiguration.get(this.getContext()).getScaledMinimumFlingVelocity();
        if (this.offsetX > (float)this.touchSlop) {
            this.animation.setInterpolator(new OvershootInterpolator(1.5F));
            this.direction = 10;
            this.animation.setDuration((long)(Math.abs(this.offsetX) * 300.0F / (float)this.maxOffset));
        } else {
            this.animation.setInterpolator(new LinearInterpolator());
            // The panel snaps back only when all three hold: the drag moved at least touchSlop in
            // total, it went no farther than half of maxOffset, and there was no rightward fling
            // over twice the platform minimum fling speed. Otherwise it slides out. With maxOffset
            // 300 and offsetX -100, a slow release returns in 100ms, while a release after less
            // than touchSlop of movement takes the dismiss path.
            if (this.totalMove >= (float)this.touchSlop && Math.abs(this.offsetX) <= (float)(this.maxOffset / 2) && (velocity <= minVelocity << 1 || this.offsetX >= 0.0F)) {
                this.direction = 10;
                this.animation.setDuration((long)(Math.abs(this.offsetX) * 300.0F / (float)this.maxOffset));
            } else {
                this.direction = 11;
                // Duration covers only the remaining distance: maxOffset 300 and offsetX -200 give
                // 100 * 300 / 300 = 100ms.
                this.animation.setDuration((long)((this.maxOffset - Math.abs(this.offsetX)) * 300.0F / (float)this.maxOffset));
            }
        }

        this.startAnimation(this.animation);
    }

    private void initParams(Context context) {
        this.touchSlop = Util.dipToPixel(context, 5);
        this.maxOffset = BookImageView.measuredWidth + Util.dipToPixel(context, 40);
        this.paint = new Paint();
    }


    public void dismiss() {
        // Ignored while an animation runs; otherwise the panel slides from rest to maxOffset over
        // the full 300ms.
        if (this.state != 1) {
            this.direction = 11;
            this.state = 1;
            this.offsetX = 0.0F;
            this.animationProgress = 0.0F;
            this.animation.setDuration(300L);
            this.startAnimation(this.animation);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        float offset;
        // Dismiss moves from |offsetX| at progress 0 to maxOffset at progress 1, and enter moves
        // from |offsetX| to 0. With maxOffset 300, offsetX -100 and progress 0.5, dismiss gives
        // 100 + 200 * 0.5 = 200px.
        if (this.direction == 11) {
            offset = - this.offsetX + (this.maxOffset - Math.abs(this.offsetX)) * this.animationProgress;
        } else {
            offset = - this.offsetX * (1.0F - this.animationProgress);
        }
        canvas.translate(offset,0.0F);
        super.dispatchDraw(canvas);
    }


    /**
     * Starting from offsetX -maxOffset, the enter formula slides the children from maxOffset
     * pixels right of rest back to rest.
     */
    public void enter() {
        this.direction = 10;
        this.state = 0;
        this.clearAnimation();
        this.offsetX = (float)(-this.maxOffset);
        this.animationProgress = 1.0F;
        this.animation.setDuration(300L);
        this.startAnimation(this.animation);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case 0:
                this.downX = x;
                this.downPoint.x = (int)x;
                this.downPoint.y = (int)y;
                break;
            case 2:
                this.movePoint.x = (int)x;
                this.movePoint.y = (int)event.getY();
                int distance = Util.calculateA2B(this.downPoint, this.movePoint);
                float gradient = Util.calculateGradient(this.downPoint, this.movePoint);
                // Takes the gesture from the children once the finger has moved at least touchSlop
                // and Util.calculateGradient between the down and current points exceeds 2 in
                // magnitude. The down event itself went to a child, so downX recorded above is the
                // base for the first move this view handles.
                if (distance >= this.touchSlop && Math.abs(gradient) > 2.0F) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.state == 1) {
            return true;
        } else {
            float x = event.getX();
            switch (event.getAction()) {
                case 0:
                    // A new touch stops any leftover animation and restarts the drag from rest.
                    this.clearAnimation();
                    this.offsetX = 0.0F;
                    this.totalMove = 0.0F;
                    this.downX = x;
                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    } else {
                        this.velocityTracker.clear();
                    }
                    this.velocityTracker.addMovement(event);
                    break;
                case 3:
                    // A cancelled touch that never moved leaves the panel where it is.
                    if (this.totalMove < (float)this.touchSlop) {
                        this.offsetX = 0.0F;
                        this.invalidate();
                        break;
                    }
                // A cancel after a real drag falls through to here and settles like a release.
                // Velocity is in pixels per second, positive to the right, and the tracker is
                // recycled as soon as it has been read.
                case 1:
                    int velocity = 0;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        velocity = (int)this.velocityTracker.getXVelocity();
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }

                    this.settle(velocity);
                    break;
                case 2:
                    // dx is positive when the finger moves left. offsetX is then clamped into
                    // [-maxOffset, 0], so dragging right shifts the content right by at most
                    // maxOffset.
                    float dx = this.downX - x;
                    this.totalMove += Math.abs(dx);
                    if (this.offsetX > 0.0F) {
                        this.offsetX += dx / 2.0F;
                    } else {
                        this.offsetX +=  dx;
                    }

                    if (this.offsetX > 0.0F) {
                        this.offsetX = 0.0F;
                    }

                    if (this.offsetX < (float)(-this.maxOffset)) {
                        this.offsetX = (float)(-this.maxOffset);
                    }

                    if (this.velocityTracker == null) {
                        this.velocityTracker = VelocityTracker.obtain();
                    }

                    this.velocityTracker.addMovement(event);
                    // Each move is measured from the previous event, not from the first touch.
                    this.downX = x;
                    this.invalidate();
            }

            return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases a tracker still held when the view leaves the window in the middle of a drag.
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    public void setOnTouchCallBackListener(IOnTouchCallBackListener listener) {
        this.touchCallBackListener = listener;
    }

    public interface IOnTouchCallBackListener {
        void OnTouchCallBack();
    }

    /**
     * Stores the interpolated time in animationProgress and redraws, so dispatchDraw does the
     * actual movement; it applies no transformation of its own.
     */
    public class SlideAnimation extends Animation {
        public SlideAnimation() {
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transform) {
            animationProgress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // A new listener is attached on each initialize and replaces the previous one. After
            // an enter, the offsets are zeroed so the next drag starts from rest. After a dismiss,
            // the callback is posted so it runs after this animation callback has returned.
            this.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    state = 0;
                    if (direction == 10) {
                        clearAnimation();
                        offsetX = 0.0F;
                        totalMove = 0.0F;
                        animationProgress = 0.0F;
                    }

                    if (direction == 11 && touchCallBackListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                touchCallBackListener.OnTouchCallBack();
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }
}
