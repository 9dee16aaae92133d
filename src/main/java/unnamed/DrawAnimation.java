package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * An animation driven by the draws of a view: the view calls {@link #onCallDraw(View)} from its
 * onDraw, which advances the time and reports the interpolated progress (0 to 1) through
 * {@link #onProgress(float)}. Subclasses store the progress and invalidate the view, which keeps the
 * draws coming until the animation has ended.
 */
public abstract class DrawAnimation {

    private long duration = 300L;

    private Interpolator interpolator;

    /** Uptime of the first draw after start(), -1 before it. */
    private long startTime = -1L;

    private boolean started;

    private boolean ended;

    public DrawAnimation() {
    }

    public void setDuration(long duration) {
        this.duration = duration < 0 ? 0 : duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Starts the animation; the time starts at the next draw so a late first frame loses nothing.
     */
    public void start() {
        started = true;
        ended = false;
        startTime = -1L;
    }

    /** Stops the animation where it is; it counts as ended. */
    public void cancel() {
        started = false;
        ended = true;
    }

    /** Called once, at the first draw after start(), before the first progress. */
    public void initialize() {
    }

    /** The interpolated progress of this frame, from 0 to 1. */
    public void onProgress(float progress) {
    }

    public boolean hasStarted() {
        return started;
    }

    public boolean hasEnded() {
        return ended;
    }

    /**
     * Advances the animation for a draw of view. Does nothing before start() and after the end. The
     * last frame reports progress 1 and ends the animation.
     */
    public void onCallDraw(View view) {
        if (!started || ended) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
            initialize();
        }
        float fraction = duration == 0 ? 1.0f : (float) (now - startTime) / duration;
        if (fraction >= 1.0f) {
            fraction = 1.0f;
            ended = true;
            started = false;
        }
        float value = interpolator == null ? fraction : interpolator.getInterpolation(fraction);
        onProgress(value);
        if (!ended && view != null) {
            view.postInvalidate();
        }
    }
}
