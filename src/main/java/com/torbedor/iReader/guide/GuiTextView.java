/*
 * Draws its text sliding sideways, with a red ripple dot at one end. A nested Animation writes a
 * decelerating progress from 0 to 1 into the view and invalidates it on every frame. startAnim
 * resets the state, picks which end the dot sits at, and starts a one-second run that repeats 8
 * more times; the animation clears itself when it ends. onDraw shifts the canvas by progress,
 * draws the text, then draws up to three translucent rings whose size grows with progress, plus a
 * solid 12dp core.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;

public class GuiTextView extends TextView {

    public Paint paint;
    public float progress = 0.0f;
    public RippleAnimation animation = new RippleAnimation();
    /**
     * When true, the text slides in; when false, it is drawn without any shift. frameCount counts
     * the draws that happen at progress 1.
     */
    public boolean forward = true;
    public boolean reverse = false;
    public int frameCount = 0;

    public Context context;

    public GuiTextView(Context context) {
        super(context);
        init(context);
    }

    public GuiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (progress == 1) {
            // Each draw at progress 1 increments frameCount, and forward is true only when the
            // count is a multiple of 3. Counts 1 and 2 leave the text unshifted; count 3 slides it
            // again.
            forward = ++frameCount % 3 == 0;
        }

        // Going forward, t moves from the full width to 0, sliding the text in from the right.
        // With width 200 and progress 0.25, t = 150.
        float t = forward ? getWidth() - progress * getWidth() : 0;
        int offset = getHeight() / 2;
        // Reverse puts the dot half a height in from the right edge and slides the text in from
        // the left. With width 200 and progress 0.25, t = -150.
        if (reverse) {
            offset = getWidth() - getHeight() / 2;
            if (forward)
                t = progress * getWidth() - getWidth();
        }
        canvas.translate(t, 0);

        super.onDraw(canvas);
        paint.setAntiAlias(true);

        // While frameCount % 3 is 2, progress is forced to 1, so this frame's rings draw at full
        // size.
        if (frameCount % 3 == 2) {
            progress = 1.0f;
        }
        // degress is capped at 75, then 50, then 25 for the outer, middle and inner rings, and
        // each radius is 12 + degress/5 dp using integer division. At progress 0.6 the radii are
        // 24dp, 22dp and 17dp.
        float degress = progress * 100;
        if (this.progress > 0.5f) {
            if (degress > 75) {
                degress = 75;
            }
            paint.setARGB(76, 232, 85, 77);
            // Only drawn past progress 0.5, so the rings appear one by one as progress rises.
            canvas.drawCircle(offset, getHeight() / 2, Util.dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        if (this.progress > 0.25f) {
            if (degress > 50) {
                degress = 50;
            }
            paint.setARGB(76, 232, 85, 77);
            canvas.drawCircle(offset, getHeight() / 2, Util.dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        if (this.progress > 0.0f) {
            if (degress > 25) {
                degress = 25;
            }
            paint.setARGB(127, 232, 85, 77);
            canvas.drawCircle(offset, getHeight() / 2, Util.dipToPixel(context, 12 + (int) degress / 5), paint);
        }
        paint.setARGB(255, 232, 85, 77);
        canvas.drawCircle(offset, getHeight() / 2, Util.dipToPixel(context, 12), paint);

        paint.setTextSize(Util.dipToPixel(context, 18));
    }

    public class RippleAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            progress = interpolatedTime;
            invalidate();
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // A repeat count of 8 means nine runs in total, each restarting progress from 0.
            setRepeatMode(Animation.RESTART);
            setRepeatCount(8);
            setInterpolator(new DecelerateInterpolator());

            setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Detaches the finished animation from the view.
                    clearAnimation();
                }
            });
        }
    }

    public void startAnim(boolean isLeft) {
        this.reverse = isLeft;
        this.frameCount = 0;
        this.forward = true;
        // Sets the duration each time the animation starts, so the same Animation object is reused
        // across calls.
        animation.setDuration(1000);
        this.startAnimation(animation);
    }

}
