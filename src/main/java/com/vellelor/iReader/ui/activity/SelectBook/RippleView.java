/*
 * Draws a touch ripple: a filled circle centred on the last touch point, whose radius and opacity
 * follow a progress value from 0 to 1. onTouchEvent records the touch point and sets the radii.
 * The inner RippleAnimation writes its interpolated time into progress and requests a redraw each
 * frame, and onDraw turns progress into a radius and an alpha. Pressing down shows a fixed 30 dp
 * circle, and moving outside the view cancels the ripple. Lifting the finger grows the circle
 * until it reaches the farthest corner, fading it out as it grows.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

public class RippleView extends View {

    /**
     * Length in milliseconds of one grow-and-fade run; it is applied to the animation each time
     * the animation is initialized.
     */
    public static final long DURATION = 400L;

    public Paint paint;
    /**
     * Animation progress from 0 to 1. At 0 the circle is drawn at startRadius with full
     * rippleAlpha; at 1 it is drawn at rippleRadius with alpha 0.
     */
    public float progress;
    public float density;
    public float startRadius;
    public RippleAnimation rippleAnimation;
    public float touchX;
    public float touchY;
    public float rippleRadius;
    /**
     * Base opacity passed to Paint.setAlpha, which expects 0 to 255; init sets it to 100.
     */
    public float rippleAlpha;
    /**
     * Once set during a gesture it stays true until the next down event, and while it is true
     * onDraw draws a zero-radius circle.
     */
    public boolean cancelled;
    /**
     * Rectangle of the view in its own coordinates, rebuilt on every layout; move events use it to
     * test whether the finger has left the view.
     */
    public Rect bounds;
    public boolean animationEnabled;

    public class RippleAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            ViewCompat.postInvalidateOnAnimation(RippleView.this);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // Duration and interpolator are set before super.initialize, so every start runs for
            // 400 ms with ease-in and ease-out timing.
            setDuration(DURATION);
            setInterpolator(new AccelerateDecelerateInterpolator());
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void hasAnimation(boolean hasAnimation) {
        this.animationEnabled = hasAnimation;
    }

    public void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        rippleAnimation = new RippleAnimation();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // animationEnabled is still false at this point, so setting the colour does not start the
        // animation; hasAnimation(true) is called afterwards.
        setRippleColor(Color.WHITE);
        setRippleAlpha(100f);
        hasAnimation(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float circleRadius = 0;
        if (!cancelled) {
            // Interpolates linearly from startRadius to rippleRadius while alpha falls to 0.
            // Example: with startRadius 60, rippleRadius 200 and progress 0.5 the radius is 200 -
            // 140 * 0.5 = 130 px, and alpha 100 becomes 50.
            circleRadius = rippleRadius - (rippleRadius - startRadius) * (1 - progress);
            paint.setAlpha((int) (rippleAlpha - rippleAlpha * progress));
        } else
            paint.setAlpha((int) rippleAlpha);
        // When cancelled, the radius stays 0, so nothing visible is drawn even though alpha is at
        // full value.
        canvas.drawCircle(touchX, touchY, circleRadius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animationEnabled) {
            return super.onTouchEvent(event);
        }
        // The touch point is recorded for every action, so each event moves the centre of the
        // circle.
        touchX = event.getX();
        touchY = event.getY();
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            cancelled = false;
            resetProgress();
            // Both radii are equal on press, so the circle stays at 30 dp whatever the progress,
            // until the up event widens rippleRadius.
            rippleRadius = startRadius = dipToPx(30);
            invalidate();
            // Returning true when super did not consume the down event keeps this view receiving
            // the rest of the gesture.
            if (!handled) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && isEnabled()) {
            // The non-short-circuit OR keeps cancelled true once any move point has fallen outside
            // bounds.
            cancelled = cancelled
                    | (!bounds.contains((int) event.getX(), (int) event.getY()));
            invalidate();
            if (!handled) {
                return true;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            float width = getWidth();
            float height = getHeight();
            float halfWidth = width / 2;
            float heightWidth = height / 2;
            // Chooses the corner diagonally opposite the quadrant of the touch, so the final
            // circle covers the whole view. Example: in a 100 x 100 view a touch at (20, 30) lies
            // in the top-left quarter, giving sqrt(80² + 70²) ≈ 106.3 px to the bottom-right
            // corner.
            if (touchX <= halfWidth && touchY <= heightWidth) {
                rippleRadius = (float) Math.sqrt((width - touchX) * (width - touchX) + (height - touchY) * (height - touchY));
            } else if (touchX >= halfWidth && touchY <= heightWidth) {
                rippleRadius = (float) Math.sqrt(touchX * touchX + (height - touchY) * (height - touchY));
            } else if (touchX <= halfWidth && touchY >= heightWidth) {
                rippleRadius = (float) Math.sqrt((width - touchX) * (width - touchX) + touchY * touchY);
            } else if (touchX >= halfWidth && touchY >= heightWidth) {
                rippleRadius = (float) Math.sqrt(touchX * touchX + touchY * touchY);
            }
            // Runs progress from 0 to 1 over DURATION, growing the circle from startRadius to
            // rippleRadius as it fades.
            startAnimation(rippleAnimation);
            if (!handled) {
                return true;
            }
        }
        return handled;
    }


    /**
     * 转换像素
     */
    private int dipToPx(int dip) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; 30 dip at density
        // 2.75 gives 82.5 + 0.5 = 83 px.
        return (int) (dip * density + 0.5f);
    }


    /**
     * 重置进度
     */
    private void resetProgress() {
        progress = 0;
    }

    /**
     * 设置波纹透明度
     */
    public void setRippleAlpha(float rippleAlpha) {
        this.rippleAlpha = rippleAlpha;
    }

    /**
     * 设置波纹颜色
     */
    public void setRippleColor(@ColorInt int color) {
        // When animation is enabled, a colour change cancels any running ripple, clears cancelled
        // and restarts the ripple from the beginning.
        paint.setColor(color);
        if (animationEnabled) {
            rippleAnimation.cancel();
            cancelled = false;
            startAnimation(rippleAnimation);
        }
    }
}
