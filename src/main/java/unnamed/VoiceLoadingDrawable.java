/*
 * Draws a voice-play icon made of a bitmap and, while animating, five white rounded bars whose
 * heights swing on a sine wave. onBoundsChange sizes the bars and places their centres. The
 * repeating 500 ms ValueAnimator then recomputes each bar's rectangle from phase and invalidates
 * the host view, so draw paints the current frame. startAnim and endAnim toggle animating, which
 * both the update listener and draw check.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器voiceplayer的播放图标动画
 */
public class VoiceLoadingDrawable extends Drawable {

    /**
     * Drawn in place of iconBitmap while animating, unless noBackground is set.
     */
    public Bitmap backgroundBitmap;
    public boolean noBackground;

    /**
     * Weak, so the drawable does not keep the view reachable; each use checks get() for null.
     */
    public WeakReference<View> hostViewRef;

    /**
     * One bar: bounds is its drawn rectangle, phase its random start angle, centerX/centerY its
     * centre, and height its base height before the sine offset.
     */
    public class Particle {
        public RectF bounds;
        public float phase;
        public float centerX;
        public float centerY;
        public int height;
    }

    public Paint paint;
    public List<Particle> particles;

    public ValueAnimator animator;
    public Bitmap iconBitmap;
    /**
     * Peak sine offset in pixels, set to a fifth of the bar area height in onBoundsChange; while
     * it is 0, bars stay at their base height.
     */
    public int amplitude = 0;
    public boolean animating;
    public float phase = 0;
    /**
     * Bar width; drawParticles rounds corners by radius / 2.
     */
    public float radius = 0;

    public Rect bounds;

    public VoiceLoadingDrawable(View hostView, float frequency) {
        hostViewRef = new WeakReference<>(hostView);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        particles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Particle particle = new Particle();

            particle.bounds = new RectF();
            // The random angle is truncated to whole radians: 2π·random lies in [0, 6.28), so the
            // result is 0 to 6.
            particle.phase = (int) (Math.random() * 2 * Math.PI);
            particles.add(particle);
        }

        backgroundBitmap = VolleyLoader.getInstance().get(hostView.getContext(), R.drawable.cover_voice_bg);
        iconBitmap = VolleyLoader.getInstance().get(hostView.getContext(), R.drawable.cover_voice);

        animator = ValueAnimator.ofFloat(0, 1f);

        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // One full sine cycle every 500 ms, restarting until endAnim cancels it.
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!animating) {
                    return;
                }
                phase = (float) animation.getAnimatedValue();
                for (int index = 0; index < particles.size(); index++) {
                    Particle particle = particles.get(index);

                    // Offset = amplitude·sin(2π·phase + start angle). For example, amplitude 16,
                    // phase 0.25 and start 0 give 16, so a bar of base height 32 spans 48 pixels
                    // centred on centerY.
                    int y = sineOffset((float) (phase * 2 * Math.PI), (int) particle.phase);
                    particle.bounds.set(particle.centerX - radius / 2, particle.centerY
                            - (particle.height + y) / 2, particle.centerX + radius / 2, particle.centerY
                            + (particle.height + y) / 2);
                }
                if (hostViewRef != null && hostViewRef.get() != null) {
                    hostViewRef.get().invalidate();
                }
            }
        });
    }

    public void setNoNeedDrawBg(boolean noNeedDrawBg) {
        noBackground = noNeedDrawBg;
    }

    public void startAnim() {
        // Without a host view there is nothing to redraw, so the animator is not started.
        if (hostViewRef == null || hostViewRef.get() == null) {
            return;
        }

        // Repeated calls do not restart the animator.
        if (animating) {
            return;
        }

        animating = true;
        animator.start();
    }

    public void endAnim() {
        animating = false;
        animator.cancel();
    }

    private void drawBackground(Canvas canvas, boolean playing) {
        // While playing, backgroundBitmap fills bounds; otherwise iconBitmap does.
        canvas.drawBitmap(playing ? backgroundBitmap : iconBitmap, null, bounds, null);
    }

    private void drawParticles(Canvas canvas) {
        for (int index = 0; index < particles.size(); index++) {
            Particle particle = particles.get(index);

            canvas.drawRoundRect(particle.bounds, radius / 2, radius / 2, paint);
        }
    }

    /**
     * 第index条竖线的基础高度
     */
    private int particleOffset(int index, int height) {
        // Factors 0.3, 0.5, 0.7, 0.5 and 0.3 peak at the middle bar; lineHeight 80 gives 24, 40,
        // 56, 40, 24. An index above 4 keeps factor 0 and gets height 0.
        double factor = 0.0;

        switch (index) {
            case 0:
                factor = 0.3;
                break;
            case 1:
                factor = 0.5;
                break;
            case 2:
                factor = 0.7;
                break;
            case 3:
                factor = 0.5;
                break;
            case 4:
                factor = 0.3;
                break;
        }

        return (int) (height * factor);
    }

    private int sineOffset(float phaseOffset, int angleOffset) {
        return (int) (amplitude * Math.sin(phaseOffset + angleOffset));
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn when the host view is gone or not VISIBLE, or when bounds has zero
        // height.
        if (hostViewRef == null || hostViewRef.get() == null
                || hostViewRef.get().getVisibility() != View.VISIBLE || bounds.height() == 0) {
            return;
        }
        if (!noBackground) {
            drawBackground(canvas, animating);
        }
        if (animating) {
            drawParticles(canvas);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        // Stored at the origin, so drawing ignores the left and top offset of the bounds passed
        // in.
        this.bounds = new Rect(0, 0, width, height);
        int size = (int) (width * 0.8f);
        int lineHeight = (int) (height * 0.8f);
        // size / 16 is integer division before the float assignment: size 90 gives 5, not 5.625.
        radius = size / 16;
        amplitude = (lineHeight) / 5;

        int x = 0;
        // For 100×100 bounds: size 80, delta 13, start x 10, so bar centres fall at x 23, 36, 49,
        // 62, 75 and y 50. Zero sizes keep the previous centres.
        if (size > 0 && lineHeight > 0) {
            x = this.bounds.centerX() - size / 2;
            int y = height / 2;
            int delta = size / 6;

            for (int index = 0; index < particles.size(); index++) {
                Particle particle = particles.get(index);

                x += delta;
                particle.height = particleOffset(index, lineHeight);
                particle.centerX = x;
                particle.centerY = y;
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * A view Animation that runs the same per-frame bar update, driven by interpolatedTime instead
     * of the ValueAnimator and sharing the drawable's fields.
     */
    public class WaveAnimation extends Animation {

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (!animating) {
                return;
            }
            phase = interpolatedTime;
            for (int index = 0; index < particles.size(); index++) {
                Particle particle = particles.get(index);

                int y = sineOffset((float) (phase * 2 * Math.PI), (int) particle.phase);
                particle.bounds.set(particle.centerX - radius / 2, particle.centerY
                        - (particle.height + y) / 2, particle.centerX + radius / 2, particle.centerY
                        + (particle.height + y) / 2);
            }
            if (hostViewRef != null && hostViewRef.get() != null) {
                hostViewRef.get().invalidate();
            }
        }

    }
}
